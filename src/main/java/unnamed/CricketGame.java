package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Random;

public class CricketGame
{
	public static int 			screenWidth = 240;
	public static int 			screenHeight = 320;
	
    public static TextStyle			textStyle;
		
	public static Painter			 	canvas;
	public static SceneManager 			sceneManager;
	public SoundPlayer 					audioPlayer;
	
	public static TextLayout 			textRenderer;
	public static HudRenderer        	hudRenderer;
	public static TextBoxStyle		 		hudSprite;
	
	public TableReader teamTable;
       
    public static MatchRecord spriteBuffer;
    public static MatchRecord[] spriteBuffers;

    public static Bitmap backgroundTexture;
    public static Bitmap blendTextureMain;
    public static Bitmap blendTextureAux;
    
    public static Bitmap 		bannerTexture;
    
    public String 				titleText;
    public String 				hintText;
    public String 				statusText;
    
	public static String[] messagesA;
	public static String[] messagesB;
	public static String[] messagesC;
	public static String[] messagesD;
	
	public static ScrollText 	overlay;
	public static boolean 		showOverlay = false;
	
	public static GameView 			gameView;
	public static Rect2 				screenRect;
	Rect2 							cursorRect;
	
	public static int[] 		battingOrder;
	static Random 				random; 
    public static SettingsStore 		settingsStore;
    
	public static int			layoutLeft, layoutTop, layoutRight, layoutBottom,
								layoutWidth, layoutHeight, layoutSpacing, layoutRows, layoutColumns;
	
	public static LabelParser 		controller;
	
	public int 					gameStateA = 1;
	public int 					gameStateB = 2;
    
	public static int 			loadStep = -1;
	
	public static int 			fieldLeft, fieldRight, fieldTop, fieldBottom, 
								fieldWidth, fieldHeight;
	
	public static int 			runCount, menuSelection;
	
	public static int 			firstInningsSide;
	
	public boolean 				paused;
	
	//number of overs per innings
	public static int 			totalOvers;
	
	public static int 			ballsPerOver;
	
	public static int 			startWickets;
	
	public static int 			userTeam;
	
	public static int 			opponentTeam;
		
	public static boolean 		gameOver;
	
	public static boolean 		showRunSummary;
	
	public static int 			ballCount;
	
	public static boolean 		cheatActive;
	
    public static int 			lastOutcome;
    
    public static int 			selectedMenuItem;
	
	public CricketGame()
	{
		// Resets the shared static screen size each time an instance is created.
		screenWidth = 240; screenHeight = 320;
	}
	
    public void init()
    {    
    	canvas = new Painter(screenWidth, screenHeight);  	
        sceneManager = new SceneManager();
        
		// Batting order holds 14 slots.
		battingOrder = new int[14];   
		screenRect = new Rect2();
		screenRect.setBounds(0, 0, screenWidth, screenHeight);
        
        teamTable = new TableReader();
        
        controller = new LabelParser(this);
        
        overlay = new ScrollText(this);
        
        audioPlayer = new SoundPlayer();
        
        textRenderer = new TextLayout(screenRect);
		textStyle = new TextStyle(textRenderer);
        hudRenderer = new HudRenderer(screenRect);
        hudSprite = new TextBoxStyle(hudRenderer);
        
        // random is created only here, so randomRange and randomBelow must not be called before
        // init.
        random = new Random();
        
        spriteBuffer = new MatchRecord();
        spriteBuffers = new MatchRecord[3];
        
        for(int i = 0; i < 3; i++)
        {
        	spriteBuffers[i] = new MatchRecord();
        }
        
        gameView = new GameView(this);
        
        //load in banner bitmap
        bannerTexture = new Bitmap();
        bannerTexture.load(24576, null);
        
        //load background bitmap
        initBackground();
        
        //font sets for use with text rendering objects
    	FontManager manager = FontManager.getInstance();
    	
    	BitmapFont tmpFont = new BitmapFont();
    	tmpFont.load(19457, null);
    	manager.setFont(0, tmpFont);
    	
    	tmpFont = new BitmapFont();
    	tmpFont.load(19456, null);
    	manager.setFont(1, tmpFont);
    	
    	tmpFont = new BitmapFont();
    	tmpFont.load(19459, null);
    	manager.setFont(2, tmpFont);
    	
    	tmpFont = new BitmapFont();
    	tmpFont.load(19458, null);
    	manager.setFont(3, tmpFont);    	
    	
    	tmpFont = new BitmapFont();
    	tmpFont.load(22528, null);
    	manager.setFont(7, tmpFont);
    	
		// textStyle and hudSprite have to exist before these calls, since both initializers return
		// early when they are null.
		initTextRenderer(textRenderer);
		initHudRenderer(hudRenderer);
		
	    runCount = 0;
	    menuSelection = 0;
		 	
	    lastOutcome = -1; 
	    
	    selectedMenuItem = -1;
		
	    userTeam = 1;	
	    opponentTeam = 7;
	    startWickets = 1;
    	ballsPerOver = 7;
	    
		fieldLeft = 24;
		fieldRight = 25;
		fieldTop = 55;
		fieldBottom = 52;
		
		fieldWidth = 279;
		fieldHeight = 45;
    	
    	totalOvers = 5;
    	
    	firstInningsSide = 0;
    	
    	GameScreen.autoAdvance = true;
    	
    	paused = false;
    	gameOver = false;
    	
		// Must come after the banner is loaded, because getBottomBarHeight reads bannerTexture's
		// height.
		overlay.setBounds(0, screenHeight - getBottomBarHeight(), screenWidth, getBottomBarHeight());
  
  		overlay.setBackgroundColor(0xff000000);
		overlay.setStyle((byte)3, 0xffffffff);
    }
    
