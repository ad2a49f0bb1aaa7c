/*
 * Holds one sprite's drawing record for its owning Innings: index, position, size, left and top,
 * and flags. reset sets index to -1 and the rest to 0, with size ending at 32 after eight steps of
 * 4. copyFrom copies all nine fields.
 */
package unnamed;

public class SpriteState 
{
  final Innings owner;
  
  int index;
  int x;
  int y;
  int width;
  int height;
  int left;
  int top;
  int flags;
  int size;
  
  public SpriteState(Innings owner)
  {
    this.owner = owner;
    reset();
  } // constructor
  
  public void copyFrom(SpriteState other)
  {
    index = other.index;
    x = other.x;
    y = other.y;
    width = other.width;
    height = other.height;
    left = other.left;
    top = other.top;
    flags = other.flags;
    size = other.size;
  } // method copyFrom
  
  public void reset()
  {
    size = 0;
    index = -1;
    size += 4;
    x = 0;
    size += 4;
    y = 0;
    size += 4;
    width = 0;
    size += 4;
    height = 0;
    size += 4;
    left = 0;
    size += 4;
    top = 0;
    size += 4;
    flags = 0;
    size += 4;
  } // method reset
  
} // class SpriteState
