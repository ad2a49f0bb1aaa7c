package unnamed;

// One of the two batsmen running between the creases (x=400 and x=300). Stage moves him and counts the runs;
// state 0 stands, 1 runs; animation 0 stands at x=400, 1 stands at x=300, 2 runs to 300, 3 runs to 400.
class Runner extends ActorBase
{
	static int runs;			// runs taken on this ball
	static boolean stopped;		// run out
	static float runTime;		// seconds the batsmen have until the ball is back
	static float speed = 20.0F;	// half the running speed, pixels a second

	Vector2 position = new Vector2();
	Vector2 home = new Vector2();
	float travelled;			// seconds run since he last stood
	int width;
	int height;

	Runner(CricketGame game)
	{
		ActorBase.game = game;
	}

	void place(float x, float y, int state, int anim)
	{
		position.set(x, y);
		if(state == 0)
		{
			travelled = 0.0F;
		}
		startRun(state, anim);
	}

	// sets off (or stands) from where he is
	void startRun(int state, int anim)
	{
		home.copyFrom(position);
		elapsed = 0.0F;
		setAnimation(state, anim, (int)position.x, (int)position.y);
		Rect2 r = sprite.getFrameSize(anim, 0);
		width = r.width;
		height = r.height;
	}

	void update(float dt, long time)
	{
		play(time, true);
	}
}
