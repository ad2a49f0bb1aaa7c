package unnamed;

// A sound player with numbered sound slots (MediaPlayer)
public interface Playable
{
	void load(int index, int resource, int loops, int priority);

	void queue(int channel, int index);

	void setChannelVolume(int channel, int volume);

	void halt(int channel);

	/**
	 * In MediaPlayer, channel -1 asks about every slot.
	 */
	boolean isPlayingChannel(int channel);
}
