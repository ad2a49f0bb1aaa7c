package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The user bowls a ball with the keys: the aim moves and locks, the CPU bats, the result reaches the scoreboard
public class BowlBallTest
{
	@Test
	public void theUserBowlsByKeys() throws Exception
	{
		PlayBallTest.startMatch(1, true, 0);
		AimCursor aim = GameScreen.stage.aimCursor;
		int x = aim.position.x;
		GameHarness.action(Canvas.LEFT);
		// One Left key moves the aim by exactly 5, so a different step size in the aim code breaks
		// this check.
		assertEquals(x - 5, aim.position.x);
		GameHarness.action(Canvas.FIRE);
		assertTrue("fire locks the aim and the bowler runs in", aim.dragging && GameScreen.stage.bowler.getState() == 1);
		PlayBallTest.nextBallScores();
	}
}
