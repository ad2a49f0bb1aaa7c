/*
 * Holds one animation entry for its owning Innings: a slot index, a position with offsets, a
 * current and maximum alpha, and a visibility flag. reset restores the defaults, and copyFrom
 * copies every field except visible, so the target keeps its own visibility.
 */
package unnamed;

public class AnimState 
{
  final Innings owner;
  
  int index;
  int x;
  int y;
  int offsetX;
  int offsetY;
  int alpha;
  int maxAlpha;
  int size;
  boolean visible;
  
  public AnimState(Innings owner)
  {
    this.owner = owner;
    reset();
  } // constructor
  
  public void copyFrom(AnimState other)
  {
    index = other.index;
    x = other.x;
    y = other.y;
    offsetX = other.offsetX;
    offsetY = other.offsetY;
    alpha = other.alpha;
    maxAlpha = other.maxAlpha;
    size = other.size;
  } // method copyFrom
    
  public void reset()
  {
    // size counts 4 for each int reset after index, 7 in all, so it ends at 28.
    size = 0;
    index = -1;
    size += 4;
    x = 0;
    size += 4;
    y = 0;
    size += 4;
    offsetX = 0;
    size += 4;
    offsetY = 0;
    size += 4;
    alpha = 0;
    size += 4;
    maxAlpha = 142;
    size += 4;
    visible = false;
  } // method reset
    
} // class AnimState
