package unnamed;

import Default.CricketMidlet;

public class SoundPlayer {
	public Playable		player;
	public static byte	currentSound	= -1;
	public static boolean	enabled	= false;
	
	public SoundPlayer() {
		player = new MediaPlayer(CricketMidlet.gameScreen,4);
	}
	
	public synchronized void initChannels() {
		setChannelMode((byte)0);
		setChannelMode((byte)1);
		setChannelMode((byte)2);
		setChannelMode((byte)3);
	}

	// Load the sound data for the given channel
	public synchronized void setChannelMode(byte channel) {
		switch (channel) {
			case 0:
				player.load(channel, 35841, 1, 0);
				break;
			case 1:
				player.load(channel, 35840, 1, 0);
				break;
			case 2:
				player.load(channel, 35840, 1, 0);
				break;
			case 3:
				player.load(channel, 35842, 1, 0);
				break;
			default:
				break;
		}
		Resources.flush();
	}

	/**
	 * A request made while any channel plays is dropped, not queued, and currentSound keeps its
	 * previous value.
	 */
	public synchronized void playSound(byte nSound) {
		// Leave a sound that is already playing alone
		if (player.isPlayingChannel(-1) == false) {
			stopChannel();
			player.queue(0, nSound);
			player.setChannelVolume(nSound, 60);
			currentSound = nSound;
		} // if 
	} // method playSound
	
	// Stop channel 0
	public void stopChannel() {
		player.halt(0);
	} // method stopChannel
} // class SoundPlayer