    /**
     * Maps a column and side to 1 or 0; other columns give -1.
     */
    public int classifyOutcome(int focalCol, int bowlSide)
    {
    	// Columns other than 1, 2 and 3 give -1. Columns 1 and 3 give 1 only for side 0; column 2
    	// gives 1 only for side 1.
    	int result = -1;
    	
    	switch(focalCol)
    	{
    		case 1:
    		case 3:
    			if(bowlSide == 0)
    				result = 1;
    			else
    				result = 0;
    			
    			break;
    		case 2:
    			if(bowlSide == 1)
    				result = 1;
    			else
    				result = 0;
    			
    			break;
    	}
    		
    	return result;
    }

    /**
     * Checks the destination rectangle for an intersection with the source.
     *
     * @param sourceRect Source rectangle.
     * @param destRect   Destination rectangle.
     * @return a <code>boolean</code> value.
     */
    public static boolean rectsIntersect(Rect2 sourceRect, Rect2 destRect)
    {
        // Edges that only touch count as an intersection because every test uses >=. For example,
        // a rectangle at x 0 with width 10 and one at x 10 intersect.
        if(destRect.x + destRect.width >= sourceRect.x)
        {
            if(destRect.y + destRect.height >= sourceRect.y)
            {
                if(sourceRect.x + sourceRect.width >= destRect.x)
                {
                    if(sourceRect.y + sourceRect.height >= destRect.y)
                    {
                        return true;
                        
                    }
                }
            }
        }
        
        return false;
    }

    /**
     * Generates a random number between two integer values. Handles entered
     * values from high-to-low or low-to-high.
     *
     * @param min Minimum value.
     * @param max Maximum value.
     * @return a <code>int</code> value.
     */
    public static int randomRange(int min, int max)
    {
    	int termA, termB, tmpVal;
    	
        if (min == max)
        {
            return min;
            
        }
        
        if(max < min)
        {        	
            termA = min;
            termB = max;
        }
        
        else
        {
            termA = max;
            termB = min;
        }
        
        // The result lies in termB..termA inclusive. With min 3 and max 7, the span is 5 and the
        // result is 3 to 7. Arguments given in either order give the same range.
        tmpVal = (Math.abs(random.nextInt()) % (termA - termB + 1)) + termB;
        
        
        return tmpVal;
        
    }
    
    /**
     * Generates a random number within the given limit.
     *
     * @param limit Maximum random number value.
     * @return a <code>int</code> random value.
     */
    public static int randomBelow(int limit)
    {
     // Gives 0..limit-1. A limit of 0 throws ArithmeticException from the modulo.
     return Math.abs(random.nextInt()) % limit;
     
    }

