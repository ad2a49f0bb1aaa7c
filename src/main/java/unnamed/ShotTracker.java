/*
 * Records where each delivery went and draws a summary board of them. addShot and applyShotPower
 * build the static shotPath list, addTrailPoint fills the static ballTrail list, and clearTrails
 * empties them. drawScoreboard replays each stored shot through a ProjectileSimulator and plots
 * its path pixel by pixel, coloured by the code applyShotPower stored. It then adds the headings,
 * the overs and total, and a colour key. The static lists and game reference are shared by all
 * instances and set up by the constructor, so the static methods need an instance to have been
 * created first.
 */
package unnamed;

import java.util.Vector;

public class ShotTracker
{
  final byte KIND_A = (byte)7;
  final byte KIND_B = (byte)2;
  final byte KIND_C = (byte)3;
  
  /**
   * Static and replaced by each constructor, so clearTrails and addTrailPoint use the most
   * recently built tracker's game.
   */
  private static GameScreen game; // The top-level state object for this design
  
  boolean shotActive;
  Vector2 ballPos;
  
  public static Vector ballTrail; // Points describing the ball trail
  /**
   * Each group holds four elements: start Vector2, target Vector2, Float elevation, and a Float
   * colour code that starts as -10 until applyShotPower replaces it.
   */
  public static Vector shotPath; // Shots stored as (from, to, elevation, colour index) groups
  
  Bitmap overlay;  // Overlay bitmap
  
  int[] ballPalette =
  {0xff000000, 0xfff7f701, 0xffffffff, 0xfffa00da, 0xff00fff6, 0xffffffff, 0xff000cff, 0xffa40000};
  int shotColorIndex;
  /**
   * Indexed by the colour code of each shot in drawScoreboard and by the key swatches.
   */
  int[] trailPalette = 
  {0xff00fff6, 0xff000cff, 0xffffffff, 0xfffa00da, 0xffa40000, 0xffffffff, 0xff000cff, 0xffa40000};
 
  public float scaleX;
  public float scaleY;
      
  public ShotTracker(GameScreen game)
  {
    ShotTracker.game = game;
    
    shotActive = false;
    ShotTracker.ballTrail = new Vector();
    ShotTracker.shotPath = new Vector();
    ballPos = new Vector2();
  }
  
  /**
   * Creates the overlay only once, so repeated calls keep the same bitmap.
   */
  public void showOverlay()
  {
    if (overlay == null)
    {
      overlay = new Bitmap();
      overlay.create(48128,null);
    }
    Resources.flush();
  } // method showOverlay
  
  public void hideOverlay()
  {
    if (overlay != null)
    {
      overlay.destroy();
      overlay = null;
    }
    Resources.flush();
  } // method hideOverlay
  
  /**
   * Outcome 2 clears both lists. Result 2048 or state 10 clears ballTrail, and result 4096 clears
   * it too.
   */
  public static void clearTrails()
  {
    if (game.cricketGame.lastOutcome == 2)
    {
      ballTrail.removeAllElements();
      ShotTracker.shotPath.removeAllElements();
    }
    if ((GameScreen.stage.controls.hasResult(2048)) || (GameScreen.state == 10)) ballTrail.removeAllElements();
    // This line is outside the if above, so shotPath is emptied on every call.
    ShotTracker.shotPath.removeAllElements();
    if (GameScreen.stage.controls.hasResult(4096)) ballTrail.removeAllElements();
  } // method clearTrails
  
  /**
   * Each point adds four Floats, x, y and two -10 fillers, matching the four-element grouping of
   * shotPath.
   */
  public static void addTrailPoint(float x, float y)
  {
    if (game.cricketGame.lastOutcome == 2) return;
    ShotTracker.ballTrail.addElement(new Float(x));
    ShotTracker.ballTrail.addElement(new Float(y));
    ShotTracker.ballTrail.addElement(new Float(-10));
    ShotTracker.ballTrail.addElement(new Float(-10));
  } // method addTrailPoint
  
