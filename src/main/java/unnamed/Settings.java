package unnamed;

// Engine settings the screens set while they are built
public class Settings
{
	// 2 while the splash offers the two soft keys, 1 once the whole screen is one tap area; the menus lay out by it
	public static int inputMode;
	// target tick period of the frame loop
	public static int frameIntervalMs;
	public static boolean fullScreen;
	public static int maxRetries;
}
