package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

// The full-screen canvas and its frame loop: runFrame, sound, paint, once per tick
public abstract class FrameCanvas extends Canvas implements Runnable
{
	MIDlet midlet;
	// MediaPlayer puts itself here; the loop runs it (it starts the players)
	public MediaPlayer soundPlayer;
	public boolean soundEnabled = true;
	Thread loop;
	volatile boolean paused;
	volatile boolean destroyed;
	// held while a frame is built and while it is painted
	final Object frameLock = new Object();
	boolean ready;
	boolean repaintFrame = true;
	long frameStart;
	int frameDelay = 200;
	boolean repeat;
	int repeatDelay;
	long keyTime;

	public FrameCanvas(MIDlet midlet)
	{
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	public abstract void runFrame();

	public abstract void paintFrame(Graphics g);

	// 0 start, 1 pause, 2 resume, 3 destroy
	public void onLifecycleEvent(int event)
	{
		// Only the first destroy acts; sound stops before the MIDlet is told it is done.
		if(event == 3 && !destroyed)
		{
			destroyed = true;
			if(soundPlayer != null)
			{
				soundPlayer.shutdown();
			}
			midlet.notifyDestroyed();
		}
	}

	public void setAppState(int state)
	{
		// Any state but 1 unpauses the loop.
		paused = state == 1;
		onLifecycleEvent(state);
	}

	// The canvas size changed (1) or came back (2)
	public void relayout(int event)
	{
		onLifecycleEvent(event);
	}

	public synchronized void showNotify()
	{
		// the loop needs CricketMidlet.gameScreen: MediaPlayer registers with it during start-up
		if(loop == null && CricketMidlet.gameScreen == this)
		{
			loop = new Thread(this);
			loop.start();
		}
	}

	// The loop goes on: CricketMidlet pauses it with setAppState(1)
	public void hideNotify()
	{
	}

	public void run()
	{
		onLifecycleEvent(0);
		while(!destroyed)
		{
			// the tick is the frame delay, or the shorter interval the screens ask for
			long wait = frameDelay;
			if(Settings.frameIntervalMs > 0 && Settings.frameIntervalMs < wait)
			{
				wait = Settings.frameIntervalMs;
			}
			// While paused no frame runs and the loop sleeps the whole tick.
			if(!paused)
			{
				synchronized(frameLock)
				{
					runFrame();
				}
				if(soundPlayer != null)
				{
					soundPlayer.run();
				}
				if(repaintFrame && !destroyed)
				{
					repaint();
					// Outside frameLock: serviceRepaints waits for paint, which takes the lock
					// itself.
					serviceRepaints();
				}
				// frameStart comes from beginFrame(true): a 200 ms tick whose frame took 150 ms
				// sleeps 50.
				wait -= System.currentTimeMillis() - frameStart;
			}
			try
			{
				// At least 1 ms, even when the frame ran over the tick.
				Thread.sleep(wait > 1 ? wait : 1);
			}
			catch(InterruptedException e)
			{
			}
		}
	}

	protected void paint(Graphics g)
	{
		// nothing to show before the first frame has run (onReady)
		if(ready)
		{
			synchronized(frameLock)
			{
				paintFrame(g);
			}
		}
	}

	// The first frame has started loading
	public void onReady()
	{
		ready = true;
	}

	// The tick is timed from here
	public void beginFrame(boolean timed)
	{
		if(timed)
		{
			frameStart = System.currentTimeMillis();
		}
	}

	public void setFrameDelay(int ms)
	{
		frameDelay = ms;
	}

	// Whether the loop shows this frame
	public void endFrame(boolean repaint)
	{
		repaintFrame = repaint;
	}

	// Repaint requests: the loop repaints every tick anyway, so these stay cheap
	public void refresh()
	{
		repaint();
	}

	public void refresh(boolean now)
	{
		repaint();
	}

	public int canvasWidth()
	{
		return getWidth();
	}

	public int canvasHeight()
	{
		return getHeight();
	}

	public void pumpEvents()
	{
		Input.pumpEvents();
	}

	protected void pointerPressed(int x, int y)
	{
		Input.addEvent(1, x, y);
	}

	protected void pointerDragged(int x, int y)
	{
		Input.addEvent(2, x, y);
	}

	protected void pointerReleased(int x, int y)
	{
		Input.addEvent(3, x, y);
	}

	// Hardware keys take the taps' path (ScreenManager press/release) as the screens' key codes
	protected void keyPressed(int keyCode)
	{
		int key = screenKey(keyCode);
		if(key != 0)
		{
			keyTime = System.currentTimeMillis();
			Input.addKey(key);
		}
	}

	protected void keyReleased(int keyCode)
	{
		int key = screenKey(keyCode);
		if(key != 0)
		{
			Input.addKey(-key);
		}
	}

	// A held key acts again every repeatDelay ms when repeat is on
	protected void keyRepeated(int keyCode)
	{
		int key = screenKey(keyCode);
		if(repeat && key != 0 && System.currentTimeMillis() - keyTime >= repeatDelay)
		{
			keyTime = System.currentTimeMillis();
			// A repeat is sent as a release and a fresh press.
			Input.addKey(-key);
			Input.addKey(key);
		}
	}

	// Soft keys 27 left / 29 right, keypad digits 16 + digit, game actions UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8; else 0
	int screenKey(int keyCode)
	{
		if(keyCode == -6)
		{
			return 27;
		}
		if(keyCode == -7)
		{
			return 29;
		}
		if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
		{
			// KEY_NUM5 gives 21, which GameScreen takes as fire.
			return 16 + keyCode - KEY_NUM0;
		}
		int action = 0;
		try
		{
			// getGameAction throws on a code that is not a key; that key maps to 0.
			action = getGameAction(keyCode);
		}
		catch(Exception e)
		{
		}
		// Game action codes stay clear of 16 to 25, 27 and 29, so one number names one key.
		return (action == UP || action == LEFT || action == RIGHT || action == DOWN || action == FIRE) ? action : 0;
	}

	public void setRepeat(boolean enabled)
	{
		repeat = enabled;
	}

	public void setRepeatDelay(int ms)
	{
		repeatDelay = ms;
	}

	public static int parseInt(String text, int fallback)
	{
		try
		{
			return Integer.parseInt(text);
		}
		catch(Exception e)
		{
			return fallback;
		}
	}
}
