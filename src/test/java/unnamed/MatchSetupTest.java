/*
 * Sets up a Quick Match from the main menu: team select (menu 9), then settings menu 13 with its
 * defaults checked, a visit to menu 16 and back, then a start through loading menu 14 to screen 2.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MatchSetupTest
{
	@Test
	public void setsUpAQuickMatchAndStartsIt() throws Exception
	{
		GameHarness.startToMainMenu(-7);
		GameHarness.tapSlot(1);
		// nothing kept to continue: straight past menu 6 to the team select
		GameHarness.waitMenu(9);
		assertEquals(0, CricketGame.lastOutcome);
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(13);
		assertEquals(7, CricketGame.userTeam);
		assertEquals("Bangladesh", DataReadersTest.text(CricketGame.controller.channels[0].title));
		assertEquals(5, CricketGame.totalOvers);
		GameHarness.tapSlot(2);
		GameHarness.waitMenu(16);
		GameHarness.key(-7);
		GameHarness.waitMenu(13);
		GameHarness.tapSlot(3);
		GameHarness.waitFor("the loading menu", 2000, () -> CricketMenu.currentMenu == 14);
		GameHarness.waitFor("the game screen", 5000, () -> GameHarness.canvas.screenManager.getScreenId() == 2);
		// A second's pause checks that the game screen holds rather than leaving at once.
		Thread.sleep(1000);
		assertEquals(2, GameHarness.canvas.screenManager.getScreenId());
	}
}