  /**
   * The codes match the key in drawScoreboard: 7 WKT for results 4, 8, 16 or 32; 2 NO BALL for 64;
   * 3 WIDE for 128; 1 RUN for a positive power; otherwise 0 DOT.
   */
  public void applyShotPower(int powerLevel)
  {
    if (game.cricketGame.lastOutcome == 2) return;
    if (ShotTracker.shotPath.size() > 0)
    {
      float hitPower = (float)powerLevel;
      if (GameScreen.stage.controls.hasResult(4)  || 
          GameScreen.stage.controls.hasResult(32)  ||
          GameScreen.stage.controls.hasResult(4)  ||
          GameScreen.stage.controls.hasResult(8) || 
          GameScreen.stage.controls.hasResult(16))
      {
        powerLevel = 0;
        hitPower = 7.0f;
      }
      else if (GameScreen.stage.controls.hasResult(64))
      {
        powerLevel = 0;
        hitPower = 2.0f;
      }
      else if (GameScreen.stage.controls.hasResult(128))
      {
        powerLevel = 0;
        hitPower = 3.0f;
      }
      // Only reached when no result above matched, because those branches set powerLevel to 0.
      if (powerLevel > 0) hitPower = 1;
      // Replaces the colour slot of the newest group, which is the list's last element.
      ShotTracker.shotPath.removeElementAt(ShotTracker.shotPath.size() - 1);
      ShotTracker.shotPath.addElement(new Float(hitPower));
    } // if there's a shot path available
  } // method applyShotPower
  
  /**
   * Skipped when the last outcome is 2. The caller's target object is changed when it nudges
   * duplicates.
   */
  public void addShot(Vector2 pos,Vector2 target,float elevation)
  {
    if (game.cricketGame.lastOutcome == 2) return;
    for (int i = 0; i < ShotTracker.shotPath.size(); i+= 4)
    {
      Vector2 prev = (Vector2)ShotTracker.shotPath.elementAt(i + 1);
      Vector2 curr = (Vector2)ShotTracker.shotPath.elementAt(i);
      if (prev.x == target.x && prev.y == target.y && curr.x == pos.x && curr.y == pos.y)
      {
        target.x += CricketGame.randomRange(-2, 2);
        target.y += CricketGame.randomRange(-2,2);
        // Set to -4 so the loop increment restarts the scan at 0 and checks the nudged target
        // against every stored shot again.
        i = -4;
      }
    }
    ShotTracker.shotPath.addElement(pos);
    ShotTracker.shotPath.addElement(target);
    ShotTracker.shotPath.addElement(new Float(elevation));
    ShotTracker.shotPath.addElement(new Float(-10));
    shotColorIndex = Stage.level.bowlerIndex;
  } // method addShot
  
