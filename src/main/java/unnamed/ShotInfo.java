package unnamed;

// A delivery as Stage.buildPreview plans it: velocity holds speed, elevation and heading,
// origin the launch point, time the start time on the arc; hand is the bowler's hand, -1 when none is set.
public class ShotInfo
{
	public ShotVelocity velocity;
	public Vector2 origin = new Vector2();
	public float time;
	public int releaseFrame;
	public int hand;
	public ShotModifier modifier = new ShotModifier();

	public ShotInfo(Stage stage)
	{
		// velocity must exist before reset, which resets it.
		velocity = new ShotVelocity(stage);
		reset();
	}

	public void reset()
	{
		velocity.reset();
		origin.reset();
		time = 0;
		// -1 means no release frame is set yet.
		releaseFrame = -1;
		hand = -1;
		modifier.reset();
	}
}