    /**
     * Creates a text rectangle for the given text, inset 5 pixels from
     * both screen edges.
     *
     * @param text   Text bytes.
     * @param fontId Font id.
     * @param offset Offset into the text.
     * @return a <code>Rect2</code> bounding for the text.
     */
    public static Rect2 createTextRect(byte[] text, byte fontId, int offset)
    {
        Rect2  textRect;
        int height;
        int charWidth;

        textRect   = new Rect2();

        // A null or empty text gives a newly constructed Rect2 with no fields set.
        if((text == null) || (text.length == 0))
        {
            return textRect;

        }

        charWidth  = textRenderer.getCharWidth(fontId);
        height     = textRenderer.measureHeightWithFont(fontId, text, offset);

        // Spans the screen width with a 5-pixel inset on each side.
        textRect.x = 5;
        textRect.width = screenWidth - 10;
        textRect.height = charWidth + height;
        textRect.y = 0;

        return textRect;
    }

    /**
     * Zeroes out all bytes in the given data.
     *
     * @param textData Byte array.
     */
    public static void clearBytes(byte[] textData)
    {
        if((textData == null) || (textData.length <= 0))
        {
            return;

        }

        for(int i = 0; i < textData.length; i++)
        {
            textData[i] = 0;		
        }
    }

    /**
     * Swaps two integers in a given int array.
     *
     * @param intValues Int array.
     * @param indexOne First index location.
     * @param indexTwo Second index location.
     */
    public void swapInts(int intValues[], int indexOne, int indexTwo)
    {
    	int tmpVal;
    	
        // Leaves the array untouched when it is null, when either index is past the end, when the
        // indices are equal, or when their sum is not positive. The last check also rejects the
        // pair (0, 0).
        if((intValues == null) || (indexOne >= intValues.length) ||
                (indexTwo >= intValues.length) || (indexOne == indexTwo) ||
                ((indexOne + indexTwo) <= 0))
        {
            return;

        }

        tmpVal               = intValues[indexOne];
        intValues[indexOne] = intValues[indexTwo];
        intValues[indexTwo] = tmpVal;

    }
    
    /**
     * Copies one set of bytes to the given array.
     *
     * @param dstTextData Byte array of sufficient size to hold text.
     * @param srcTextData Source array to copy data from.
     * @param destIndex Destination index position.
     */
    public void copyBytes(byte[] dstTextData, byte[] srcTextData, int destIndex)
    {
        // Copies nothing, not even a partial range, unless the whole source fits at destIndex.
        if((dstTextData == null) || (srcTextData == null) || 
        		(dstTextData.length < srcTextData.length) || 
                ((destIndex + srcTextData.length) > dstTextData.length))
        {
            return;

        }

        for(int i = 0; i < srcTextData.length; i++)
        {
        	dstTextData[i + destIndex] = srcTextData[i];
            
        }
    }

    /**
     * Prepares the given text layout for rendering using specific
     * screen properties.
     *
     * @param dst Destination text object.
     */
    public static void initTextRenderer(TextLayout dst)
    {
        if(dst == null || textStyle == null)
        {
            return;

        }

        // Every render-state setter follows the same pattern on the one static textStyle: pull the
        // renderer's state in, change a few fields, then push it back. Changes left in textStyle
        // carry over to the next caller.
        dst.applyStyle(textStyle);								//sync local data
        
        textStyle.charSpacing = 1;				
        textStyle.lineSpacing = 2;				
        textStyle.backgroundColor = 0;
        textStyle.textColor = 0xff000000;
        textStyle.fontId = 0;
        textStyle.area.set(screenRect);
        dst.setStyle(textStyle);
        
    }

