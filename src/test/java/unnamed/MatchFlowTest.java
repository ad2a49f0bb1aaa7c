package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The match around the balls: overs, innings, the chase, the result, leaving and continuing (one emulator, in order)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchFlowTest
{
	/**
	 * Filled by the recorder; drew() searches it from the newest entry.
	 */
	static Vector drawn = new Vector();

	// Quick Match to the game screen; the toss given (0 the user bats), one over of `balls` balls per innings
	static GameScreen startMatch(int toss, int balls) throws Exception
	{
		GameHarness.waitMenu(0);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(9);
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(13);
		// Set after the team select and before the start, so the new match takes these values.
		CricketGame.firstInningsSide = toss;
		CricketGame.totalOvers = 1;
		CricketGame.ballsPerOver = balls;
		// Set to -1 so the wait below holds only once this match has counted its first attempt.
		GameScreen.attemptCount = -1;
		GameHarness.tapSlot(3);
		GameHarness.waitFor("the game screen", 8000, () -> GameHarness.canvas.screenManager.getScreenId() == 2 && GameScreen.attemptCount > 0);
		return (GameScreen) GameHarness.canvas.screenManager.screens[2];
	}

	// Fire (bowls, skips the waits) until the condition holds
	static void fireUntil(String what, GameHarness.Condition condition) throws Exception
	{
		// 90 s, far longer than the other waits, because whole innings are played here.
		long end = System.currentTimeMillis() + 90000;
		while(!condition.holds())
		{
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			GameHarness.action(Canvas.FIRE);
		}
	}

	static boolean drew(String text)
	{
		for(int i = drawn.size() - 1; i >= 0; i--)
		{
			// A substring match, so text drawn as part of a longer line still counts.
			if(((String) drawn.elementAt(i)).indexOf(text) >= 0)
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void a_aMatchPlaysBothInningsToItsResultAndBackToTheMenu() throws Exception
	{
		GameHarness.startToMainMenu(-7);
		// every text drawn is recorded
		TextLayout recorder = new TextLayout(CricketGame.screenRect)
		{
			public void drawText(Painter g, int x, int y, byte[] text, int from, int anchor)
			{
				drawn.addElement(new String(text, from, TextLayout.findTextEnd(text) - from));
				super.drawText(g, x, y, text, from, anchor);
			}
		};
		// The renderer is set up with the recorder and then used for every draw.
		CricketGame.initTextRenderer(recorder);
		CricketGame.textRenderer = recorder;
		GameScreen screen = startMatch(1, 2);
		Controls c = GameScreen.stage.controls;
		assertEquals(1, GameScreen.stage.state);
		assertEquals(2, c.ballsPerOver);
		assertEquals(1, c.matchLength);
		fireUntil("the innings break", () -> GameScreen.state == 7);
		// both deliveries are in the Shot Review, the last coloured by its result (dot 0, runs 1, wicket 7)
		assertEquals(8, ShotTracker.shotPath.size());
		assertTrue(((Float) ShotTracker.shotPath.elementAt(7)).intValue() >= 0);
		int first = c.runs;
		assertEquals(1, c.oversBowled);
		// the sides change: the user's team bats in its batting order, the CPU's bowls from the end of its XI
		fireUntil("the chase", () -> GameScreen.state < 7);
		assertEquals(0, GameScreen.stage.state);
		assertTrue(c.chasing);
		assertEquals(first, c.opponentRuns);
		// Runs, overs and balls are all 0, so the chase starts from a fresh score.
		assertEquals(0, c.runs + c.oversBowled + c.ballIndex);
		assertEquals(CricketGame.battingOrder[0], Stage.level.batsmen[0].playerId);
		// Player id 10 is the last of an XI numbered 0 to 10.
		assertEquals(10, Stage.level.bowlers[0].playerId);
		fireUntil("the result", () -> GameScreen.state == 8);
		// Time for the result screen to draw its text.
		Thread.sleep(300);
		// For example, first 12 and 12 made is a tie, and 13 made with 8 wickets down is WON BY 2
		// WICKETS.
		String winner = c.runs > first ? "WON BY " + (10 - c.wickets) + " WICKETS" : c.runs < first ? "WON BY " + (first - c.runs) + " RUNS" : "MATCH TIED";
		assertTrue(winner, drew(winner));
		GameHarness.waitFor("the menu after the result", 8000, () -> GameHarness.canvas.screenManager.getScreenId() == 1);
		assertEquals(0, GameScreen.state);
		// A finished match leaves nothing in slot 0 to continue.
		assertFalse(CricketGame.settingsStore.isAvailable(0));
		assertEquals(1, screen.innings);
	}

	@Test
	public void b_oversAndInningsEndByBallsWicketsAndTheTarget()
	{
		Controls c = new Controls(GameScreen.stage);
		Innings level = new Innings(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
		c.setBallsPerOver(6);
		c.setMatchLength(2);
		c.setWickets(1);
		int[] ends = new int[12];
		for(int i = 0; i < 12; i++)
		{
			// Ball 3 scores 4 and the other eleven score 1 each: 11 + 4 = 15.
			c.setRuns(i == 2 ? 4 : 1);
			// endBall gives 0 in mid-over, 1 at an over's end and 2 at the innings' end.
			ends[i] = c.endBall(level);
		}
		// the over ends on its sixth ball, the innings on the last over's; the next bowler comes on
		assertEquals("[0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 2]", java.util.Arrays.toString(ends));
		assertEquals(15, c.runs);
		assertEquals(15, level.batsmen[0].runs);
		assertEquals(2, level.bowlerIndex);
		c.resetScore();
		for(int i = 0; i < 10; i++)
		{
			c.reset();
			c.addResult(2);
			// Each ball here sends the next batsman in; the sixth ends the over and the tenth
			// leaves none, ending the innings.
			assertEquals(i == 5 ? 1 : i == 9 ? 2 : 0, c.endBall(level));
			assertEquals(i + 1, level.batsmanIndex);
		}
		// the chase ends once the target is passed, not when it is reached
		c.resetScore();
		c.reset();
		c.chasing = true;
		c.opponentRuns = 5;
		c.setRuns(5);
		// Level on 5 does not end the chase.
		assertEquals(0, c.endBall(level));
		c.setRuns(1);
		assertEquals(2, c.endBall(level));
	}

	@Test
	public void c_theRunSummaryShowsTheChase() throws Exception
	{
		Controls c = GameScreen.stage.controls;
		c.ballsPerOver = 6;
		c.oversBowled = 3;
		c.ballIndex = 2;
		c.runs = 41;
		c.wickets = 4;
		c.opponentRuns = 87;
		CricketGame.totalOvers = 10;
		CricketGame.showRunSummary = true;
		drawn.removeAllElements();
		CricketGame.drawRunSummary();
		CricketGame.showRunSummary = false;
		// 87 - 41 + 1 = 47 needed; 60 - (3 * 6 + 2) = 40 balls; 41 / (20 / 6) = 12.30; 47 / (40 /
		// 6) = 7.05.
		String[] lines = {"RUNS REQUIRED: 47", "BALLS REMAINING: 40", "WICKETS IN HAND: 6", "CURRENT RUN RATE: 12.30", "REQUIRED RUN RATE: 7.05"};
		for(int i = 0; i < lines.length; i++)
		{
			assertTrue(lines[i], drew(lines[i]));
		}
	}

	@Test
	public void d_backKeepsTheMatchContinueResumesItNewReplacesIt() throws Exception
	{
		GameScreen screen = startMatch(0, 3);
		Controls c = GameScreen.stage.controls;
		// Stop after one of the three balls is bowled, with the next one in play.
		fireUntil("a ball bowled", () -> c.ballIndex == 1 && GameScreen.state == 1);
		GameHarness.key(-7);
		GameHarness.waitMenu(0);
		// Back during a quick match keeps it so Continue can resume it.
		assertTrue(SettingsStore.quickMatchKept);
		int balls = GameScreen.attemptCount;
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(6);
		GameHarness.tapSlot(0);
		GameHarness.waitFor("the kept match", 5000, () -> GameHarness.canvas.screenManager.getScreenId() == 2 && GameScreen.attemptCount > balls);
		// the ball in play is bowled again, the score kept
		assertEquals(1, c.ballIndex);
		assertEquals(0, screen.innings);
		// Resuming counts one more attempt, because the ball in play is bowled again.
		assertEquals(balls + 1, GameScreen.attemptCount);
		GameHarness.key(-7);
		GameHarness.waitMenu(0);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(6);
		// New match goes through menu 17 before the team select, and it replaces the kept match.
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(17);
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(9);
		assertEquals(0, GameScreen.state);
		assertFalse(CricketGame.settingsStore.isAvailable(0));
		GameHarness.toMainMenu();
		startMatch(0, 3);
		// The same Controls object as before now reads the new match, starting from its first
		// ball.
		assertEquals(0, c.ballIndex);
		assertEquals(1, GameScreen.attemptCount);
	}
}
