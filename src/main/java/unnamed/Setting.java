package unnamed;

// The key after which the bowled ball's speed is scaled by GameScreen.speedScale (ProjectileSimulator.launchToward)
public class Setting
{
	/**
	 * Static, so one value is shared by the whole game; it is 0 until set.
	 */
	public static int speedScaledKey;
}
