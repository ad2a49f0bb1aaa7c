package unnamed;

// A shot definition (one per batsman animation): for each of up to 5 regions, the frame the bat meets the ball in,
// the offset of the contact row from the batsman, the lead time and the bat region in frame coordinates.
public class ShotDefinition
{
	public int regionCount;
	public int frameCount;
	public int defaultRegion;
	public int[] frames = new int[5];
	public Vector2[] offsets = new Vector2[5];
	public float[] timings = new float[5];
	public ClipRegion[] regions = new ClipRegion[5];

	public ShotDefinition(Stage stage)
	{
		// Offsets and regions are allocated once; reset clears them in place.
		for (int i = 4; i >= 0; i--)
		{
			offsets[i] = new Vector2();
			regions[i] = new ClipRegion();
		}
		reset();
	}

	public void reset()
	{
		regionCount = 0;
		frameCount = 0;
		defaultRegion = -1;
		for (int i = 4; i >= 0; i--)
		{
			// -1 marks a region not in use; defaultRegion -1 means none.
			frames[i] = -1;
			offsets[i].reset();
			timings[i] = 0;
			regions[i].reset();
		}
	}
}
