package unnamed;

// The challenge-mode view: the menu marks every challenge below the reached one (ChallengeState.maxChallenge) as done,
// and the reached one too once scenarioCompleted is set.
public class GameView
{
	public static boolean scenarioCompleted;

	public GameView(CricketGame game)
	{
	}

	// Called when a challenge match is set up (Stage.bindStage); nothing in the game defines per-challenge set-up.
	public void refresh()
	{
	}
}
