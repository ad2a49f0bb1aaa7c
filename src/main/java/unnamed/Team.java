package unnamed;

// One team read by LabelParser: its name and 14 players
public class Team
{
	public byte[] title;
	public int length;
	public int totalA, totalB, totalC;
	/**
	 * Always 14 players, allocated once; reset leaves them as they are.
	 */
	public Player[] entries = new Player[14];

	// One player: name, flag bits and the index (0-2, -1 none) of each three-bit flag group
	public static class Player
	{
		public byte[] text;
		public int flags;
		public int slotA, slotB, slotC;
	}

	public Team(LabelParser parser)
	{
		for(int i = 0; i < entries.length; i++)
		{
			entries[i] = new Player();
		}
	}

	public void reset()
	{
		// Clears totals and length only; the player entries keep their old contents.
		totalA = 0;
		totalB = 0;
		totalC = 0;
		length = 0;
	}
}