    /**
     * Prepares the specified HUD renderer for the screen.
     *
     * @param dst HUD renderer to use.
     */
    public static void initHudRenderer(HudRenderer dst)
    {
        if((dst == null) || ( hudSprite == null))
        {
            return;
        }

        // The HUD's inner text renderer gets the same base text setup before the HUD style is
        // applied on top of it.
        initTextRenderer(dst.textRenderer);
        dst.resetStyle();
        dst.applyHudStyle(hudSprite);
             
        hudSprite.valueStyle = -77;
        hudSprite.valueHighlightStyle = -76;
        
        hudSprite.labelStyle  = -79;
        hudSprite.labelHighlightStyle  = -78;
        
        hudSprite.drawBorder      = false;     
        hudSprite.drawShadow = false;
        
        hudSprite.highlightColor = 0xffff0000;
        
        // text color white
        hudSprite.textColor = 0xffffffff;
            
        hudSprite.horizontalSpacing  = 4;
        // Line height is one pixel more than the main renderer's font height.
        hudSprite.lineHeight = textRenderer.getFontHeight() + 1;
        hudSprite.verticalSpacing = 8;
            
        dst.setHudStyle(hudSprite);
        
    }

    /**
     * Sets the cursor location.
     *
     * @param x X value.
     * @param y Y value.
     */
    public void setCursor(int x, int y)
    {
        cursorRect   = new Rect2();
        cursorRect.x = x;
        cursorRect.y = y;
        cursorRect.width = 1;
        cursorRect.height = textRenderer.getFontHeight();

    }
    
    //returns the first value
    static int firstOf(int val1, int val2) {return val1;}
    
    /**
     * Sets the clip rectangle of the renderer's draw state.
     *
     * @param renderer Text renderer to update.
     * @param clipRect Clip rectangle to use.
     */
    public static void setClipRect(TextLayout renderer, Rect2 clipRect)
    {
    	if(renderer != null)
    	{
	        renderer.applyStyle(textStyle);								//sync local data
	        
	        textStyle.area.set(clipRect);
	        renderer.setStyle(textStyle);
    	}
    }

    /**
     * Applies the given style value and color to the renderer's draw state.
     *
     * @param renderer Text rendering device to control.
     * @param fontId Style value to render with.
     * @param color Color to render in.
     */
    public static void setRenderModeAndColor(TextLayout renderer, int fontId, int color)
    {
        int target;

        if(renderer != null)
        {
            target = firstOf(fontId, color);
            renderer.applyStyle(textStyle);									//sync local data
            textStyle.fontId = target;
            textStyle.textColor = color;
            renderer.setStyle(textStyle);
           
        }
    }
    
    public static void setRenderMode(TextLayout renderer, int fontId)
    {
        if(renderer != null)
        {
            renderer.applyStyle(textStyle);									//sync local data
        
            textStyle.fontId = fontId;
            
            renderer.setStyle(textStyle);
           
        }
    }
    
    /**
     * Applies the given style value, color and palette to the renderer's
     * draw state.
     *
     * @param renderer Text rendering device to control.
     * @param fontId Style value to render with.
     * @param color Color to render in.
     * @param paletteId Palette value.
     */
    public static void setRenderModeColorAndPalette(TextLayout renderer, int fontId,
            int color, byte paletteId)
    {
        int target;

        if(renderer != null)
        {
            target = firstOf(fontId, color);
            renderer.applyStyle(textStyle);									//sync local data
           
            textStyle.fontId = target;
            textStyle.textColor = color;
            textStyle.lineSpacing = paletteId;											
            
            renderer.setStyle(textStyle);
            
        }
    }

    /**
     * Sets the color in the renderer's draw state.
     *
     * @param renderer Text rendering device to control.
     * @param color Color to use.
     */
    public static void setBorderColor(TextLayout renderer, int color)
    {
        if(renderer != null)
        {
        	renderer.applyStyle(textStyle);									//sync local data      
            textStyle.textColor = color;
            renderer.setStyle(textStyle);
        }
    }
    
    /**
	 * Gets the height of the scroll text overlay.
	 *
	 * @return a <code>int</code> value.
	 */
	public static int getTopBarHeight()
	{
	    int result;
	    
	    result = overlay.getHeight();
	
	    return result;
	}
	
	/**
	 * Gets the height of the bottom bar rendering area.
	 *
	 * @return a <code>int</code> value.
	 */
	public static int getBottomBarHeight()
	{
		int result;
	    
	    result = bannerTexture.getHeight();
	
	    return result;
	}
    
