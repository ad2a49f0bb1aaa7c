package unnamed;

public class Snapshot 
{
  final Stage activity;
  
  ClipRegion[] particles;
  Vector2 origin;
  Vector3 motion;
  float time;
  public int frameA;
  int frameB;
  int frameC;
  int frameD;
  int frameE;
  int frameF;
  int frameG;
  
  public Snapshot(Stage activity)
  {
    this.activity = activity;
    
    particles = new ClipRegion[5];
    for (int i = 4; i >= 0; i--)
    {
      particles[i] = new ClipRegion();
    } // for all particle streams
    
    origin = new Vector2();
    motion = new Vector3();
    
    reset();
  } // constructor
  
  public void reset()
  {
    for (int i = 4; i >= 0; i--)
    {
      particles[i].reset();
    } // for all particle streams
    
    origin.reset();
    motion.reset();
    time = -1f;
    frameA = -1;
    frameB = -1;
    frameC = -1;
    frameD = -1;
    frameE = -1;
    frameF = -1;
    frameG = -1;
  } // method reset
  
  public void copyFrom(Snapshot other)
  {
    for (int i = 4; i >= 0; i--)
    {
      particles[i].copyFrom(other.particles[i]);
    } // for all particle streams
    
    origin.copyFrom(other.origin);
    motion.copyFrom(other.motion);
    
    time = other.time;
    frameA = other.frameA;
    frameB = other.frameB;
    frameC = other.frameC;
    frameD = other.frameD;
    frameE = other.frameE;
    frameF = other.frameF;
    frameG = other.frameG;
  } // method copyFrom
  
} // class Snapshot
