package unnamed;

// The bowler: stands (state 0) until the delivery gives him his release frame, then runs in (state 1) over his run-up,
// animation 0 or 1 for the side he bowls from; state 2 once the follow-through is over. Hand 1 mirrors him.
class Bowler extends ActorBase
{
	Bowler(CricketGame game)
	{
		ActorBase.game = game;
		reset();
	}

	void reset()
	{
		state = 0;
		animation = 0;
		targetFrame = -1;
	}

	void init(int side, int hand, Point2 position, int state, int kit)
	{
		setSkin(kit);
		setDirection(hand);
		startAnimation(state, side, position);
	}

	// the release frame is known: the run-up starts
	void setTargetFrame(int frame)
	{
		targetFrame = frame;
		// Setting the frame restarts his current animation in state 1, where he stands.
		startAnimation(1, animation, getPosition());
	}

	void update(float dt, long time)
	{
		sprite.update(time, animation);
		// State 2 comes only when the run-up animation has played out.
		if(state == 1 && hasFinished())
		{
			state = 2;
		}
	}
}
