package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The lock first: starting a challenge leaves the menus; a won chase opens the next challenge, a lost one changes nothing
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengeTest
{
	@Test
	public void lockedChallengesCannotBeReached() throws Exception
	{
		GameHarness.startToMainMenu(-7);
		// Rows 0 to maxChallenge can be reached, so with 2 only the first three rows can take the
		// focus.
		ChallengeState.maxChallenge = 2;
		GameHarness.tapSlot(2);
		GameHarness.waitMenu(10);
		// the focus starts on the auto/manual row: Down does not move the list
		GameHarness.action(Canvas.DOWN);
		assertEquals(0, GameHarness.pane().selectedIndex);
		// This Fire moves the focus from the auto/manual row into the list and starts nothing;
		// challengeOpen goes false.
		GameHarness.action(Canvas.FIRE);
		assertFalse(ChallengeState.challengeOpen);
		// From row 0, Down goes to 1, then 2, then wraps to 0, skipping every locked row.
		int[] downs = {1, 2, 0};
		for(int row : downs)
		{
			GameHarness.action(Canvas.DOWN);
			assertEquals(row, GameHarness.pane().selectedIndex);
		}
		// Up from row 0 wraps to row 2, the last one reached.
		GameHarness.action(Canvas.UP);
		assertEquals(2, GameHarness.pane().selectedIndex);
		// only rows 0..2 can be tapped
		Point2 row3 = GameHarness.menu().menuSystem.itemPositions[3];
		// findKey gives -1 where no tap area lies; 27 is the code the left soft key also gives, so
		// a tap on row 2 selects it.
		assertEquals(-1, GameHarness.canvas.screenManager.findKey(60, row3.y + 5));
		Point2 row2 = GameHarness.menu().menuSystem.itemPositions[2];
		assertEquals(27, GameHarness.canvas.screenManager.findKey(60, row2.y + 5));
	}

	@Test
	public void secondSelectStartsTheChallenge() throws Exception
	{
		// all challenges open (as the About screen's cheat leaves them): the list scrolls
		ChallengeState.maxChallenge = 19;
		GameHarness.toMainMenu();
		GameHarness.tapSlot(2);
		GameHarness.waitMenu(10);
		assertTrue(ChallengeState.challengeOpen);
		GameHarness.action(Canvas.FIRE);
		assertFalse(ChallengeState.challengeOpen);
		assertEquals(10, CricketMenu.currentMenu);
		// Eight Downs from row 0 reach row 8; by then the list has scrolled so its first visible
		// row is 2.
		for(int i = 0; i < 8; i++)
		{
			GameHarness.action(Canvas.DOWN);
		}
		assertEquals(2, GameHarness.menu().menuSystem.visibleIndices[0]);
		GameHarness.action(Canvas.FIRE);
		assertEquals(8, ChallengeState.currentChallenge);
		assertEquals(2, CricketGame.lastOutcome);
		GameHarness.waitFor("the game screen", 5000, () -> GameHarness.canvas.screenManager.getScreenId() == 2);
	}

	// The challenge list (a match under way left with Back), then the chosen row played as its chase; at the user's first
	// ball the score is set (runs, overs bowled) and the game plays the ball and decides the chase, back to the list
	static void playChallenge(int row, int runs, boolean lastBall) throws Exception
	{
		// Screen 2 is the game screen; the right soft key (-7) leaves the match there for the
		// menu.
		if(GameHarness.canvas.screenManager.getScreenId() == 2)
		{
			GameHarness.key(-7);
		}
		GameHarness.waitMenu(10);
		// The first Fire only moves the focus into the list, as in secondSelectStartsTheChallenge.
		GameHarness.action(Canvas.FIRE);
		for(int i = 0; i < row; i++)
		{
			GameHarness.action(Canvas.DOWN);
		}
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitFor("the challenge", 8000, () -> GameHarness.canvas.screenManager.getScreenId() == 2 && GameScreen.state == 6);
		Controls c = GameScreen.stage.controls;
		// the goal is on the scoreboard and the run summary before the first ball, the user batting
		assertEquals(row, ChallengeState.currentChallenge);
		// The opponent's total is one below the goal, so scoring the goal's runs wins, and one run
		// fewer ties.
		assertEquals(GameView.goals[row][0] - 1, c.opponentRuns);
		assertEquals(GameView.goals[row][2], 10 - c.wickets);
		assertEquals(GameView.goals[row][1], c.matchLength * c.ballsPerOver - c.ballIndex);
		assertTrue(c.chasing && CricketGame.showRunSummary);
		assertEquals(0, GameScreen.stage.state);
		GameHarness.waitFor("the first ball", 8000, () -> GameScreen.state == 1);
		// Set only once the first ball is in play, after the game's own set-up of the score.
		c.runs = runs;
		if(lastBall)
		{
			// The last ball of the last over, so the chase is decided by this one ball.
			c.oversBowled = c.matchLength - 1;
			c.ballIndex = c.ballsPerOver - 1;
		}
		MatchFlowTest.fireUntil("the result", () -> GameScreen.state == 8);
		GameHarness.waitMenu(10);
	}

	@Test
	public void wonChaseOpensTheNextChallenge() throws Exception
	{
		// from the challenge under way: none done yet
		ChallengeState.maxChallenge = 0;
		// Scoring goals[0][0] passes the opponent's total of goals[0][0] - 1.
		playChallenge(0, GameView.goals[0][0], false);
		assertEquals(1, ChallengeState.maxChallenge);
		assertFalse(GameView.scenarioCompleted);
	}

	@Test
	public void wonThenLostChaseChangesNothing() throws Exception
	{
		// challenge 2, the reached one, lost: 10 needed off the last ball
		ChallengeState.maxChallenge = 1;
		// No runs off the last ball loses challenge 1, so maxChallenge has to stay 1.
		playChallenge(1, 0, true);
		assertEquals(1, ChallengeState.maxChallenge);
		assertFalse(GameView.scenarioCompleted);
	}
}
