package unnamed;

// The change a ball takes when it bounces (ProjectileSimulator's spin state): when active, the landing ball
// turns by heading * (elevation * 0.0085) degrees and leaves the ground at this elevation and speed;
// timeScale is the simulation speed taken at launch. BallPathController derives it from its factors.
public class SpinState
{
	public float heading;
	public float elevation;
	public float speed;
	public float timeScale;
	public float difficultyFactor;
	public float speedFactor;
	public float speedRatio;
	boolean active;

	public SpinState()
	{
		reset();
	}

	public void reset()
	{
		heading = 0;
		elevation = 0;
		speed = 0;
		// 3.0 is the base computeTimeScale adds to.
		timeScale = 3.0f;
		difficultyFactor = 0;
		speedFactor = 0;
		speedRatio = 0;
		active = false;
	}

	public void copyFrom(SpinState c)
	{
		heading = c.heading;
		elevation = c.elevation;
		speed = c.speed;
		timeScale = c.timeScale;
		difficultyFactor = c.difficultyFactor;
		speedFactor = c.speedFactor;
		speedRatio = c.speedRatio;
		active = c.active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean value)
	{
		active = value;
	}

	// Turns the factors into the bounce change: the turn grows with the difficulty factor,
	// the ball keeps speedFactor of speed and skids lower the less of its speed it keeps.
	public void refresh(boolean value)
	{
		heading = difficultyFactor;
		speed = speedFactor;
		// Ranges from 10 (ratio 0) to 45 (ratio 1).
		elevation = 10.0f + 35.0f * speedRatio;
		active = value;
	}

	// Turn in degrees at the bounce: harder levels turn more, each retry shows less of it.
	public static float computeDifficultyFactor(int attempts, int difficulty)
	{
		// Difficulty 2 turns 30 degrees on the first try and 10 on the third. attempts of -1 gives
		// float infinity.
		return (difficulty + 1) * 10.0f / (attempts + 1);
	}

	// Simulation speed: faster with the gauge value, slower on harder levels (ProjectileSimulator keeps 3..9).
	public static float computeTimeScale(float value, int difficulty)
	{
		// Value 2 on difficulty 1 gives 4. Not clamped here.
		return 3.0f + value - difficulty;
	}

	// Speed kept after the bounce: a share of the ball's speed, less on harder levels and higher up the screen.
	public static float computeSpeedFactor(float speed, float y, int difficulty)
	{
		// 0.6 at difficulty 0 and 0.4 at 2; at 6 or more the share is zero or negative.
		float share = 0.6f - 0.1f * difficulty;
		// A y outside the screen keeps the full share. Speed 50, difficulty 1, y at half height
		// gives 50 * 0.5 * 0.5 = 12.5.
		if (y > 0 && y < CricketGame.screenHeight)
			share *= y / CricketGame.screenHeight;
		return speed * share;
	}

	// Kept speed against the fastest ball (70, as ProjectileSimulator.resetPosition), at most 1.
	public static float computeSpeedRatio(float speedFactor)
	{
		// 35 gives 0.5. Only the top is capped; a negative factor gives a negative ratio.
		float ratio = speedFactor / 70.0f;
		return ratio > 1.0f ? 1.0f : ratio;
	}
}
