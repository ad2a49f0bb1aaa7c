/*
 * Runs the game as a MIDlet. The first startApp creates the canvas and shows it, later calls
 * resume that same canvas, and pauseApp and destroyApp pass it the new app state; the static
 * fields are shared with other code.
 */
package Default;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.CricketCanvas;
import unnamed.FrameCanvas;
import unnamed.CricketGame;

// This is the main class for the midlet.  It calls the main game canvas
public class CricketMidlet extends MIDlet
{
    public static CricketMidlet instance = null;
    public static FrameCanvas gameScreen;
    public static Display display;

    public CricketMidlet()
    {
        instance = this;
    }
    
	public static CricketMidlet getInstance() {
		return instance;
	}
		
    public void startApp()
    {
    	// The display is fetched and set only on first start; a resume after a pause reuses the
    	// existing canvas.
    	if (gameScreen == null)
    	{
			gameScreen  =  new CricketCanvas(this);
        	display = Display.getDisplay(this);
        	display.setCurrent(gameScreen);
    	}
    	else
    	{
    		gameScreen.showNotify();
    		gameScreen.setAppState(2);
    	}
    }

    public void pauseApp()
    {
    	gameScreen.hideNotify();
    	gameScreen.setAppState(1);
    }

    public void destroyApp(boolean unconditional)
    {
 		// Settings are saved before the state change, and any exception is ignored so shutdown
 		// still continues.
 		try { CricketGame.settingsStore.saveSettings(); } catch (Exception ex) {}
    	gameScreen.setAppState(3);
    }
}
