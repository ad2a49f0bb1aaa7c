package unnamed;

// The close-up view's backdrop: the left half of the picture (animation 0) and its mirror (animation 1).
// Through the bowler's run-up the view scrolls down until drawOrigin reaches worldOffset; whatever is drawn in the
// close-up moves by scrollDelta each frame. Close-up positions plus worldOffset are world positions.
class Backdrop
{
	static final int SCROLL = 16;		// pixels
	static final int SCROLL_MS = 1000;
	SpriteSheet sprite;
	Point2 drawOrigin = new Point2();
	Point2 worldOffset = new Point2();
	Point2 scrollDelta = new Point2();
	long startTime;

	Backdrop(Stage stage)
	{
		sprite = new SpriteSheet(stage.game);
		reset();
	}

	void reset()
	{
		// Starts SCROLL above worldOffset, so the scroll ends exactly on it.
		drawOrigin.set(worldOffset.x, worldOffset.y - SCROLL);
		scrollDelta.reset();
		startTime = -1;
		if(sprite.isLoaded())
		{
			sprite.startAnimation(0, 0, drawOrigin.x, drawOrigin.y, (byte)1);
			sprite.startAnimation(1, 0, drawOrigin.x + sprite.getFrameSize(0, 0).width, drawOrigin.y, (byte)2);
		}
	}

	void update(long now)
	{
		if(startTime < 0)
		{
			startTime = now;
		}
		// Integer time: 500 ms after the first update the view is 8 pixels down; from 1000 ms on
		// it stays at 16.
		int y = worldOffset.y - SCROLL + (int)Math.min(SCROLL, (now - startTime) * SCROLL / SCROLL_MS);
		// Only this frame's change, 0 once the scroll is done.
		scrollDelta.set(0, y - drawOrigin.y);
		drawOrigin.y = y;
		if(sprite.isLoaded())
		{
			for(int i = 0; i < 2; i++)
			{
				Point2 p = sprite.getPosition(i);
				p.add(scrollDelta);
				sprite.setPosition(i, p);
			}
		}
	}
}