  /**
   * type selects the heading message 207 + type. The board is 170 rows tall, starting at boardTop.
   */
  public void drawScoreboard(int type)
  {
    CricketGame.drawHeader();

    // Get a bunch of commonly used dimensions
    int dy = CricketGame.textRenderer.getCharWidth(ChoiceMenu.fontItem);
    
    int dh = CricketGame.textRenderer.getCharWidth(ChoiceMenu.fontHeader);
    int boardTop = 11 + ChoiceMenu.panelImage.height + dy;

    int scoreX = GameScreen.stage.hud.anchor.x;

    // The left half starts one image width left of centre, so it meets the right half drawn at the
    // centre.
    int gx = (CricketGame.screenWidth >> 1) 
           - GameScreen.stage.backdrop.sprite.images[0].width;

    int y = boardTop;
    int sy = 50;
    int sh = 170;
    int scoreY = 76;
    // Draw the two mirrored halves of the pitch
    CricketGame.canvas.drawRegion(GameScreen.stage.backdrop.sprite.images[0],
                             gx, y,
                             0, sy, GameScreen.stage.backdrop.sprite.images[0].width,
                             sh, 0, 0);
    CricketGame.canvas.drawRegion(GameScreen.stage.backdrop.sprite.images[0],
                             CricketGame.screenWidth >> 1, y,
                             0, sy, GameScreen.stage.backdrop.sprite.images[0].width,
                             sh, 1, 0);
    
    // Swap the score copies with the temporary displays
    int savedX;
    int savedY;
    // Store old positions
    savedY = GameScreen.stage.hud.mainSprite.getPosition(0).y;
    // Saved so the HUD sprite can be drawn at the board position and then put back where normal
    // play expects it.
    savedX = GameScreen.stage.hud.mainSprite.getPosition(0).x;
    // Install new item positions at the display area
    GameScreen.stage.hud.mainSprite.setPosition(0, scoreX, scoreY);
    // Draw scores at display position
    GameScreen.stage.hud.mainSprite.draw(0);
    // Restore previous item positions
    GameScreen.stage.hud.mainSprite.setPosition(0, savedX, savedY);

    Rect2 clip = new Rect2();
    clip.setBounds(gx,y + ((dy*3) >> 1),
                   GameScreen.stage.backdrop.sprite.images[0].width*2,GameScreen.stage.backdrop.sprite.images[0].height - ((dy*3)>>1));
    ProjectileSimulator ptw = new ProjectileSimulator();
    // Any exception ends the plotting of all remaining shots without a message, for example a
    // colour slot still holding -10 indexes trailPalette out of range.
    try
    {
      // Enumerate over each ball delivery in the pitch
      for (int shot = 0; shot < ShotTracker.shotPath.size(); shot += 4)
      {
        // Get ball position data
        Vector2 pos = (Vector2)ShotTracker.shotPath.elementAt(shot);
        Vector2 target = (Vector2)ShotTracker.shotPath.elementAt(shot + 1);
        Float elevation = (Float)ShotTracker.shotPath.elementAt(shot + 2);
        Float colIndex = (Float)ShotTracker.shotPath.elementAt(shot + 3);

        ptw.setHeight(0);
        ptw.setBounceEnabled(true);
        ptw.setSpinEnabled(true);

        // Activate ball projection
        ptw.setActive(true);

        // Simulate ball trajectory
        ptw.launchToward(pos, target, elevation.floatValue(), 1.05f); 

        Rect2 pixel = new Rect2();

        // Steps the simulation by 0.005 until it reports finished; every step plots at most one
        // pixel.
        for (int flying = 1; flying != 0; )
        {
          // Update projection position
          ptw.update(0.005f);

          // Screen row of the trail pixel, shifted down onto the board
          int ballY = ptw.ballRect.y + 25;

          // Both bounds are exclusive, so pixels on the first row and beyond the last row are
          // dropped.
          if (ballY > boardTop && ballY < boardTop + 170)
          {
            pixel.setBounds(ptw.ballRect.x,
                              ballY,
                              1, 1);
            CricketGame.canvas.fillRect(pixel, trailPalette[colIndex.intValue()], true);

          } // if ball is within the board area

          // Stop once the ball has landed
          if (ptw.isFinished())
          {
           flying = 0;
          } 

        } // for all ball trajectory data points

      } // for all ball deliveries
      
    }
    catch (Exception e)
    {
    } // catch
    
    // Draw the title bar for the summary region 
    Rect2 ctr = new Rect2();
    ctr.x = 0;
    ctr.y = y;
    ctr.width = CricketGame.screenWidth;
    // Doubling and halving gives a title bar exactly dy pixels tall.
    ctr.height = (dy*2)>>1;
    
    byte[] bytes = CricketGame.messagesA[248].getBytes();

    CricketGame.setRenderModeAndColor(CricketGame.textRenderer,ChoiceMenu.fontMain, 0xff000000);
   
    // Draw headings
    CricketGame.canvas.drawRegion(ChoiceMenu.panelImage,
          0, y - ChoiceMenu.panelImage.height,
          0, 0,
          ChoiceMenu.panelImage.width , ChoiceMenu.panelImage.height,
          0,1);
    
    CricketGame.canvas.drawRegion(ChoiceMenu.panelImage,
          CricketGame.screenWidth-ChoiceMenu.panelImage.getWidth(), y - ChoiceMenu.panelImage.height,
          0, 0,
          ChoiceMenu.panelImage.width , ChoiceMenu.panelImage.height,
          0,1);
    

    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   ChoiceMenu.textX,
                                   y - ChoiceMenu.panelImage.height, bytes, 0, 8);
    CricketGame.canvas.fillRect(ctr, 0xff000000, true);

    // Subtraction binds before the shift, and ctr.height equals dy, so this gives 0 and y equals
    // ctr.y.
    y = ctr.y + (ctr.height - dy >> 1);
    // After a bowler key the colour index is refreshed from the current bowler, whose name is
    // shown below.
    if (GameScreen.bowlerKeys.contains(GameScreen.lastKey))
    {
      shotColorIndex = Stage.level.bowlerIndex;
    } // if
    
