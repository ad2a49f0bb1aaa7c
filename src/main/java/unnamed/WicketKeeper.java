package unnamed;

// The wicket-keeper: crouches (state 0, animation 0) until Stage sends him for the ball with setAnimation(state 1 or 2,
// animation 1 take, 2 reach, 3 dive); setDirection(1) sends him to the right (mirrored).
class WicketKeeper extends BallActor
{
	WicketKeeper(CricketGame game)
	{
		// Adds no behaviour of its own to BallActor.
		super(game);
	}
}
