package unnamed;

// What the match actors share: a sprite sheet with one current animation, the actor's state, facing (1 = mirrored),
// the player's kit (his skill level) and the key frame the caller waits for.
class ActorBase
{
	static CricketGame game;
	/**
	 * Field initializers run before a subclass constructor's body, so the sheet is built with the
	 * game set before this actor was constructed.
	 */
	SpriteSheet sprite = new SpriteSheet(game);
	int state;
	int animation;
	int direction;
	int targetFrame = -1;
	int skin;
	float elapsed;
	float progress;
	boolean paused;
	boolean visible = true;
	boolean enabled = true;

	void setSkin(int kit)
	{
		skin = kit;
	}

	int getSkill()
	{
		return skin;
	}

	void setDirection(int facing)
	{
		direction = facing;
	}

	int getFacing()
	{
		return direction;
	}

	int getState()
	{
		return state;
	}

	int getAnimation()
	{
		return animation;
	}

	void startAnimation(int state, int anim, Point2 p)
	{
		setAnimation(state, anim, p.x, p.y);
	}

	void setAnimation(int state, int anim, int x, int y)
	{
		this.state = state;
		animation = anim;
		sprite.startAnimation(anim, 0, x, y, (byte)1);
		// startAnimation always starts unmirrored (transform 1); a mirrored actor gets transform 2
		// on top.
		if(direction == 1)
		{
			sprite.setTransform(anim, (byte)2);
		}
	}

	// back to the first animation in the given state, where the actor stands
	void resetTo(int state)
	{
		Point2 p = getPosition();
		setAnimation(state, 0, p.x, p.y);
	}

	// where animation anim must start to go on from the end of animation from
	Point2 getAnimationOffset(int anim, int from)
	{
		Point2 p = getPosition();
		Rect2 end = sprite.getFrameSize(from, sprite.getLastFrame(from));
		Rect2 start = sprite.getFrameSize(anim, 0);
		// The x step flips with the mirror: end.x 10 and start.x 4 move a mirrored actor 6 right
		// and an unmirrored one 6 left.
		p.x += direction == 1 ? end.x - start.x : start.x - end.x;
		p.y += start.y - end.y;
		return p;
	}

	Point2 getPosition()
	{
		return sprite.getPosition(animation);
	}

	void moveTo(int x, int y)
	{
		sprite.setPosition(animation, x, y);
	}

	int getFrame()
	{
		return sprite.getFrame(animation);
	}

	boolean hasFinished()
	{
		return sprite.isFinished(animation);
	}

	// plays on to the time now; a looping animation starts again from its first frame when it ends
	void play(long time, boolean loop)
	{
		sprite.update(time, animation);
		if(loop && hasFinished())
		{
			Point2 p = getPosition();
			sprite.startAt(animation, 0, p.x, p.y);
		}
	}

	void setTargetFrame(int frame)
	{
		targetFrame = frame;
	}

	// the key frame is showing or was passed by the last update
	boolean isAtKeyFrame()
	{
		int frame = getFrame();
		// The second test catches a key frame skipped by a long update: previous 2, target 3, now
		// 4. A target of -1 never matches a frame of 0 or above.
		return frame == targetFrame || sprite.previous[animation] < targetFrame && frame > targetFrame;
	}

	void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	boolean isLoaded()
	{
		return sprite.isLoaded();
	}

	boolean isReady()
	{
		return enabled && sprite.isLoaded();
	}

	void draw()
	{
		if(visible)
		{
			sprite.draw(animation);
		}
	}

	void loadTexture(int data, int texture)
	{
		sprite.loadTexture(data, texture);
	}

	void unloadTextures()
	{
		sprite.unbindTexture();
	}

	void destroy()
	{
		sprite.releaseTexture();
	}
}
