/*
 * Runs a staged startup screen: state 1 shows a centered splash bitmap for three seconds, state 2
 * shows a text prompt with two choice buttons, and state 3 shows a second splash with a blinking
 * prompt before leaving. paint draws the current state and adds up elapsed time. keyPressed and
 * paint's timeout only set needsRedraw; update consumes that flag by unloading bitmaps, advancing
 * the static state and loading the new state's bitmaps. loadResources clears the flag, so each
 * request advances one step.
 */
package unnamed;

public class SplashScreen extends BaseScreen {

    CricketGame game;

    /** The image to show as a splash screen */
    public Bitmap splashImage = null;

    public Bitmap footerImage = null;

    long elapsedTime = 0;

    public static int state;

    boolean needsRedraw = false;

    public static int lastState;

    public SplashScreen() {
        game = (CricketGame) getGame();
        // Starting at 1 means the state-0 branches run only if state is set to 0 from outside this
        // class.
        state = 1;
        Settings.inputMode = 2;
        lastState = -1;
    }

    /**
     * This function makes the screen change upon appropriate key input on all screens
     */
    protected void keyPressed(int keyCode, int gameAction) {
        // States 0 and 1 ignore keys; they advance only through the timer check in paint.
        switch (state) {
        case 0:
        case 1:
            return;
        case 2:
            // Codes 27 and 29 match the two buttons paint draws in the bottom corners. 27 turns
            // sound on and plays sound 0, 29 turns it off, and fieldLeft records the choice as 23
            // or 24.
            switch (keyCode) {
            case 27:
                game.fieldLeft = 23;
                clearItems();
                Settings.inputMode = 1;
                // The full-screen button uses code 21, which state 3 accepts, so touching anywhere
                // after the choice can finish the screen.
                drawButton(0, 0, game.screenWidth, game.screenHeight, 21);
                SoundPlayer.enabled = true;
                game.audioPlayer.playSound((byte) 0);
                needsRedraw = true;
                break;
            case 29:
                game.fieldLeft = 24;
                clearItems();
                Settings.inputMode = 1;
                drawButton(0, 0, game.screenWidth, game.screenHeight, 21);
                SoundPlayer.enabled = false;
                needsRedraw = true;
                break;
            }
            return;

        case 3:
            switch (keyCode) {
            case 8:
            case 21:
                // Reset before leaving state 3, whether the key was 8 or the full-screen button
                // code 21.
                game.runCount = 0;
                game.menuSelection = 0;
                needsRedraw = true;
                break;
            }
            return;
        }
    }

    protected void paint() {
        int x = 0;
        int y = 0;
        game.sceneManager.updateTimer();
        elapsedTime += game.sceneManager.getElapsedMillis();
        if (splashImage != null) {
            // Halving the spare space centers the image; a 240-wide screen and a 200-wide image
            // give x = 20.
            x = (game.screenWidth - splashImage.width) >> 1;
            y = (game.screenHeight - splashImage.height) >> 1;
        }
        if (state == 2) {
            game.canvas.fillBackground(0xff0a2842);
        } else {
            game.canvas.fillBackground(0xffffffff);
        }
        switch (state) {
        case 0:
        case 1:
            game.canvas.drawRegion(splashImage, x, y, 0, 0, splashImage.getWidth(), splashImage.getHeight(), 0, 1);
            // if time is up
            if (elapsedTime >= 3000) {
                // After 3000 ms the old buttons are replaced by two 37x15 buttons in the bottom
                // corners. needsRedraw is set on every such frame until update runs and resets
                // elapsedTime.
                clearItems();
                Settings.inputMode = 2;
                drawButton(0, game.screenHeight - 15, 37, 15, 27);
                drawButton(game.screenWidth - 37, game.screenHeight - 15, 37, 15, 29);
                needsRedraw = true;
            }
            break;
        case 2:
            game.setBorderColor(game.textRenderer, 0xffffffff);
            game.textRenderer.drawText(game.canvas, 0, 0, game.messagesA[121].getBytes(),
                                 0, 34);
            game.drawTeamLabels(3, 4, false, game.canvas);
            break;

        case 3:
            int splashLeftEdge = (game.screenWidth - splashImage.width) >> 1;
            int splashTopEdge = (game.screenHeight - splashImage.height) >> 1;

            game.canvas.drawRegion(splashImage, splashLeftEdge, splashTopEdge, 0, 
                    0, splashImage.width, splashImage.height, 0, 0);
            game.canvas.drawRegion(footerImage, 0, game.screenHeight - footerImage.getHeight(), 0, 0, footerImage.getWidth(), footerImage.getHeight(), 0, 0);
            // The prompt shows for the first 500 ms, is hidden from 500 to 1000 ms, and the reset
            // at 1000 ms repeats the blink.
            if (elapsedTime <= 0x1f4) {
                game.setBorderColor(game.textRenderer, 0xffffffff);
                // With a font height of 16, the text starts at x = 4 and y = screenHeight - 34.
                game.textRenderer.drawText(game.canvas, (game.textRenderer.getFontHeight() >> 2), (game.screenHeight - (game.textRenderer.getFontHeight() * 3 / 2)) - 10, game.messagesA[123].getBytes(), 0, 32);
            } else if (elapsedTime >= 0x3e8) {
                elapsedTime = 0;
            }

            break;


        }
    }

