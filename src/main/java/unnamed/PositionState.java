/*
 * Stores one moving position for its owning MatchRecord: the current point, start and end points,
 * and speeds on three axes. reset marks every field -1 and sets size to 36, since it adds 4 for
 * each of the nine fields. copyFrom copies every field including size, and setPosition changes
 * only x and y.
 */
package unnamed;

public class PositionState 
{
  final MatchRecord owner;
  
  public int x;
  public int y;
  public int startX;
  public int startY;
  public int endX;
  public int endY;
  public int speedX;
  public int speedY;
  public int speedZ;
  
  public int size;
  
  public PositionState(MatchRecord owner)
  {
    this.owner = owner;
    reset();
  } // constructor
  
  public void reset()
  {
    size = 0;
	x = -1;
    size += 4;
	y = -1;
    size += 4;
    startX = -1;
    size += 4;
    endX = -1;
    size += 4;
    startY = -1;
    size += 4;
    endY = -1;
    size += 4;
    speedX = -1;
    size += 4;
    speedY = -1;
    size += 4;
    speedZ = -1;
    size += 4;
  } // method reset
  
  public void copyFrom(PositionState other)
  {
    x = other.x;
    y = other.y;
    startX = other.startX;
    endX = other.endX;
    startY = other.startY;
    endY = other.endY;
    speedX = other.speedX;
    speedY = other.speedY;
    speedZ = other.speedZ;
    size = other.size;
  } // method copyFrom
  
  // Set the full position of the sprite
  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  } // method setPosition
  
} // class PositionState
