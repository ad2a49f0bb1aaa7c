package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

// The lock first: starting a challenge leaves the menus
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChallengeTest
{
	@Test
	public void lockedChallengesCannotBeReached() throws Exception
	{
		GameHarness.startToMainMenu(-7);
		ChallengeState.maxChallenge = 2;
		GameHarness.tapSlot(2);
		GameHarness.waitMenu(10);
		// the focus starts on the auto/manual row: Down does not move the list
		GameHarness.action(Canvas.DOWN);
		assertEquals(0, GameHarness.pane().selectedIndex);
		GameHarness.action(Canvas.FIRE);
		assertFalse(ChallengeState.challengeOpen);
		int[] downs = {1, 2, 0};
		for(int row : downs)
		{
			GameHarness.action(Canvas.DOWN);
			assertEquals(row, GameHarness.pane().selectedIndex);
		}
		GameHarness.action(Canvas.UP);
		assertEquals(2, GameHarness.pane().selectedIndex);
		// only rows 0..2 can be tapped
		Point2 row3 = GameHarness.menu().menuSystem.itemPositions[3];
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
}