    protected void update() {
        if (needsRedraw) {
            // Each step resets the timer so the new state counts from zero. The unload, state
            // change, load order matters because loadResources picks bitmaps by the new state.
            switch (state) {
            case 0:
                elapsedTime = 0;
                unloadResources(false);
                state = 1;
                loadResources(false);
                break;

            case 1:
                elapsedTime = 0;
                unloadResources(false);
                state = 2;
                loadResources(false);
                break;

            case 2:
                elapsedTime = 0;
                unloadResources(false);
                state = 3;
                loadResources(false);
                break;

            case 3:
                // The last state leaves through switchScreen instead of advancing.
                switchScreen(1, true);
                break;
            }
        }
    }

    public void destroy() {
        if (splashImage != null) {
            splashImage.destroy();
            splashImage = null;
        }
        if (footerImage != null) {
            footerImage.destroy();
            footerImage = null;
        }

        game = null;
    }

    protected void unloadResources(boolean relayout) {
        // While a relayout is pending, ordinary calls keep the bitmaps and only reset the scene
        // manager and refresh the canvas.
        if (CricketCanvas.isRelayoutPending() && !relayout) {
            game.sceneManager.reset();
            CricketCanvas.getInstance().refresh();
            return;
        }
        if (splashImage != null) {
            splashImage.destroy();
            splashImage = null;
        }

        if (footerImage != null) {
            footerImage.destroy();
            footerImage = null;
        }
    }

    protected void loadResources(boolean relayout) {
        if (CricketCanvas.isRelayoutPending() && !relayout) {
            game.sceneManager.reset();
            CricketCanvas.getInstance().refresh();
            return;
        }
        switch (state) {

        case 0:
            if (splashImage == null) {
                splashImage = new Bitmap();
            }

            if (footerImage != null) {
                footerImage = null;
            }
            splashImage.load(6144, null);
            break;

        case 1:
            if (splashImage == null) {
                splashImage = new Bitmap();
            }

            if (footerImage != null) {
                footerImage = null;
            }
            splashImage.load(28672, null);
            break;

        case 2:
            // State 2 draws only text, so it holds no bitmaps.
            if (splashImage != null) {
                splashImage = null;
            }

            if (footerImage != null) {
                footerImage = null;
            }

            break;

        case 3:

            if (splashImage == null) {
                splashImage = new Bitmap();
            }

            if (footerImage == null) {
                footerImage = new Bitmap();
            }
            splashImage.load(25600, null);
            footerImage.load(4099, null);
            break;


        }
        // On the early-return path above, this is skipped, so needsRedraw stays set and update
        // tries again.
        needsRedraw = false;
        game.sceneManager.reset();
        CricketCanvas.getInstance().refresh();
    }
}
