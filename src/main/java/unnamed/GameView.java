package unnamed;

// The challenge-mode view: the menu marks every challenge below the reached one (ChallengeState.maxChallenge) as done,
// and the reached one too once scenarioCompleted is set.
public class GameView
{
	public static boolean scenarioCompleted;
	// per challenge, harder down the list: runs to make, balls to make them off, wickets in hand
	static final int[][] goals = {
		{8, 12, 5}, {10, 12, 5}, {12, 12, 4}, {15, 14, 4}, {18, 15, 4},
		{20, 15, 3}, {22, 16, 3}, {24, 16, 3}, {26, 17, 3}, {28, 18, 3},
		{30, 18, 2}, {32, 18, 2}, {34, 18, 2}, {36, 18, 2}, {38, 18, 2},
		{40, 18, 1}, {42, 18, 1}, {44, 18, 1}, {46, 18, 1}, {48, 18, 1}};

	public GameView(CricketGame game)
	{
	}

	// Called when a challenge match is set up (Stage.bindStage): the user's side chases the challenge's goal from the first ball,
	// the innings cut to its balls (the first over short) and its wickets in hand
	public void refresh()
	{
		Controls c = GameScreen.stage.controls;
		int[] goal = goals[ChallengeState.currentChallenge];
		c.chasing = true;
		// The opponent's total sits one run short of the target, so the chase needs goal[0] runs.
		// For {8, 12, 5} the opponent has 7 and 8 wins.
		c.opponentRuns = goal[0] - 1;
		// Balls are rounded up to whole overs. At 6 balls an over, 14 balls make 3 overs.
		CricketGame.totalOvers = (goal[1] + c.ballsPerOver - 1) / c.ballsPerOver;
		c.setMatchLength(CricketGame.totalOvers);
		// The balls not to be bowled are counted as gone: 3 * 6 - 14 = 4.
		c.ballIndex = CricketGame.totalOvers * c.ballsPerOver - goal[1];
		// Wickets fallen is 10 less wickets in hand: 5 in hand starts at 5 down, with the sixth
		// batsman in.
		c.wickets = Stage.level.wickets = Stage.level.batsmanIndex = 10 - goal[2];
	}

	// A won chase: the challenge is done, the next one opens (the last one completes the scenarios)
	public void complete()
	{
		// 19 is the last index of goals, which has 20 rows.
		if(ChallengeState.currentChallenge == 19)
		{
			scenarioCompleted = true;
		}
		else if(ChallengeState.currentChallenge == ChallengeState.maxChallenge)
		{
			ChallengeState.maxChallenge++;
		}
	}
}
