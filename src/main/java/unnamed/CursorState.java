package unnamed;

class CursorState extends ActorBase
{
	public CursorState(CricketGame game)
	{
		ActorBase.game = game;
		reset();
	}

	public void reset()
	{
		targetSlot = -1;
		startPause = false;
		targetRef = true;
		state = 0;
		phase = 0.0F;
		animDuration = 0.0F;
		slot = 0;
		if(sprite.isReady())
		{
			sprite.setFrame(slot, 0, 0, 0, (byte)1);
			if(mode == 1)
			{
				sprite.setMode(slot, (byte)2);
			}
		}
	}

	public void setupAim(int i, Point2 position, Point2 basePoint, int i2, int i3, int i4)
	{
		setDelay(i4);
		setKind(i);
		startState(i2, i3, basePoint);
	}

	public void updateAim(float dt, long tick, Point2 basePoint)
	{
		phase += dt;
		sprite.advance(tick, slot);
		Point2 p = sprite.getPosition(slot);
		p.setFrom(basePoint);
		sprite.setPosition(slot, p);
		Point2 dircol = null;
		switch(state)
		{
		case 0:
			if(sprite.isFinished(slot))
			{
				startState(0, 0, pointFor(0, slot));
				return;
			}
			break;
		case 1:
			if(sprite.isFinished(slot))
			{
				if(getOutcome() == 0)
				{
					startState(1, slot, sprite.getPosition(slot));
					return;
				}
				startState(1, 0, pointFor(0, slot));
				return;
			}
			break;
		default:
			break;
		}
	}

}