    /**
     * Given two indices into the team names array, draws them in the
     * bottom banner, the first on the left and the second on the right.
     * An index of -1 skips that side.
     */
    public static void drawTeamLabels(int idxA, int idxB, 
    	boolean playersOnLeft, Painter target)
    {
    	int patchWidth, poY, rhsX, barY;
            
        setClipRect(textRenderer, screenRect);
        setRenderModeAndColor(textRenderer, 0, 0xffffffff);

        patchWidth = bannerTexture.getHeight();    
        
        Rect2 intViewA = new Rect2();
        Rect2 intViewB = new Rect2();
        
		int poX = 4;
		
		//text row centered vertically in the banner
		poY = screenHeight - ((patchWidth + textRenderer.getFontHeight()) >> 1);
		
		// Both widths start at 4 so the filled bar extends 4 pixels past the text.
		int lhTextWidth = 4;
		int rhTextWidth = 4;
		
		//1. draw team a on left
        if(idxA != -1 && messagesA[idxA] != null)
        {
            barY = screenHeight - patchWidth;
            
            lhTextWidth += textRenderer.measureWidth(messagesA[idxA].getBytes(), 0,
            	messagesA[idxA].length());
            
            intViewA.height = patchWidth;
            intViewA.setBounds(0, barY, lhTextWidth, patchWidth);	
       
            canvas.fillRect(intViewA, 0xff014e6b, true);
           
            // The banner image is drawn just right of the filled bar, so the bar and image form
            // one strip.
            canvas.drawRegion(bannerTexture, intViewA.x + intViewA.width, 
            	screenHeight - bannerTexture.getHeight(), 0,0, bannerTexture.getWidth(), 
            	bannerTexture.getHeight(),
            	0, 
            	1);
            
            textRenderer.drawText(target, poX, poY, messagesA[idxA].getBytes(), 0, 8);
        }

        //2. draw team b on right
        if(idxB != -1 && messagesA[idxB] != null)
        {
            rhsX = screenWidth - 
            	textRenderer.measureWidth(messagesA[idxB].getBytes(), 
            		0, messagesA[idxB].length());
            
            barY = screenHeight - patchWidth;
            
            rhTextWidth += textRenderer.measureWidth(messagesA[idxB].getBytes(), 0,
            	messagesA[idxB].length());
            
            intViewA.height = patchWidth;
                        
            // The bar starts 4 pixels left of the text so the margin sits on the inner side.
            intViewB.setBounds(rhsX - 4, barY, rhTextWidth, patchWidth);	
       
            canvas.fillRect(intViewB, 0xff014e6b, true);
            
            canvas.drawRegion(bannerTexture, rhsX - bannerTexture.getWidth() - 4, 
            	screenHeight - bannerTexture.getHeight(), 0,0, bannerTexture.getWidth(), 
            	bannerTexture.getHeight(),
            	1, 
            	1);
            
            textRenderer.drawText(target, -4, poY, 
            	messagesA[idxB].getBytes(), 
                0, 16);
        }
        
    }
    
    public static void initBackground()
    {
    	if(backgroundTexture == null)
		{
			backgroundTexture = new Bitmap();
			backgroundTexture.load(47104, null);
			
		}
    	
    	Resources.releaseMemory();
    }
    
    public static void setBlendMode(int mode)
	{
		// Both textures are released first, so each case always loads a fresh pair. A mode other
		// than 0, 1 or 2 leaves both null.
		releaseBlendTextures();
		
		switch(mode)
		{
			case 0:
				if(blendTextureMain == null)
				{
					blendTextureMain = new Bitmap();
					blendTextureMain.load(30722, null);
					
				}
				
				if(blendTextureAux == null)
				{
					blendTextureAux = new Bitmap();
					blendTextureAux.load(30720, null);
					
				}
			
				break;
				
			case 1:
				if(blendTextureMain == null)
				{
					blendTextureMain = new Bitmap();
					blendTextureMain.load(34818, null);
					
				}
				
				if(blendTextureAux == null)
				{
					blendTextureAux = new Bitmap();
					blendTextureAux.load(34816, null);
					
				}
			
				break;
			
			case 2:
				if(blendTextureMain == null)
				{
					blendTextureMain = new Bitmap();
					blendTextureMain.load(34819, null);
					
				}
				
				if(blendTextureAux == null)
				{
					blendTextureAux = new Bitmap();
					blendTextureAux.load(34817, null);
					
				}
			
				break;
				
		}
		
		// Called after loading, as in initBackground.
		Resources.releaseMemory();
		
	}
    
