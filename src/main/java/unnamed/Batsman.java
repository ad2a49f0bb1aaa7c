/*
 * Animates a batsman sprite whose position follows a base point each tick. In state 0 a finished
 * animation restarts animation 0; in state 1 it is followed by animation 0, or, when
 * getAnimation() returns 0, by the current animation again at the sprite's position.
 */
package unnamed;

class Batsman extends ActorBase
{
	public Batsman(CricketGame game)
	{
		// game is shared on ActorBase, so each new Batsman replaces it.
		ActorBase.game = game;
		reset();
	}

	public void reset()
	{
		targetFrame = -1;
		paused = false;
		visible = true;
		state = 0;
		elapsed = 0.0F;
		progress = 0.0F;
		animation = 0;
		if(sprite.isLoaded())
		{
			// Rewinds every animation before restarting animation 0 at the origin; direction 1
			// mirrors it with transform 2.
			for(int a = sprite.frames.length - 1; a >= 0; a--)
			{
				sprite.rewind(a);
			}
			sprite.startAnimation(animation, 0, 0, 0, (byte)1);
			if(direction == 1)
			{
				sprite.setTransform(animation, (byte)2);
			}
		}
	}

	public void init(int facing, Point2 position, Point2 basePoint, int state, int anim, int kit)
	{
		setSkin(kit);
		setDirection(facing);
		startAnimation(state, anim, basePoint);
	}

	public void update(float dt, long tick, Point2 basePoint)
	{
		elapsed += dt;
		sprite.update(tick, animation);
		Point2 p = sprite.getPosition(animation);
		p.add(basePoint);
		sprite.setPosition(animation, p);
		switch(state)
		{
		case 0:
			if(sprite.isFinished(animation))
			{
				startAnimation(0, 0, getAnimationOffset(0, animation));
				return;
			}
			break;
		case 1:
			if(sprite.isFinished(animation))
			{
				if(getAnimation() == 0)
				{
					startAnimation(1, animation, sprite.getPosition(animation));
					return;
				}
				startAnimation(1, 0, getAnimationOffset(0, animation));
				return;
			}
			break;
		default:
			break;
		}
	}

}
