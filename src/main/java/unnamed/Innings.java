package unnamed;

// The sides of one innings as the Stage reads them: the batting order with each batsman's runs, the bowlers and the wickets fallen
public class Innings
{
	// one player of a side: his index in the team's players, his runs
	public static class Player
	{
		public int playerId;
		public int runs;
	}

	public Player[] batsmen;
	public Player[] bowlers;
	public int batsmanIndex;
	public int bowlerIndex;
	public int wickets;

	// batting and bowling: the player ids of each side's XI in order; the bowling side bowls from the end of its order
	public Innings(int[] batting, int[] bowling)
	{
		// Always 11 per side, so batting and bowling need at least 11 ids each.
		batsmen = new Player[11];
		bowlers = new Player[11];
		for(int i = 10; i >= 0; i--)
		{
			batsmen[i] = new Player();
			batsmen[i].playerId = batting[i];
			bowlers[i] = new Player();
			// Reversed: bowlers[0] is bowling[10], the last of the bowling order.
			bowlers[i].playerId = bowling[10 - i];
		}
	}
}
