package unnamed;

public class ScrollText 
{
  final CricketGame owner;
  
  public Rect2 bounds; // Bounds of area allocated to scrolling text
  Rect2 textBox; // Bounds of actual text that is drawn with
  byte[] text; // Points to text to be scrolled
  long scrollTimer; // Timer for scrolling
  int textWidth; // Pixels moved per scroll step (width of one 'W')
  int backgroundColor;
  int textColor;
  byte fontId; // Font to draw the text in
  boolean scrolling; // Currently scrolling this text?
  boolean visible; // Currently visible for drawing?
  boolean finished; // Set while a pass started by restartScroll runs; new text is ignored meanwhile
  boolean loop; // Scrolling done in a loop?
  
  public ScrollText(CricketGame owner)
  {
    this.owner = owner;
    
    bounds = new Rect2();
    textBox = new Rect2();
    reset();
    fontId = 0;
    backgroundColor = 0;
    textColor = -1;
  } // constructor
  
  public void reset()
  {
    if (text != null)
    {
      text = null;
    }
    scrollTimer = 0;
    textWidth = 0;
    finished = false;
    loop = false;
    scrolling = true;
    visible = true;
  } // method reset
 
  // Return current visible height of this scroller
  public int getHeight()
  {
    if (visible) return bounds.height;
    return 0;
  } // method getHeight
  
  /**
   * Puts the text just past the right edge of bounds. Its width gets one extra 'W' so it travels
   * that much further before the pass ends.
   */
  public void updateTextPosition()
  {
    if (text != null)
    {
      textBox.x = bounds.x + bounds.width;
      textBox.y = bounds.y;
      textBox.width = CricketGame.textRenderer.measureWidthWithFont(text, fontId);
      textBox.width += textWidth;
      textBox.height = bounds.height;
    } // if
  } // method updateTextPosition
  
  /**
   * finished stays true until the text has fully left the area, so setText is ignored for the
   * whole pass.
   */
  public void restartScroll()
  {
    updateTextPosition();
    scrollTimer = 0;
    finished = true;
    scrolling = true;
    visible = true;
  } // method restartScroll
  
  /**
   * textBox keeps its old x and width until updateTextPosition runs.
   */
  public void setBounds(int x, int y, int width, int height)
  {
    bounds.setBounds(x, y, width, height);
    textBox.y = bounds.y;
    textBox.height = bounds.height;
  } // method setBounds
  
  public void setBackgroundColor(int backgroundColor)
  {
    this.backgroundColor = backgroundColor;
  } // method setBackgroundColor
  
  public void setStyle(byte fontId, int textColor)
  {
    this.fontId = fontId;
    this.textColor = textColor;
  } // method setStyle
  
  /**
   * Ignored for null or during a pass. New text restarts at the right edge but does not itself
   * start a pass.
   */
  public void setText(byte[] newText, boolean loop)
  {
    if ((newText == null) || (finished))
    {
      return ;
    }
    
    if (text != null)
    {
      text = null;
    }
    
    text = newText;
    this.loop = loop;
    
    byte[] dummy = new byte[1];
    dummy[0] = (byte)'W';
    textWidth = CricketGame.textRenderer.measureWidthWithFont(dummy, fontId);
    
    updateTextPosition();
  } // method setText
  
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  } // method setVisible
  
  /**
   * One step of textWidth pixels per 100 ms; the timer is zeroed, not reduced, so leftover time is
   * lost and at most one step happens per call. With bounds at x 0 and 100 wide, 60-pixel text and
   * a 10-pixel 'W', the box is 70 wide and the pass ends after 17 steps at x -70.
   */
  public void update(long ms)
  {
    // Nothing is drawn, not even the background, while the run summary is shown.
    if (CricketGame.showRunSummary) return ;
    
    if (visible)
    {
      CricketGame.canvas.fillRect(bounds, backgroundColor, true);
      
      if (text != null)
      {
        if (scrolling)
        {
          scrollTimer += ms;
          if (scrollTimer >= 100)
          {
            scrollTimer = 0;
            if (textBox.x > bounds.x - textBox.width)
            {
              textBox.x -= textWidth;
            } // if
            else
            {
              finished = false;
              scrolling = false;
              if (loop)
              {
                restartScroll();
              } // if
            } // if
          } // if
        } // if
        
        if (visible)
        {
          CricketGame.setRenderModeAndColor(CricketGame.textRenderer,fontId, textColor);
          CricketGame.setClipRect(CricketGame.textRenderer,textBox);
          CricketGame.textRenderer.drawText(CricketGame.canvas,0, 0, text, 0, 10);
        } // if
      } // if
    } // if
  } // method update
  
} // class ScrollText
