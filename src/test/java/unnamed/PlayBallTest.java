package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// A ball played through in the running game, from either side: its result reaches the scoreboard and the next ball starts
public class PlayBallTest
{
	static GameScreen screen()
	{
		// Screen slot 2 is the one that getScreenId() reports as 2 while a match is on.
		return (GameScreen) GameHarness.canvas.screenManager.screens[2];
	}

	// Quick Match, the user's side batting (0) or bowling (1) first, shots by hand or auto; balls > 0: innings of one such over
	static void startMatch(int side, boolean auto, int balls) throws Exception
	{
		GameHarness.startToMainMenu(-7);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(9);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(13);
		// These are set before the match starts so it is set up with them.
		CricketGame.firstInningsSide = side;
		GameScreen.autoAdvance = auto;
		if(balls > 0)
		{
			// A single over of the given number of balls keeps the innings short.
			CricketGame.totalOvers = 1;
			CricketGame.ballsPerOver = balls;
		}
		GameHarness.tapSlot(3);
		GameHarness.waitFor("the first ball", 8000, () -> GameHarness.canvas.screenManager.getScreenId() == 2 && GameScreen.state == 1);
	}

	// The ball decided: its runs and wickets are on the scoreboard once the next ball starts
	static void nextBallScores() throws Exception
	{
		Controls c = GameScreen.stage.controls;
		GameHarness.waitFor("the ball decided", 25000, () -> GameScreen.state == 5);
		// The expected totals are taken once the ball is decided; a result of 16 counts as a
		// wicket.
		int runs = c.runs + c.ballRuns;
		int wickets = c.wickets + (c.hasResult(16) ? 1 : 0);
		// The ball count is read first so the wait below sees the next ball start.
		int ball = GameScreen.attemptCount;
		GameHarness.waitFor("the next ball", 8000, () -> GameScreen.attemptCount == ball + 1);
		assertEquals(runs, c.runs);
		assertEquals(wickets, c.wickets);
		assertEquals(1, GameScreen.state);
		assertEquals(0, screen().view);
	}

	@Test
	public void theUserBatsByTapsAndRunsThenWithShotsAutoAndTheCpuBatsAfter() throws Exception
	{
		startMatch(0, false, 10);
		Stage g = GameScreen.stage;
		boolean hinted = false;
		// until a stroke reaches the field: stance (fire, the middle), then the shot (right) as the ball comes
		for(int i = 0; i < 8 && screen().view == 0; i++)
		{
			int ball = GameScreen.attemptCount;
			GameHarness.waitFor("the release", 10000, () -> Stage.ball.getVisible() && GameScreen.attemptCount == ball);
			GameHarness.tapSlot(4);
			// The shot goes 0.3 before the selected timing, or as soon as the ball is decided.
			GameHarness.waitFor("the ball near", 5000, () -> Stage.ball.getTime() >= g.selected.timing - 0.3F || GameScreen.state != 1);
			GameHarness.tapSlot(3);
			// Hints are collected over every ball, because a single ball may give none.
			hinted |= (g.hintFlags & (4 | 8 | 16)) != 0;
			GameHarness.waitFor("the stroke or the ball decided", 6000, () -> screen().view == 1 || GameScreen.state != 1);
			// On a miss, the next ball must start before another try.
			if(screen().view == 0)
			{
				GameHarness.waitFor("the next ball", 8000, () -> GameScreen.attemptCount == ball + 1);
			}
		}
		assertTrue("a shot is timed early, late or good", hinted);
		assertEquals("a stroke goes on in the field view", 1, screen().view);
		// When the ball is already over, RUN is not tapped.
		if(!g.controls.isOver())
		{
			// RUN: both batsmen set off
			GameHarness.tapSlot(5);
			assertTrue(g.controls.isOver() || g.runners[0].animation == 2 && g.runners[1].animation == 3);
		}
		nextBallScores();
		// Shots Auto: one FIRE as the ball arrives is a perfectly timed stroke
		GameScreen.autoAdvance = true;
		int ball = GameScreen.attemptCount;
		GameHarness.waitFor("the next ball's stance", 25000, () -> GameScreen.attemptCount > ball && Stage.ball.getVisible()
				&& g.meter.getState() == 0 && g.selected.pocket != -1);
		// One-element arrays are filled by measureTarget and can still be read inside the lambda.
		float[] time = {0.0F};
		g.measureTarget(g.selected.pocket, time, new float[1]);
		GameHarness.waitFor("the ball near", 5000, () -> Stage.ball.getTime() >= time[0] - 0.1F);
		GameHarness.action(Canvas.FIRE);
		assertEquals("Perfect timing!", g.getHintText());
		// early strokes to the end of the innings retime the batsman; the CPU's batsman still strikes
		MatchFlowTest.fireUntil("a CPU stroke", () -> g.state == 1 && GameScreen.state == 1 && g.controls.ready && g.strokeDone
				|| GameScreen.state == 8);
		assertTrue("the CPU strikes", g.strokeDone);
	}
}