    public static void releaseBlendTextures()
	{
		if(blendTextureMain != null)
		{
			blendTextureMain.destroy();
			blendTextureMain = null;
			
		}
				
		if(blendTextureAux != null)
		{
			blendTextureAux.destroy();
			blendTextureAux = null;
			
		}
				
	}
	
    
    public static void drawRunSummary()
	{
		if(!showRunSummary) return;
		
		int runsToWin, ballsRemain, wktsInHand, runRateWhole, runRatePart,
			ballRateWhole, ballRatePart;
	    
	    String stats, label, tmp;
	    
	    int topPadding, s3H, yOff;
	    
		//1. runs to win
		runsToWin = (GameScreen.stage.controls.getOpponentRuns() + 1) - GameScreen.stage.controls.getRuns();
		label = new StringBuffer("RUNS REQUIRED: ")
			.append(runsToWin).toString();    
		
		// Balls left, counting the rest of the current over plus every later full over. With 6
		// balls per over, 5 overs, 2 overs bowled and ballIndex 4: 6*(5-2-1) + (6-4) = 14.
		ballsRemain = (GameScreen.stage.controls.ballsPerOver * 
			(totalOvers - (GameScreen.stage.controls.oversBowled) - 1)) + 
			(GameScreen.stage.controls.ballsPerOver - GameScreen.stage.controls.ballIndex);
		
		stats = new StringBuffer("BALLS REMAINING: ").append(ballsRemain).toString();
		
		// Wickets in hand are counted against a fixed 10, not startWickets.
		wktsInHand = (10 - GameScreen.stage.controls.getWickets());
		
		tmp = new StringBuffer("WICKETS IN HAND: ").append(wktsInHand).toString();
		
		//curr run rate
		int runsScored = GameScreen.stage.controls.getRuns();
		int ballsBowled = (GameScreen.stage.controls.oversBowled * GameScreen.stage.controls.ballsPerOver) 
			+ GameScreen.stage.controls.ballIndex;
		int totalBallsScored;     
		runRateWhole = 0;
		runRatePart = 0;
		
		if(ballsBowled > 0)
		{
			// Run rate per over in fixed point with two decimals. With 45 runs off 20 balls at 6
			// per over: 45*100*6/20 = 1350, shown as "13.50". The ballsBowled > 0 guard keeps this
			// from dividing by zero on the first ball.
			totalBallsScored = (runsScored * 100) * (GameScreen.stage.controls.ballsPerOver) / ballsBowled; 
			runRateWhole = (totalBallsScored / 100);
			runRatePart = (totalBallsScored % 100);
		}
		
		String tmp2 = new StringBuffer("CURRENT RUN RATE: ")
			.append(runRateWhole).append(".").append(runRatePart / 10).append(runRatePart % 10).toString();
		
		//req run rate
		ballRateWhole = 0;
		ballRatePart = 0;
		
		if(ballsRemain > 0)
		{
			// Same fixed-point form for the rate still needed. With 21 runs needed off 14 balls at
			// 6 per over: 21*100*6/14 = 900, shown as "9.00". When no balls remain the rate stays
			// 0.00.
			totalBallsScored = ((runsToWin) * 100) * (GameScreen.stage.controls.ballsPerOver) / ballsRemain; 
			ballRateWhole = (totalBallsScored / 100);
			ballRatePart = (totalBallsScored % 100);
		}
			
		String tmp3 = new StringBuffer("REQUIRED RUN RATE: ")
			.append(ballRateWhole).append(".").append(ballRatePart / 10).append(ballRatePart % 10).toString();
		
		String heading = "TO WIN";
		
		String[]  data = {label, stats, tmp,	//0 - 2
			tmp2,   							//3
			tmp3};								//4
	
		//determine panel area
		topPadding = 2;

		// Panel height is one text row per line plus padding above, between and below. With 5
		// lines, a 10-pixel row and padding 2: 50 + 2*6 = 62.
		s3H = (textRenderer.getCharWidth(ChoiceMenu.fontHeader) * data.length) + 
			(topPadding * (data.length + 1));

		//panel sits above the HUD
		yOff = GameScreen.hudPanel.y - s3H - ChoiceMenu.panelImage.height 
			- (textRenderer.getCharWidth(ChoiceMenu.fontHeader) >> 1) + 3;
		
		//tab panels - headings
		canvas.drawRegion(ChoiceMenu.panelImage, 0, yOff, 0, 0, ChoiceMenu.panelImage.width, ChoiceMenu.panelImage.height,
			0, 1);
		
		canvas.drawRegion(ChoiceMenu.panelImage, screenWidth - ChoiceMenu.panelImage.width, yOff, 0, 0, ChoiceMenu.panelImage.width,  
			ChoiceMenu.panelImage.height, 0, 1); 
		
		//header row					
		setRenderModeAndColor(textRenderer, ChoiceMenu.fontMain, 0xff000000);
			
		//draw heading text
		textRenderer.drawText(canvas, ChoiceMenu.panelImage.height, 
			yOff + ChoiceMenu.panelImage.height - textRenderer.getCharWidth(ChoiceMenu.fontMain) - 1, 
			heading.getBytes(), 0, 8);
		
		canvas.fillArea(0, yOff + ChoiceMenu.panelImage.height, screenWidth, s3H + 2, 0xff011f2b, true);
		
		setRenderModeAndColor(textRenderer, ChoiceMenu.fontHeader, 0xffffffff);
		
		//distance between lines 	
		int yTextOffset = 2 + textRenderer.getCharWidth(ChoiceMenu.fontHeader);
											
		//draw main text
		for(int j = 0; j < data.length; j++)
		{										
			// Text starts 2 pixels below the tab, matching the 2 extra pixels in the filled
			// height.
			int lineY = yOff + ChoiceMenu.panelImage.height + 2 + yTextOffset * j;

			textRenderer.drawText(canvas, 5, lineY, data[j].getBytes(), 0, 8);

		}
   
	}
    
