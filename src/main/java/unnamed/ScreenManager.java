package unnamed;

// Runs the registered screens (0 splash, 1 menu, 2 game): one is current and gets the ticks, taps and keys
public class ScreenManager
{
	BaseScreen[] screens = new BaseScreen[3];
	BaseScreen current;
	int screenId = -1;
	// 1 running, 2 flushed (paused until resume)
	int state;

	public ScreenManager()
	{
		BaseScreen.manager = this;
	}

	// id 3: the game object every screen's getGame() returns
	public void start(int id, Object game)
	{
		BaseScreen.game = game;
	}

	// screens switch at once: the transition options are not used
	public void start(int id, BaseScreen screen, TransitionOptions options)
	{
		screens[id] = screen;
	}

	// Leaves the current screen and enters screen id
	public void switchScreen(int id, boolean transition)
	{
		if(current != null)
		{
			current.unloadResources(false);
			current.pauseGame(false);
		}
		screenId = id;
		current = screens[id];
		state = 1;
		current.loadResources(false);
		current.resumeGame(false);
	}

	// One tick of the current screen: queued hardware keys, then its update and drawing
	public void update()
	{
		int key;
		while((key = Input.nextKey()) != 0 && current != null)
		{
			// a key acts on the highlighted menu item as a tap on its row would: by its slot on screen
			// (a scrolled list starts at visibleIndices[0]; activateItem makes the index the selection)
			int index = -1;
			if(current instanceof CricketMenu && CricketMenu.currentMenu >= 0)
			{
				ChoiceMenu menu = ((CricketMenu) current).menuSystem;
				index = menu.getSelectedIndex(CricketMenu.currentMenu) - Math.max(0, menu.visibleIndices[0]);
			}
			// a key has no tap position: the team select would take the last tap's half (CricketMenu.activateItem)
			CricketCanvas.touchX = -1;
			if(key > 0)
			{
				press(key, index);
			}
			else
			{
				release(-key, index);
			}
		}
		BaseScreen screen = current;
		if(screen == null)
		{
			return;
		}
		screen.update();
		if(screen == current)
		{
			screen.paint();
			screen.onTick();
		}
	}

	// Key of the touch area at x,y on the current screen, -1 if none
	public int findKey(int x, int y)
	{
		int index = findAction(x, y);
		return index < 0 ? -1 : current.areas[index * 5 + 4];
	}

	// Slot of that touch area, -1 if none
	public int findAction(int x, int y)
	{
		return current == null ? -1 : current.findArea(x, y);
	}

	public void press(int key, int index)
	{
		if(current != null)
		{
			current.setItemPosition(key, index);
		}
	}

	public void release(int key, int index)
	{
		if(current != null)
		{
			current.keyPressed(key, index);
			current.handleKeyPress(key, index);
		}
	}

	// Pauses the current screen, keeping its state
	public void flush()
	{
		state = 2;
		if(current != null)
		{
			current.unloadResources(true);
			current.pauseGame(true);
		}
	}

	public void resume()
	{
		state = 1;
		if(current != null)
		{
			current.loadResources(true);
			current.resumeGame(true);
		}
	}

	public int getScreenId()
	{
		return screenId;
	}

	public int getState()
	{
		return state;
	}

	// 1 full-width layout, 2 centred panel (ChoiceMenu)
	public int getScreenMode()
	{
		return Settings.inputMode;
	}
}
