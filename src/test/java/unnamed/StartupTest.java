/*
 * Boots the game, answering the sound question with soft key -6, then checks that sound is on, the
 * loaded settings and texts, and the main menu's seven items.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartupTest
{
	@Test
	public void startsThroughSplashToTheMainMenu() throws Exception
	{
		GameHarness.startToMainMenu(-6);
		assertTrue("sound on after Yes", SoundPlayer.enabled);
		assertEquals(23, CricketGame.fieldLeft);
		assertEquals("Main Menu", CricketGame.messagesA[72].trim());
		assertEquals(7, GameHarness.menu().menuSystem.panes[0].count);
		// a text drawn from an offset ends at its end
		CricketGame.textRenderer.drawText(CricketGame.canvas, 0, 0, "OVERS".getBytes(), 1, 8);
	}
}