	/**
	 * Draws the centered background, the header image unless screen 2
	 * is active, and the overlay image when it is shown.
	 */
	public static void drawHeader()
	{
		// Centers the background. It goes negative when the texture is wider than the screen; for
		// example, a 256-pixel texture on 240 gives -8.
		int x = screenWidth - backgroundTexture.width;
		x >>= 1;
		int y = screenHeight - backgroundTexture.height;
		y >>= 1;
		
		canvas.drawRegion(backgroundTexture, x, y, 
			0, 0, backgroundTexture.width, backgroundTexture.height, 
			0,  0);
		
		if(CricketCanvas.getInstance().screenManager.getScreenId() != 2)
		{
			x = screenWidth - ChoiceMenu.headerImage.width;
			x >>= 1;
					
			canvas.drawRegion(ChoiceMenu.headerImage, x, 11, 0, 0,
				ChoiceMenu.headerImage.width, ChoiceMenu.headerImage.height, 
				0, 1);
			
		}

        if(ChoiceMenu.backgroundImage != null)
        {
        	if(showOverlay)
        	{
	        	canvas.drawRegion(ChoiceMenu.backgroundImage, 0, 0, 
	        		0, 0, ChoiceMenu.backgroundImage.width, ChoiceMenu.backgroundImage.height, 
	        		0,  1);
        	}
        	
        }
            
	}
	