    CricketGame.setRenderModeAndColor(CricketGame.textRenderer,0, 0xfff6911c);
    
    bytes = CricketGame.messagesA[207 + type].getBytes();
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   ChoiceMenu.textX>>1,
                                   y, bytes, 0, 8);
    
    CricketGame.setBorderColor(CricketGame.textRenderer,-1);

 // Looks up the current bowler's name text through the channel chosen by classifyOutcome for the
 // stage state.
 bytes = CricketGame.controller.channels[game.cricketGame.classifyOutcome(1, GameScreen.stage.state)].entries[Stage.level.bowlers[shotColorIndex].playerId].text;

  CricketGame.textRenderer.drawText(CricketGame.canvas,
      -10, y,bytes, 0, 32);

    
    CricketGame.setRenderMode(CricketGame.textRenderer,ChoiceMenu.fontHeader);
    
    // Clear run summary background area
    Rect2 c2 = new Rect2();
    c2.x = 0;
    c2.y = boardTop + 170;
    c2.width = CricketGame.screenWidth;
    c2.height = dh*3 + 8;
    
    // Clear the background
    CricketGame.canvas.fillRect(c2, 0xff000000, true);
    
    byte b2[];
    
     String msg;
     // With 5 overs and 3 balls this reads "OVERS: 5.3"; with no balls in the over it reads
     // "OVERS: 5".
     if (GameScreen.stage.controls.getBallsInOver()<=0)
     {
     msg = "OVERS: " +GameScreen.stage.controls.getOvers()  ;
     }
     else
     {
     msg = "OVERS: " +GameScreen.stage.controls.getOvers() +"." + GameScreen.stage.controls.getBallsInOver() ;
     }
    
    String msg2 = "TOTAL: " + GameScreen.stage.controls.getRuns();

    // Wickets are shown only below 10, as "TOTAL: 120/4", so an all-out total reads "TOTAL: 120".
    if (GameScreen.stage.controls.getWickets()< 10) msg2 += ("/" +GameScreen.stage.controls.getWickets());

    b2 = msg2.getBytes();

    byte[] b3 = msg.getBytes();

    // Splits the spare height into three equal gaps: with dh 8, c2.height is 32 and the gap is 5,
    // so overs sit at c2.y+5 and the total at c2.y+18.
    int nynY = (c2.height-(2*dh))/3;
    int lgX = 5;

    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   -lgX,
                                   c2.y+nynY+dh+nynY, b2,0,16);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   -lgX,
                                   c2.y+nynY, b3,0,16);

    // Now draw the key to the trails
    Rect2 keymark = new Rect2();
    // The key has two columns of swatches dh square with 2 pixels between rows, each label
    // starting two swatch widths to the right.
    keymark.x = 5;
    keymark.y = c2.y + 2;
    keymark.width = dh ;
    keymark.height = dh;
    int dis1 = 2;
    CricketGame.canvas.fillRect(keymark,trailPalette[0], true);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   keymark.x + keymark.width * 2,
                                   keymark.y, "DOT".getBytes(),0,8);
   

    keymark.y += keymark.height + dis1;
    CricketGame.canvas.fillRect(keymark,trailPalette[1], true);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   keymark.x + keymark.width * 2,
                                   keymark.y, "RUN".getBytes(),0,8);
    

   keymark.y += keymark.height + dis1;
    CricketGame.canvas.fillRect(keymark,trailPalette[3], true);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   keymark.x + keymark.width * 2,
                                   keymark.y, "WIDE".getBytes(),0,8);
    

  // The second column starts four swatch widths right of the first and back at the top row.
  keymark.x += 4*keymark.width;
   keymark.y =c2.y +2;
   CricketGame.canvas.fillRect(keymark,trailPalette[2], true);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   keymark.x + keymark.width * 2,
                                   keymark.y, "NO BALL".getBytes(),0,8);
    

    keymark.y += keymark.height + dis1;
    CricketGame.canvas.fillRect(keymark,trailPalette[7], true);
    CricketGame.textRenderer.drawText(CricketGame.canvas,
                                   keymark.x + keymark.width * 2,
                                   keymark.y, "WKT".getBytes(),0,8);
    
    
bytes = null;
b2 = null;
b3 = null;

} // method drawScoreboard
}
