/*
 * Drives the exit confirmation (menu 4) from the main menu: slot 1 returns to menu 0, and slot 0
 * destroys the canvas and stops its frame loop, after which the saved settings must reload.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExitTest
{
	@Test
	public void noGoesBackAndYesEndsTheGame() throws Exception
	{
		GameHarness.startToMainMenu(-6);
		GameHarness.tapSlot(6);
		GameHarness.waitMenu(4);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(0);
		GameHarness.tapSlot(6);
		GameHarness.waitMenu(4);
		GameHarness.tapSlot(0);
		GameHarness.waitFor("the game to end", 3000, () -> GameHarness.canvas.destroyed);
		GameHarness.waitFor("the frame loop to stop", 3000, () -> !GameHarness.canvas.loop.isAlive());
		// the settings were kept on the way out
		CricketGame.fieldLeft = 0;
		SettingsStore loader = SettingsStore.create();
		loader.load();
		loader.finish();
		assertEquals(23, CricketGame.fieldLeft);
	}
}
