package unnamed;

import javax.microedition.lcdui.Canvas;

import static org.junit.Assert.assertTrue;

// Starts the MIDlet in MicroEmulator without a window (240x320, memory RMS) and drives it as a player would
public class GameHarness
{
	public static CricketCanvas canvas;

	public static void start() throws Exception
	{
		// The system class loader puts the game in the test's loader, so the statics the tests
		// read and set are the game's own.
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
				"--propertiesjad", "cricket.jad", "Default.CricketMidlet"});
		waitFor("the game to load", 30000, () -> CricketCanvas.instance != null && CricketCanvas.initialised);
		canvas = CricketCanvas.instance;
	}

	// Splash, sound question (answered with the given soft key), title, main menu
	public static void startToMainMenu(int softKey) throws Exception
	{
		start();
		waitFor("the sound question", 10000, () -> SplashScreen.state == 2);
		// -6 is the left soft key and -7 the right one.
		key(softKey);
		waitFor("the title", 5000, () -> SplashScreen.state == 3);
		key(Canvas.KEY_NUM5);
		waitFor("the main menu", 5000, () -> canvas.screenManager.getScreenId() == 1 && CricketMenu.currentMenu == 0);
	}

	// Waits for menu id with its slide-in over (a select is ignored while it runs)
	public static void waitMenu(int id) throws Exception
	{
		waitFor("menu " + id, 5000, () -> canvas.screenManager.getScreenId() == 1 && CricketMenu.currentMenu == id
				&& !menu().menuSystem.animating);
	}

	// Back (right soft key) until the main menu shows
	public static void toMainMenu() throws Exception
	{
		// Capped at five Backs, so a screen that Back never leaves fails in waitMenu instead of
		// looping forever.
		for(int i = 0; i < 5 && CricketMenu.currentMenu != 0; i++)
		{
			key(-7);
		}
		waitMenu(0);
	}

	// A game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE) on its device key
	public static void action(int gameAction) throws Exception
	{
		key(canvas.getKeyCode(gameAction));
	}

	// A tap in the middle of the current screen's touch area at slot
	public static void tapSlot(int slot) throws Exception
	{
		int[] a = canvas.screenManager.current.areas;
		// areas holds five ints for each slot, starting with x, y, width and height; the tap lands
		// at the centre.
		tap(a[slot * 5] + a[slot * 5 + 2] / 2, a[slot * 5 + 1] + a[slot * 5 + 3] / 2);
	}

	public static Pane pane()
	{
		return menu().menuSystem.panes[CricketMenu.currentMenu];
	}

	public static CricketMenu menu()
	{
		return (CricketMenu) canvas.screenManager.screens[1];
	}

	public interface Condition
	{
		boolean holds() throws Exception;
	}

	public static void waitFor(String what, long ms, Condition condition) throws Exception
	{
		long end = System.currentTimeMillis() + ms;
		while(!condition.holds())
		{
			// The test fails at the deadline instead of hanging.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// A hardware key pressed and released, then two ticks to act on it
	public static void key(int keyCode) throws Exception
	{
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		// The sleep lets the frame loop handle the key before the next one arrives.
		Thread.sleep(150);
	}

	public static void tap(int x, int y) throws Exception
	{
		canvas.pointerPressed(x, y);
		// Held 80 ms so the press is seen on its own: the press highlights and the release acts.
		Thread.sleep(80);
		canvas.pointerReleased(x, y);
		Thread.sleep(150);
	}
}
