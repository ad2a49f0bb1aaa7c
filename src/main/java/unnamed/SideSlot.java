package unnamed;

// A bowler's release for one side: where he stands, the hand's offset in the release frame and that frame's height.
public class SideSlot
{
	public Point2 position = new Point2();
	public Point2 releaseOffset = new Point2();
	public int releaseFrame;
	public int releaseHeight;

	public SideSlot(Stage stage)
	{
	}
}
