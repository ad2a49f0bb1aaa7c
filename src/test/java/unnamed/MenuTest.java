package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The menu jobs and the rules they rest on, in the running game; every test starts at the main menu
public class MenuTest
{
	/**
	 * The game is started once for the whole class, with the same -6 as StartupTest, whose checks
	 * show sound on after it.
	 */
	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.startToMainMenu(-6);
	}

	/**
	 * Each test goes back to the main menu first, so no test depends on where an earlier one left
	 * off.
	 */
	@Before
	public void mainMenu() throws Exception
	{
		GameHarness.toMainMenu();
	}

	/**
	 * Returns the message indices held as labels by the first count items of the current menu.
	 */
	static int[] labels(int count)
	{
		int[] values = new int[count];
		for(int i = 0; i < count; i++)
		{
			values[i] = GameHarness.menu().menuSystem.items[i].value;
		}
		return values;
	}

	// the help and about box text, line breaks as spaces
	static String boxText()
	{
		return new String(CricketGame.hudRenderer.text).replace('\n', ' ');
	}

	@Test
	public void optionsToggleTheirLabelsAndSoundOffStopsSound() throws Exception
	{
		GameHarness.tapSlot(3);
		GameHarness.waitMenu(5);
		// Each option's label is a message index, and a tap moves it to the next one: 23 to 24, 25
		// to 26, 55 to 56.
		assertArrayEquals(new int[] {23, 25, 55}, labels(3));
		for(int i = 0; i < 3; i++)
		{
			GameHarness.tapSlot(i);
		}
		assertArrayEquals(new int[] {24, 26, 56}, labels(3));
		assertEquals("Sound: Off", CricketGame.messagesA[GameHarness.menu().menuSystem.items[0].value].trim());
		assertFalse(SoundPlayer.enabled);
		// Turning sound off also clears the canvas flag.
		assertFalse(CricketCanvas.loadedFlag);
		// sound back on plays the options tune; off again stops it, and the main menu then starts none
		GameHarness.tapSlot(0);
		assertTrue(SoundPlayer.enabled);
		assertEquals(3, SoundPlayer.currentSound);
		GameHarness.tapSlot(0);
		assertEquals(-1, SoundPlayer.currentSound);
		assertFalse(GameHarness.canvas.core.audioPlayer.player.isPlayingChannel(-1));
		GameHarness.key(-7);
		GameHarness.waitMenu(0);
		assertEquals(-1, SoundPlayer.currentSound);
	}

	@Test
	public void helpShowsItsTextAndScrolls() throws Exception
	{
		GameHarness.tapSlot(4);
		GameHarness.waitMenu(2);
		assertEquals(CricketGame.messagesC[1].replace('\n', ' '), boxText());
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		int scrolled = CricketGame.hudRenderer.scroll;
		assertTrue(scrolled > 0);
		// the on-screen up button (slot 1)
		GameHarness.tapSlot(1);
		assertTrue(CricketGame.hudRenderer.scroll < scrolled);
		GameHarness.key(-7);
		GameHarness.waitMenu(0);
		// Leaving help drops its text again.
		assertNull(CricketGame.messagesC);
	}

	@Test
	public void aboutShowsNameAndVersion() throws Exception
	{
		GameHarness.tapSlot(5);
		GameHarness.waitMenu(3);
		// The box text is passed as the failure message so a mismatch shows what was drawn.
		assertTrue(boxText(), boxText().startsWith("Cricket Version 1.0.0 "));
		assertTrue(boxText(), boxText().endsWith("Thanks for playing!"));
	}

	@Test
	public void selectGoesToTheItemsOrThePanesTargetAndBackToThePanes() throws Exception
	{
		// Play Match: the match types have no targets of their own, so the pane's (6, then 9 as nothing is kept)
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(15);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(9);
		assertEquals(1, CricketGame.selectedMenuItem);
		GameHarness.key(-7);
		GameHarness.waitMenu(15);
		GameHarness.key(-7);
		GameHarness.waitMenu(0);
		// the main menu has no back target
		GameHarness.key(-7);
		// -7 on the main menu leaves it where it is.
		assertEquals(0, CricketMenu.currentMenu);
		// an item's own target wins over the pane's
		ChoiceMenu m = GameHarness.menu().menuSystem;
		m.setPane(1, new int[] {18, 19}, new int[] {2, -1}, -1, -1, 2, 3, 4, -1, -1);
		// Item 1's own target is -1, so it falls back to the pane's 3.
		assertEquals(2, m.resolveValue(1, 0));
		assertEquals(3, m.resolveValue(1, 1));
		assertEquals(4, m.getPaneAltValue(1));
		// Without item targets and with -1 where 3 and 4 stood, neither value exists.
		m.setPane(1, new int[] {18}, null, -1, -1, 1, -1, -1, -1, -1);
		assertFalse(m.hasValue(1, 0));
		assertFalse(m.hasAltValue(1));
	}

	@Test
	public void keysPickTheHighlightedTeamWhateverWasTappedBefore() throws Exception
	{
		// the tap on Quick Match lands over the left team's half of the next screen
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(9);
		// the two teams side by side, an eighth of the screen between them
		Item[] teams = GameHarness.menu().menuSystem.items;
		// For a 240-pixel-wide screen the gap is 240 >> 3 = 30 pixels.
		assertEquals(teams[0].x + teams[0].width + (CricketGame.screenWidth >> 3), teams[1].x);
		GameHarness.action(Canvas.RIGHT);
		// Moving the highlight already sets the user's team, before FIRE confirms it.
		assertEquals(7, CricketGame.userTeam);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(13);
		assertEquals(7, CricketGame.userTeam);
		assertEquals(1, CricketGame.opponentTeam);
		assertEquals("Bangladesh", DataReadersTest.text(CricketGame.controller.channels[0].title));
	}

	@Test
	public void playMatchGivesTheCpuTheOtherTeamPickedByKeys() throws Exception
	{
		// the tap on One Day lands over the left team's half of the next screen
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(15);
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(9);
		GameHarness.action(Canvas.RIGHT);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(13);
		assertEquals(7, CricketGame.userTeam);
		assertEquals(1, CricketGame.opponentTeam);
		assertEquals("Australia", DataReadersTest.text(CricketGame.controller.channels[1].title));
	}

	@Test
	public void oversCycleByMode() throws Exception
	{
		// Quick Match: 5 to 20 in fives
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(9);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(13);
		// The trailing 5 checks the wrap after 20.
		int[] quick = {5, 10, 15, 20, 5};
		for(int overs : quick)
		{
			assertEquals(overs, CricketGame.totalOvers);
			GameHarness.action(Canvas.FIRE);
		}
		// left goes back, wrapping below 5
		GameHarness.action(Canvas.LEFT);
		GameHarness.action(Canvas.LEFT);
		assertEquals(20, CricketGame.totalOvers);
		// One Day: 10, 20, 40, 50
		GameHarness.toMainMenu();
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(15);
		GameHarness.tapSlot(0);
		GameHarness.waitMenu(9);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(13);
		int[] oneDay = {10, 20, 40, 50, 10};
		for(int overs : oneDay)
		{
			assertEquals(overs, CricketGame.totalOvers);
			GameHarness.action(Canvas.FIRE);
		}
		// Here the loop leaves 20; two LEFTs give 10, then wrap to 50.
		GameHarness.action(Canvas.LEFT);
		GameHarness.action(Canvas.LEFT);
		assertEquals(50, CricketGame.totalOvers);
		// the shots row toggles auto/manual
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.FIRE);
		assertFalse(GameScreen.autoAdvance);
	}

	@Test
	public void battingOrderSwapsTwoPickedPlayersAndBackResetsIt() throws Exception
	{
		GameHarness.tapSlot(1);
		GameHarness.waitMenu(9);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(13);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(16);
		Team team = CricketGame.controller.channels[0];
		GameHarness.action(Canvas.FIRE);
		// The first FIRE picks row 0 as the one to move.
		assertEquals(0, GameHarness.menu().dragIndex);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		// the highlighted row's touch area picks too
		GameHarness.tapSlot(0);
		assertEquals(-1, GameHarness.menu().dragIndex);
		// Picking row 2 swaps it with row 0 and clears the pick.
		assertArrayEquals(new int[] {2, 1, 0, 3}, java.util.Arrays.copyOf(CricketGame.battingOrder, 4));
		assertEquals(new String(team.entries[2].text), new String(GameHarness.menu().pageData[0]));
		// Going back resets the order to 0, 1, 2, 3.
		GameHarness.key(-7);
		GameHarness.waitMenu(13);
		assertArrayEquals(new int[] {0, 1, 2, 3}, java.util.Arrays.copyOf(CricketGame.battingOrder, 4));
	}

	@Test
	public void settingsComeBackFromTheRecordStore() throws Exception
	{
		// The four values are kept and put back at the end so later tests see the originals.
		int[] kept = {CricketGame.fieldLeft, CricketGame.fieldRight, CricketGame.fieldTop, CricketGame.fieldBottom};
		CricketGame.fieldLeft = 24;
		CricketGame.fieldRight = 26;
		CricketGame.fieldTop = 56;
		CricketGame.fieldBottom = 53;
		CricketGame.settingsStore.saveSettings();
		// They are zeroed so only the load can bring the saved values back.
		CricketGame.fieldLeft = CricketGame.fieldRight = CricketGame.fieldTop = CricketGame.fieldBottom = 0;
		SettingsStore loader = SettingsStore.create();
		loader.load();
		loader.finish();
		assertArrayEquals(new int[] {24, 26, 56, 53},
				new int[] {CricketGame.fieldLeft, CricketGame.fieldRight, CricketGame.fieldTop, CricketGame.fieldBottom});
		CricketGame.fieldLeft = kept[0];
		CricketGame.fieldRight = kept[1];
		CricketGame.fieldTop = kept[2];
		CricketGame.fieldBottom = kept[3];
	}
}
