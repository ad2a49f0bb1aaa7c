/*
 * Plays one sound at a time from a fixed set of slots through a single Mobile Media API Player.
 * Each slot holds audio bytes, a MIME type, a loop count and a priority. load fills a slot, and
 * queue marks a slot as pending when its priority allows. The synchronized run halts what was
 * playing, creates or rewinds the Player, sets loops and volume, and starts it. playerUpdate and
 * isPlayingChannel track whether that Player is still running.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public class MediaPlayer implements Playable, Runnable, PlayerListener{

	private int volume;

	/**
	 * Set by shutdown; after that load does nothing, and canPlay and isPlayingChannel report
	 * false.
	 */
	private volatile boolean stopped;

	private int count;

	private Player player;
	// the player started and not yet ended (its listener says so: MicroEmulator's WAV player always reports state 0)
	private volatile Player started;
	/**
	 * playingIndex is the slot the player object was built from, current is the slot last started,
	 * and pending is the slot run plays next; -1 means none.
	 */
	private int playingIndex;
	private int pending;
	private int current;
	private String[] mimeTypes;
	private byte[][] data;
	private int[] loops;
	private int[] priorities;
	private FrameCanvas host;

	public MediaPlayer(FrameCanvas canvas, int count) {
		volume = 100;


		host = canvas;
		pending = -1;
		current = -1;
		this.count = count;
		data = new byte[count][];
		this.mimeTypes = new String[count];
		loops = new int[count];
		priorities = new int[count];

		this.playingIndex = -1;
		host.soundPlayer =this;
	}

	public synchronized void shutdown() {
		if (!this.stopped) {
			this.stopped = true;
			stop(-1);
		}
	}

	public boolean canPlay() {

		host.refresh(false);

		return (!this.stopped) && host.soundEnabled;
	}

	/**
	 * Type bytes that match none of these give MIDI.
	 */
	String mimeFor(byte b) {
		if(b == 1)return "audio/x-wav";
		if(b == 2)return "audio/mpeg";
		if(b == 3)return "audio/amr";
		if(b == (byte)8)return "audio/x-tone-seq";
		return "audio/midi";
	}

	private static Player createPlayer(byte[] data, String type) throws IOException, MediaException {
		return Manager.createPlayer(new ByteArrayInputStream(data), type);
	}

	public synchronized void run() {

		if (canPlay()) {

			int idx = pending;

			if (idx >= 0) {

				if(this.current >= 0){
					halt(0);
				}

				// A player built for another slot is closed. One built for the same slot is
				// rewound with setMediaTime instead of being recreated.
				if ((this.playingIndex != idx) && (this.player != null)) {// queue index is different
					this.player.close();
					this.player = null;
					this.playingIndex = -1;
				}

				pending = -1;

				if ((this.player == null) || (this.player.getState() == Player.CLOSED)) {
					// If creation fails, pending is already cleared, so the sound is dropped
					// rather than retried.
					try {
						this.player = null;
						this.player = createPlayer(this.data[idx], this.mimeTypes[idx]);
						this.player.addPlayerListener(this);
						this.playingIndex = idx;
					} catch (Throwable wTF) {
						return; // did not close player
					}
				} else try { this.player.setMediaTime(0L); } catch (Throwable ignored) {}
				try { // 1 is the default (MicroEmulator plays a WAV twice on setLoopCount(1))
					if (this.loops[idx] != 1) this.player.setLoopCount(this.loops[idx]); } catch (Throwable ignored) {}
				try { this.player.realize(); } catch (Throwable ignored) {}
				int state = this.player.getState();
				// Volume is set only when the player is neither closed nor still unrealized, since
				// a failed realize is ignored above.
				if ((state != Player.CLOSED) && (state != Player.UNREALIZED)) {
					VolumeControl vc = (VolumeControl)((Controllable)this.player).getControl("VolumeControl");


					if(vc != null) vc.setLevel(this.volume);
				}
				try{
					// started is set only after start returns, so playerUpdate can clear it when
					// this player ends.
					this.player.start(); this.current =idx; this.started = this.player;
				} catch (Throwable wTF) {
					return;
				}
			}
		}
	}

	public synchronized void load(int index, int resource, int loops, int priority) {
		if (!this.stopped) {
			if (hasData(index)) { stop(index);
			}
			byte[] dat = Resources.getData(resource);
			byte type = Resources.getType(resource);
			this.mimeTypes[index] =mimeFor(type);
			data[index] = dat;
			this.loops[index] = loops;
			this.priorities[index] = priority;
		}
	}

	public synchronized void stop(int index){
		if (index == -1)
			for (int i = 0;
					i < this.count; i++){
				stop(i);//closes all
			}
		else {
			if((this.current == index) || (this.pending == index)){
				halt(0);
				if(this.player != null){
					this.player.close();
					this.player =null;
					this.playingIndex = -1;
				}
			}
			// The slot's data is dropped in every case, so hasData stays false until load fills it
			// again.
			this.data[index] = null;
		}
	}
	/**
	 * Only sets pending; playback begins when run next executes. A started sound with higher
	 * priority keeps playing. This method is not synchronized and reads player into a local before
	 * checking its state.
	 */
	public void queue(int channel, int index){
		// an equal or higher priority replaces what is pending or playing
		if (canPlay() && hasData(index) && (this.pending < 0 || (this.priorities[this.pending] <= this.priorities[index])))
		{
			Player player = this.player;
			if ((this.current < 0) || player == null || player.getState() != Player.STARTED || (this.priorities[index] >= this.priorities[this.current]))
				this.pending = index;
		}
	}
	/**
	 * The channel argument is ignored. Stops and closes the player, then clears both pending and
	 * current.
	 */
	public synchronized void halt(int channel){

		if(this.current >= 0){
			try {
				if (this.player.getState() == Player.STARTED)
					this.player.stop();
			} catch (Throwable ignored) {}
		}
		if(this.player != null){
			this.player.close();
			this.player =null;
			this.playingIndex = -1;
		}
		this.pending = -1;//cancels
		this.current = -1;
	}

	public synchronized void setChannelVolume(int ch, int vol){
	}

	/**
	 * Only events for the player last started clear started, so events from an older player do not
	 * affect a newer one.
	 */
	public void playerUpdate(Player p, String event, Object eventData) {
		if ((p == this.started) && (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.STOPPED.equals(event) || PlayerListener.CLOSED.equals(event)))
			this.started = null;
	}

	public boolean hasData(int index) {
		if (this.data[index] != null) {
			return true;
		}
		return false;
	}

	public synchronized boolean isPlayingChannel(int channel) {

		if(channel == -1){
			for (int i = 0; i < this.count; i++) {
				if (isPlayingChannel(i)) {
					return true;
				}
			}
			return false;
		}
		// A slot counts as playing only if the current player came from it and no end, stop or
		// close event has arrived for it.
		if ((this.stopped) || (this.playingIndex != channel) || (this.player == null) || (this.started != this.player)) {
			return false;
		}
		return true;
	}
}
