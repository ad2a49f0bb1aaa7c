package unnamed;

import javax.microedition.lcdui.Canvas;

import static org.junit.Assert.assertTrue;

// Starts the MIDlet in MicroEmulator without a window (240x320, memory RMS) and drives it as a player would
public class GameHarness
{
	public static CricketCanvas canvas;

	public static void start() throws Exception
	{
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
		key(softKey);
		waitFor("the title", 5000, () -> SplashScreen.state == 3);
		key(Canvas.KEY_NUM5);
		waitFor("the main menu", 5000, () -> canvas.screenManager.getScreenId() == 1 && CricketMenu.currentMenu == 0);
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
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	// A hardware key pressed and released, then two ticks to act on it
	public static void key(int keyCode) throws Exception
	{
		canvas.keyPressed(keyCode);
		canvas.keyReleased(keyCode);
		Thread.sleep(150);
	}

	public static void tap(int x, int y) throws Exception
	{
		canvas.pointerPressed(x, y);
		Thread.sleep(80);
		canvas.pointerReleased(x, y);
		Thread.sleep(150);
	}
}
