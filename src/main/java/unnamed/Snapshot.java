/*
 * Keeps a resettable, copyable state record tied to one Stage: five ClipRegion entries, a
 * position, a direction, a timing and several integer indices. The constructor allocates every
 * object once and then calls reset. After that, reset and copyFrom only write into those existing
 * objects.
 */
package unnamed;

public class Snapshot 
{
  final Stage activity;
  
  ClipRegion[] regions;
  Vector2 position;
  Vector3 direction;
  float timing;
  public int pocket;
  int facing;
  int targetIndex;
  int frameCount;
  int slot;
  int regionIndex;
  int targetFrame;
  
  public Snapshot(Stage activity)
  {
    this.activity = activity;
    
    regions = new ClipRegion[5];
    // The array size and this loop bound must both stay 5, because reset and copyFrom use the same
    // fixed bound.
    for (int i = 4; i >= 0; i--)
    {
      regions[i] = new ClipRegion();
    } // for all particle streams
    
    position = new Vector2();
    direction = new Vector3();
    
    reset();
  } // constructor
  
  public void reset()
  {
    for (int i = 4; i >= 0; i--)
    {
      regions[i].reset();
    } // for all particle streams
    
    position.reset();
    direction.reset();
    // The value -1 marks each scalar field as unset.
    timing = -1f;
    pocket = -1;
    facing = -1;
    targetIndex = -1;
    frameCount = -1;
    slot = -1;
    regionIndex = -1;
    targetFrame = -1;
  } // method reset
  
  public void copyFrom(Snapshot other)
  {
    for (int i = 4; i >= 0; i--)
    {
      // other must hold at least five regions, which any Snapshot built by this constructor does.
      regions[i].copyFrom(other.regions[i]);
    } // for all particle streams
    
    position.copyFrom(other.position);
    direction.copyFrom(other.direction);
    
    timing = other.timing;
    pocket = other.pocket;
    facing = other.facing;
    targetIndex = other.targetIndex;
    frameCount = other.frameCount;
    slot = other.slot;
    regionIndex = other.regionIndex;
    targetFrame = other.targetFrame;
  } // method copyFrom
  
} // class Snapshot