	/**
     * Loads a set of strings from resource. Each line becomes one string,
     * '~' becomes a newline and '#' ends the data.
     *
     * @param asset Resource id.
     * @param strTarget Array receiving the strings.
     */
    public void loadStrings(int asset, String[] strTarget)
    {
        char  tmpChar;
        ByteArrayInputStream bat;
        int index;

        index = 0;
        
        byte[] tmpStr = Resources.loadBytes(asset);
    	
    	bat   = new ByteArrayInputStream(tmpStr);            
           
        tmpChar = (char)bat.read();
        
        while(tmpChar != '#' && tmpChar != (char)-1)
        {        	
        	// strTarget must have at least one slot per line before '#', or this indexing throws
        	// ArrayIndexOutOfBoundsException.
        	strTarget[index] = "";
        	
        	while(tmpChar != '\n' && tmpChar != '\r' && tmpChar != (char)-1)
        	{   
        		//check for a newline within the text
        		
        		if(tmpChar == 126)		// '~'
        		{            			
        			strTarget[index] = new StringBuffer(strTarget[index])
        				.append('\n').toString();
        		}
        		
        		else{
	        		strTarget[index] = new StringBuffer(strTarget[index])
	        			.append(tmpChar).toString();
        		}       		
        		tmpChar = (char)bat.read();
        	}
        	
        	// Reads past the line break and skips one more '\n' or '\r', so a "\r\n" pair ends a
        	// single line. A single blank line after "\n" is swallowed the same way.
        	tmpChar = (char)bat.read();
        	if(tmpChar == '\n' || tmpChar == '\r')
        		tmpChar = (char)bat.read();
        	        	        
        	index++;
                
        }
    }
    
    /**
     * Reads comma separated ints up to '$' into rows of lineSize values.
     * With rowIdx -1 all rows are filled, else only that row's values are read.
     */
    public int[][] loadIntGrid(int dataSource, int lineSize, int rowIdx)
    {
    	int[][] ret;
    	
    	int comma = 0;
    	
    	char  tmpChar;   
    	ByteArrayInputStream bat;
    	int riff, line;        
        
        line = 0;
    	
    	//sort out grid size    	
    	byte[] data = Resources.loadBytes(dataSource);
    	
    	bat   = new ByteArrayInputStream(data);            
        riff = bat.read(); 
        
        tmpChar = (char)riff;
        
        StringBuffer tmp = new StringBuffer();
        int colIdx = 0;
    	
        // First pass only counts commas to size the grid. Every value, the last included, must be
        // followed by a comma, and the data must contain '$', since the loop stops on nothing
        // else.
        while(tmpChar != '$')
        {
        	if(tmpChar == ',')
        		comma ++ ;
        		        	
        	riff = bat.read();
    		tmpChar = (char)riff;
        	
        }
     	    	
    	// Rows are commas / lineSize, and a partial trailing row is dropped. With 7 commas and
    	// lineSize 3 there are 2 rows, and the seventh value is never stored.
    	ret = new int[comma / lineSize][lineSize];
    	
    	// The data is loaded again because the first stream was read to the end.
    	data = Resources.loadBytes(dataSource);   
    	bat   = new ByteArrayInputStream(data);            
        riff = bat.read(); 
        
        tmpChar = (char)riff;
    	
    	while(tmpChar != '$')
        {
        	if(tmpChar == ',')
        	{
        		ret[line][colIdx] = FrameCanvas.parseInt(
        			tmp.toString().trim(), 0);
        		
        		tmp.delete(0, tmp.length());
        		
        		colIdx++;
        		
        		if(colIdx == lineSize)
        		{
        			line++;
        			colIdx = 0;        			
        		}       		
        	}        	
        	
        	else if(rowIdx == line || rowIdx == -1)						//filter on row index for line
        	{
	        	tmp.append(tmpChar);	        	
        	}
        	
        	riff = bat.read();
    		tmpChar = (char)riff;
        	
        }
    	
    	return ret;    	
    }
    
    public int countLines(int dataSource)
    {
    	int lines = 0;
    	
    	ByteArrayInputStream bat;
    	int riff;    	
    	
    	byte[] data = Resources.loadBytes(dataSource);
    	
    	bat   = new ByteArrayInputStream(data);            
        riff = bat.read(); 
        
        //count line breaks ('\n' or '~') up to '#', and a last line that the data ends without either
        while((char)riff != '#' && riff != -1)
        {
        	// '~' counts as a line break here, matching its use as a newline marker in
        	// loadStrings.
        	if((char)riff == '\n' || (char)riff == '~') lines++;        	
        	riff = bat.read(); 
    		        	
        }
        // Data that ends without '#' counts its last line too, even when it has no trailing break.
        if(riff == -1) lines++;
    	
    	return lines;

    }
	
    public static String bytesToString(byte[] data)
	{
		String ret = "";
		
		for(int i = 0 ; i < data.length; i++)
		{
			ret = new StringBuffer(ret).append((char)data[i]).toString();
		}
		
		return ret;		
	}
}
