package unnamed;

// The screens' clock
public class SceneManager
{
	long startTime;
	long lastTime;
	long elapsed;

	public SceneManager()
	{
		reset();
	}

	public void reset()
	{
		startTime = System.currentTimeMillis();
		lastTime = startTime;
		elapsed = 0;
	}

	public void updateTimer()
	{
		long now = System.currentTimeMillis();
		elapsed = now - lastTime;
		lastTime = now;
	}

	// ms between the last two updateTimer calls (or since reset)
	public long getElapsedMillis()
	{
		return elapsed;
	}

	// seconds since reset
	public float getProgress()
	{
		return (System.currentTimeMillis() - startTime) / 1000F;
	}
}
