package unnamed;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

// Device keys and taps as the screens' key codes, in the running game
public class KeysAndTapsTest
{
	@BeforeClass
	public static void start() throws Exception
	{
		// One emulator serves the whole class, and each test starts from the main menu.
		GameHarness.startToMainMenu(-6);
	}

	@Before
	public void mainMenu() throws Exception
	{
		GameHarness.toMainMenu();
	}

	@Test
	public void deviceKeysBecomeScreenKeyCodes() throws Exception
	{
		CricketCanvas c = GameHarness.canvas;
		// The soft keys become screen codes 27 and 29; 27 is also what a tap on a menu item sends.
		assertEquals(27, c.screenKey(-6));
		assertEquals(29, c.screenKey(-7));
		// a keypad digit stays a digit even where the device makes it a game action
		assertEquals(16, c.screenKey(Canvas.KEY_NUM0));
		assertEquals(18, c.screenKey(Canvas.KEY_NUM2));
		assertEquals(21, c.screenKey(Canvas.KEY_NUM5));
		int[] actions = {Canvas.UP, Canvas.LEFT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE};
		int[] codes = {1, 2, 5, 6, 8};
		for(int i = 0; i < actions.length; i++)
		{
			assertEquals(codes[i], c.screenKey(c.getKeyCode(actions[i])));
		}
		// A key with no screen code gives 0.
		assertEquals(0, c.screenKey(Canvas.KEY_POUND));
	}

	@Test
	public void aTapHighlightsOnPressAndActsOnRelease() throws Exception
	{
		ScreenManager screens = GameHarness.canvas.screenManager;
		int[] a = screens.current.areas;
		// 10 in from the top-left corner of slot 3's area.
		int x = a[3 * 5] + 10, y = a[3 * 5 + 1] + 10;
		assertEquals(27, screens.findKey(x, y));
		// findAction gives the slot under the point, and findKey gives the code that slot sends.
		assertEquals(3, screens.findAction(x, y));
		// y = 2 lies above every area.
		assertEquals(-1, screens.findKey(x, 2));
		GameHarness.canvas.pointerPressed(x, y);
		GameHarness.waitFor("the highlight", 2000, () -> GameHarness.pane().selectedIndex == 3);
		// Still held after the highlight, the menu does not change until the release.
		Thread.sleep(100);
		assertEquals(0, CricketMenu.currentMenu);
		GameHarness.canvas.pointerReleased(x, y);
		GameHarness.waitMenu(5);
		// a tap outside every area does nothing
		GameHarness.tap(120, 2);
		assertEquals(5, CricketMenu.currentMenu);
	}

	@Test
	public void upDownAndFireMoveAndSelectAsTapsDo() throws Exception
	{
		// from the first item (the main menu keeps its highlight between visits)
		GameHarness.pane().selectedIndex = 0;
		GameHarness.action(Canvas.UP);
		// The main menu has seven items, 0 to 6.
		assertEquals("Up wraps to the last item", 6, GameHarness.pane().selectedIndex);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.DOWN);
		GameHarness.action(Canvas.UP);
		// From 6, four Downs go 0, 1, 2, 3 and Up comes back to 2.
		assertEquals(2, GameHarness.pane().selectedIndex);
		GameHarness.action(Canvas.FIRE);
		GameHarness.waitMenu(10);
		GameHarness.toMainMenu();
		GameHarness.tapSlot(2);
		GameHarness.waitMenu(10);
		// the left soft key selects the highlighted item too
		GameHarness.toMainMenu();
		GameHarness.pane().selectedIndex = 0;
		GameHarness.action(Canvas.DOWN);
		GameHarness.key(-6);
		// Quick Match: nothing to continue, so straight to the team select
		GameHarness.waitMenu(9);
	}
}
