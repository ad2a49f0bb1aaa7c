/*
 * Drives the game canvas through a staged startup that loads one step per frame behind a loading
 * screen. After startup, each frame checks for a size change, updates screens and sound, and
 * forwards touch presses and releases to the screen manager. Painting shows the loader, a resize
 * notice or the game. Lifecycle events create the core, pause it or request a suspend that a later
 * paint completes, and most of this state lives in static flags.
 */
package unnamed;

import Default.CricketMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class CricketCanvas extends FrameCanvas
{
	public CricketMidlet midlet = null;
	public static CricketCanvas instance = null;
	public Display display = null;
	public CricketGame core;
	public ScreenManager screenManager;
	/**
	 * Set by pauseGame; presses are ignored while it is true. Cleared by the last load step and
	 * when a suspend is resumed.
	 */
	boolean inputBlocked;
	static boolean initialised;
	public static boolean resized;
	public static boolean showingLoader;
	public static boolean suspendRequested;
	public static boolean relayoutPending;
	/**
	 * -1 until the first init call, then 0.
	 */
	public static int loadState;
	static boolean stateFlag = false;
	public static boolean loadedFlag;
	public static boolean initDone;
	public static int touchX;
	public static int touchY;
	public static int pendingEvent;
	byte eventId;
	/**
	 * Key found under each touch, indexed by eventId, so eventId must be 0 or 1; -1 means no key.
	 */
	public int[] keyCodes;
	public int[] keyValues;
	public int keyAction;
	Font font = Font.getFont(0, 0, 8);

	public CricketCanvas(CricketMidlet midlet)
	{
		super(midlet);
		this.midlet = midlet;
		instance = this;
		inputBlocked = false;
		suspendRequested = false;
		relayoutPending = false;
		showingLoader = true;
		loadState = -1;
		CricketGame.loadStep = 0;
		keyCodes = new int[2];
		keyValues = new int[2];
	}

	public static CricketCanvas getInstance()
	{
		return instance;
	}

	public static boolean isRelayoutPending()
	{
		return relayoutPending;
	}

	public void enableRepeat()
	{
		setRepeat(true);
		setRepeatDelay(500);
	}

	// Loads one step per call while the loading screen is shown.
	public void init()
	{
		// loadStep is advanced before its step runs, so drawLoadingText already sees the next
		// value. Step 0 needs core, which onLifecycleEvent(0) creates. Once step 9 sets
		// initialised, runFrame stops calling here.
		if(loadState == 0 && !initialised)
		{
			int loadStep = CricketGame.loadStep;
			CricketGame.loadStep = loadStep + 1;
			switch(loadStep)
			{
				case 0:
					initDone = true;
					loadedFlag = initDone;
					core.init();
					// runFrame compares the live canvas size with these values to detect a resize.
					CricketGame.screenWidth = ((Displayable) this).getWidth();
					CricketGame.screenHeight = ((Displayable) this).getHeight();
					return;
				case 1:
					CricketGame.settingsStore = SettingsStore.create();
					// Standard MIDP descriptor attributes.
					core.statusText = ((MIDlet) midlet).getAppProperty("MIDlet-Name");
					core.titleText = ((MIDlet) midlet).getAppProperty("MIDlet-Vendor");
					core.hintText = ((MIDlet) midlet).getAppProperty("MIDlet-Version");
					break;
				case 2:
					CricketGame.menuSelection = 0;
					// Each table is sized by counting its lines and then filled.
					CricketGame.messagesA = new String[core.countLines(41984)];
					core.loadStrings(41984, CricketGame.messagesA);
					CricketGame.messagesD = new String[core.countLines(39937)];
					core.loadStrings(39937, CricketGame.messagesD);
					core.teamTable.load(18432, null);
					break;
				case 3:
					Input.setMultiTouch(true);
					Input.setRepeat(false);
					screenManager = new ScreenManager();
					// Slot 3 holds the core, and the splash goes into slot 0 with a fade in and
					// out of duration 30.
					screenManager.start(3, core);
					TransitionOptions transitionOptions = new TransitionOptions();
					transitionOptions.fadeIn = true;
					transitionOptions.fadeOut = true;
					transitionOptions.duration = 30L;
					screenManager.start(0, new SplashScreen(), transitionOptions);
					return;
				case 4:
					screenManager.start(2, new GameScreen(), null);
					return;
				case 5:
					screenManager.start(1, new CricketMenu(), null);
					return;
				case 6:
					core.audioPlayer.initChannels();
					return;
				case 7:
					// Loads the store created in step 1.
					CricketGame.settingsStore.load();
					CricketGame.settingsStore.finish();
					return;
				case 8:
					// loadedFlag, set true in step 0, is recomputed here from fieldTop, and a
					// fieldRight of -1 gets 25 as its default.
					if(CricketGame.fieldTop == 55)
					{
						loadedFlag = true;
					}
					else
					{
						loadedFlag = false;
					}
					if(CricketGame.fieldRight == -1)
					{
						CricketGame.fieldRight = 25;
					}
					screenManager.switchScreen(0, true);
					CricketGame.setBorderColor(CricketGame.textRenderer, -1);
					return;
				case 9:
					inputBlocked = false;
					initialised = true;
					showingLoader = false;
					loadState = 0;
					return;
			}
		}
		else if(loadState == -1 && !initialised)
		{
			// The first call only primes the sequence, and step 0 runs on the next frame.
			CricketGame.loadStep = 0;
			loadState = 0;
			onReady();
		}
	}

	public void onLifecycleEvent(int i)
	{
		// core is built only before startup finishes, so a repeated event 0 keeps the existing
		// game; every event also reaches the superclass.
		if(i == 0)
		{
			if(!initialised)
			{
				core = new CricketGame();
			}
		}
		else if(i == 1)
		{
			pauseGame();
		}
		else if(i == 2)
		{
			suspendGame();
		}
		super.onLifecycleEvent(i);
	}

	public void handlePress()
	{
		// The slot is cleared first, so an ignored press leaves -1. Presses are ignored while
		// paused or loading, and only touch 0 reaches the screen manager; a second touch just
		// records its key.
		keyCodes[eventId] = -1;
		if(!inputBlocked && !showingLoader)
		{
			keyCodes[eventId] = screenManager.findKey(touchX, touchY);
			keyAction = screenManager.findAction(touchX, touchY);
			System.out.println(new StringBuffer("keyCode[eventID]   :  ").append(keyCodes[eventId]).toString());
			if(keyCodes[eventId] != -1)
			{
				if(eventId == 0)
				{
					screenManager.press(keyCodes[0], keyAction);
					return;
				}
			}
		}
	}

	public void handleRelease()
	{
		// Releases are not filtered by inputBlocked or the loader, so a release after a pause
		// still reaches the screen manager.
		keyCodes[eventId] = -1;
		keyCodes[eventId] = screenManager.findKey(touchX, touchY);
		keyAction = screenManager.findAction(touchX, touchY);
		if(keyCodes[eventId] != -1)
		{
			if(eventId == 0)
			{
				screenManager.release(keyCodes[0], keyAction);
			}
		}
	}

	public void runFrame()
	{
		beginFrame(true);
		setFrameDelay(200);
		endFrame(true);
		// During startup each frame runs one load step and nothing else.
		if(!initialised)
		{
			init();
			return;
		}
		int width = ((Displayable) this).getWidth();
		int height = ((Displayable) this).getHeight();
		// The first frame whose size differs from the recorded one runs relayout(1) once and keeps
		// resized set; when the size matches again, relayout(2) runs once. Example: recorded 240
		// by 320 with the canvas now 320 by 240 gives relayout(1), and returning to 240 by 320
		// gives relayout(2).
		if((CricketGame.screenHeight == height) && (CricketGame.screenWidth == width))
		{
			if(resized)
			{
				relayout(2);
			}
			resized = false;
		}
		else
		{
			if(!resized)
			{
				relayoutPending = true;
				relayout(1);
			}
			resized = true;
			relayoutPending = true;
		}
		if(!showingLoader)
		{
			try
			{
				Thread.sleep(1L);
			}
			catch(Exception e)
			{
			}
		}
		updateHelpHint();
		pumpEvents();
		// Only event types 1 (press) and 3 (release) are handled.
		if(Input.isTouched())
		{
			eventId = Input.getEventId();
			switch(Input.getEventType())
			{
			case 1:
				touchX = Input.getX();
				touchY = Input.getY();
				handlePress();
				pendingEvent = 0;
				break;
			case 3:
				touchX = Input.getX();
				touchY = Input.getY();
				handleRelease();
				pendingEvent = 0;
				break;
			}
		}
	}

	public void updateHelpHint()
	{
		// Screens are not updated while a relayout is pending. Sound stops when the display is
		// hidden or resized. Otherwise currentSound restarts unless the screen manager state is 2,
		// input is blocked, the loader shows, sound is off, no sound is set, the sound is 3 or
		// there is no player. Exceptions are caught and ignored.
		try
		{
			if(!initialised)
			{
				return;
			}
			if(!relayoutPending)
			{
				screenManager.update();
			}
			Displayable display = CricketMidlet.display.getCurrent();
			if(display == null)
			{
				return;
			}
			if(!display.isShown() || resized)
			{
				if(SoundPlayer.enabled)
				{
					core.audioPlayer.stopChannel();
				}
			}
			else if((screenManager.getState() != 2)
					&& !inputBlocked
					&& !showingLoader
					&& SoundPlayer.enabled
					&& SoundPlayer.currentSound != -1
					&& SoundPlayer.currentSound != 3
					&& core.audioPlayer.player != null)
			{
				core.audioPlayer.playSound(SoundPlayer.currentSound);
			}
		}
		catch(Exception e)
		{
		}
	}

	public void drawLoadingText(Graphics g)
	{
		int frameWidth = canvasWidth();
		int frameHeight = canvasHeight();
		// During staged loading the whole screen is cleared and the dots follow loadStep: three at
		// 0, 3 and 6, four at 1, 4 and 7, five otherwise. Anchor 65 is HCENTER plus BASELINE, and
		// 20 is TOP plus LEFT.
		if(loadState == 0)
		{
			g.setFont(font);
			g.setColor(-16111550);
			g.fillRect(0, 0, frameWidth, frameHeight);
			g.setColor(255, 255, 255);
			String string = "";
			switch(CricketGame.loadStep)
			{
			case 0:
			case 3:
			case 6:
				string = "...";
				break;
			case 1:
			case 4:
			case 7:
				string = "....";
				break;
			case 2:
			case 5:
			case 8:
			case 9:
				string = ".....";
				break;
			default:
				string = ".....";
				break;
			}
			g.drawString("Loading ", frameWidth >> 1, frameHeight >> 1, 65);
			g.drawString(new StringBuffer().append(string).toString(), (frameWidth >> 1) + 23, (frameHeight >> 1) - 14, 20);
			return;
		}
		// Otherwise only a band two font heights tall is cleared, and each paint advances loadStep
		// to vary the dots.
		g.setFont(font);
		g.setColor(-16111550);
		g.fillRect(0, (canvasHeight() - font.getHeight()) >> 1, canvasWidth(), font.getHeight() << 1);
		g.setColor(255, 255, 255);
		CricketGame.loadStep++;

		String string2 = "";
		switch(CricketGame.loadStep % CricketGame.randomRange(1, 10))
		{
		case 0:
		case 3:
		case 6:
			string2 = "...";
			break;
		case 1:
		case 4:
		case 7:
			string2 = ".....";
			break;
		case 2:
		case 5:
		case 8:
		case 9:
			string2 = ".....";
			break;
		default:
			string2 = ".....";
			break;
		}
		g.drawString("Loading", canvasWidth() >> 1, canvasHeight() >> 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(new StringBuffer().append(string2).toString(), (frameWidth >> 1) + 25, frameHeight >> 1, 20);
	}

	public void paintFrame(Graphics g)
	{
		paintGame(g);
		if(!resized)
		{
			if(showingLoader)
			{
				drawLoadingText(g);
				// A suspend arriving during loading just hides the loader and leaves
				// suspendRequested set, so the next paint takes the branch below.
				if(suspendRequested)
				{
					showingLoader = false;
					return;
				}
			}
			else if(suspendRequested)
			{
				// Completes the suspend: resumes the screens and clears the flags set by pauseGame
				// and runFrame.
				screenManager.resume();
				showingLoader = false;
				suspendRequested = false;
				relayoutPending = false;
				inputBlocked = false;
			}
		}
	}

	public void paintGame(Graphics graphics)
	{
		if(initialised)
		{
			// While resized the game is not drawn; messages 128 and 129 are shown instead, the
			// second one font height plus one lower, with the recorded height used across and the
			// recorded width down.
			if(resized)
			{
				graphics.setFont(font);
				int height = font.getHeight() + 1;
				graphics.setColor(255, 255, 255);
				graphics.fillRect(0, 0, CricketGame.screenHeight, CricketGame.screenWidth);
				graphics.setColor(0);
				graphics.drawString(CricketGame.messagesA[128], CricketGame.screenHeight >> 1, CricketGame.screenWidth >> 1, 65);
				graphics.drawString(CricketGame.messagesA[129], CricketGame.screenHeight >> 1, (CricketGame.screenWidth >> 1) + height, 65);
				return;
			}
			try
			{
				// Exceptions from the game's paint are printed and swallowed, so the next frame
				// paints again.
				CricketGame.canvas.paint(graphics);
			}
			catch(Exception e)
			{
				System.out.println(new StringBuffer("Exception at myPaint() ").append(e).toString());
			}
		}
	}

	public void suspendGame()
	{
		if(initialised)
		{
			// Only flags the request; paintFrame finishes it.
			suspendRequested = true;
		}
	}

	public void pauseGame()
	{
		if(initialised)
		{
			// Input stays open while a relayout is pending, and audio stops and the screen manager
			// is flushed either way.
			if(!relayoutPending)
			{
				inputBlocked = true;
			}
			core.audioPlayer.stopChannel();
			screenManager.flush();
		}
	}
}
