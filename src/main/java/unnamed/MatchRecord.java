package unnamed;

// A match record: CricketGame keeps the current one and one per mode; PositionState entries belong to it.
public class MatchRecord
{
	public int matchMode;

	// 1 or 2: the match type picked in menu 15
	public void setMatchMode(int mode)
	{
		// Stored as given; nothing here checks it is 1 or 2.
		matchMode = mode;
	}
}
