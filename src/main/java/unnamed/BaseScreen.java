package unnamed;

// A screen run by ScreenManager: hooks with empty defaults and the touch areas the screen offers.
// The hooks come in two naming sets (SplashScreen's and CricketMenu's); ScreenManager calls both.
public class BaseScreen
{
	// what ScreenManager.start(3, ...) registered
	static Object game;
	static ScreenManager manager;
	// touch areas: x, y, w, h, key per slot
	int[] areas = new int[5 * 16];
	public int itemCount;

	public Object getGame()
	{
		return game;
	}

	public void switchScreen(int id, boolean transition)
	{
		manager.switchScreen(id, transition);
	}

	// Empties the touch area table
	public void clearItems()
	{
		areas = new int[areas.length];
		itemCount = 0;
	}

	// Puts a touch area at slot index; a tap in it gives key and index
	public void drawEntry(int index, int x, int y, int w, int h, int key)
	{
		if(index * 5 + 5 > areas.length)
		{
			int[] grown = new int[index * 10 + 10];
			System.arraycopy(areas, 0, grown, 0, areas.length);
			areas = grown;
		}
		int i = index * 5;
		areas[i] = x;
		areas[i + 1] = y;
		areas[i + 2] = w;
		areas[i + 3] = h;
		areas[i + 4] = key;
	}

	// Puts a touch area at the next free slot
	public void drawButton(int x, int y, int w, int h, int key)
	{
		drawEntry(itemCount++, x, y, w, h, key);
	}

	// Slot of the last touch area holding x,y, -1 if none
	int findArea(int x, int y)
	{
		for(int i = itemCount - 1; i >= 0; i--)
		{
			int a = i * 5;
			if(x >= areas[a] && y >= areas[a + 1] && x < areas[a] + areas[a + 2] && y < areas[a + 1] + areas[a + 3])
			{
				return i;
			}
		}
		return -1;
	}

	// entered (keep: after a pause, with the state kept)
	protected void loadResources(boolean keep)
	{
	}

	protected void resumeGame(boolean keep)
	{
	}

	// left
	protected void unloadResources(boolean keep)
	{
	}

	protected void pauseGame(boolean keep)
	{
	}

	// per tick, drawing into CricketGame.canvas
	protected void update()
	{
	}

	protected void paint()
	{
	}

	protected void onTick()
	{
	}

	// a touch area or key was pressed: moves the highlight
	protected void setItemPosition(int key, int index)
	{
	}

	// ... and released: acts
	protected void keyPressed(int key, int index)
	{
	}

	protected void handleKeyPress(int key, int index)
	{
	}
}
