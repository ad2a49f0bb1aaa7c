package unnamed;

// A fielder (x11). Stage moves him (runFielder) and plays the ball (moveFielders, setBallState); he shows what he does:
// state/animation 0 idle, 5/1 hands up (waits for the ball, holds a catch), 1/2 run, 2/3 pick up, 4/4 catch, 3/5 throw.
class Fielder extends ActorBase
{
	static int phase;			// 1 chase, 2 collect, 3 throw, 4 caught, 5/6 start, 7 walk back
	static boolean fielded;
	static boolean caught;
	static boolean thrown;
	static boolean fumbled;
	static float delay;			// seconds the chaser waits before he runs
	/**
	 * Static: the frame height of the last loaded fielder placed holds for all of them.
	 */
	static float height;		// height of a fielder
	static float speed = 25.0F;	// pixels a second

	Vector2 position = new Vector2();
	Vector2 home = new Vector2();
	Vector2 destination = new Vector2();
	Point2 screenPos = new Point2();
	float heading;				// compass bearing of his run
	float facing;				// compass bearing he looks at
	float distanceToTarget;
	float waitTime;
	float width;
	boolean chasing;
	boolean catching;
	boolean arrived;
	boolean started;
	boolean animated;			// playing an action (run, pick up, catch, throw) rather than standing
	int index;
	int zone;

	Fielder(CricketGame game)
	{
		ActorBase.game = game;
	}

	void placeAt(int x, int y)
	{
		position.set(x, y);
		home.set(x, y);
		destination.set(x, y);
		screenPos.set(x, y);
		chasing = false;
		catching = false;
		arrived = false;
		elapsed = 0.0F;
		visible = true;
		if(sprite.isLoaded())
		{
			Rect2 r = sprite.getFrameSize(0, 0);
			width = r.width;
			height = r.height;
		}
	}

	// true: stands idle; false: hands up, waiting for the ball or showing the catch
	void setIdle(boolean idle)
	{
		animated = false;
		// A bearing with a sine of 0 or more counts as east, so due north or south shows
		// unmirrored.
		act(idle ? 0 : 5, idle ? 0 : 1, MathUtil.sin(facing) >= 0.0F);
	}

	void startRunning()
	{
		elapsed = 0.0F;
		animated = true;
		act(1, 2, MathUtil.sin(heading) >= 0.0F);
	}

	void pickUp()
	{
		animated = true;
		act(2, 3, MathUtil.sin(heading) >= 0.0F);
	}

	void catchBall()
	{
		animated = true;
		act(4, 4, MathUtil.sin(heading) >= 0.0F);
	}

	// winds up and throws to the stumps: Stage lets the ball go from frame 2 of state 3
	void throwBall()
	{
		animated = true;
		// He faces the side the centre is on rather than the way he ran.
		act(3, 5, Stage.center.x >= position.x);
	}

	// the sheet faces east: he is mirrored when he looks west
	void act(int state, int anim, boolean east)
	{
		direction = east ? 0 : 1;
		setAnimation(state, anim, screenPos.x, screenPos.y);
	}

	// a hidden fielder does not chase
	boolean isAvailable()
	{
		return visible;
	}

	void update(float dt, long time)
	{
		// Standing animations loop; actions are not restarted, so the caller can see hasFinished.
		play(time, !animated);
	}

	// nearest to his target first
	static void sortByDistance(Fielder[] fielders)
	{
		// Insertion sort in place: fielders at equal distance keep their order.
		for(int i = 1; i < fielders.length; i++)
		{
			Fielder f = fielders[i];
			int j = i - 1;
			for(; j >= 0 && fielders[j].distanceToTarget > f.distanceToTarget; j--)
			{
				fielders[j + 1] = fielders[j];
			}
			fielders[j + 1] = f;
		}
	}
}
