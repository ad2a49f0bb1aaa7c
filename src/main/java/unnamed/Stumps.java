/*
 * Places two sprite animations at fixed anchor points relative to the backdrop and keeps a bounds
 * rectangle for each. It also scrolls both sprites with the backdrop each frame. reset needs the
 * sprites loaded before it can set bounds and start positions. overlaps tests a rectangle against
 * the first sprite's bounds and stores the result in hit.
 */
package unnamed;

public class Stumps
{
	public SpriteSheet	mainSprite;
	public SpriteSheet	shadowSprite;
	public Point2		anchor;
	public Point2		bowlerAnchor;
	public Rect2		bounds;
	public Rect2		rightBounds;
	public int			hitAnimation;
	public int			rightIndex;
	public boolean		hit;
	public boolean		paused;
	final Stage			host;

	public Stumps(Stage parent)
	{
		host = parent;
		mainSprite = new SpriteSheet( host.game );
		shadowSprite = new SpriteSheet( host.game );
		anchor = new Point2();
		bowlerAnchor = new Point2();
		bounds = new Rect2();
		rightBounds = new Rect2();
		reset();
	}

	public void reset()
	{
		Rect2 rect = null;
		hit = false;
		paused = false;

		// Anchors are offsets from the backdrop: bounds add them to worldOffset, while sprite
		// positions add them to drawOrigin.
		anchor.set( 115, 42 );
		bowlerAnchor.set( 114, 192 );

		hitAnimation = 0;
		rightIndex = 1;

		// If a sprite is not loaded, its bounds keep their previous values and no animation is
		// started.
		if( mainSprite.isLoaded() )
		{
			rect = mainSprite.getFrameSize( 0, 0 );
			bounds.set( host.backdrop.worldOffset.x + anchor.x, host.backdrop.worldOffset.y + anchor.y, rect.width, rect.height );
			mainSprite.startAnimation( 0, 0, host.backdrop.drawOrigin.x + anchor.x, host.backdrop.drawOrigin.y + anchor.y,
				(byte) 8 );
		}

		if( shadowSprite.isLoaded() )
		{
			rect = shadowSprite.getFrameSize( 1, 0 );
			rightBounds.set( host.backdrop.worldOffset.x + bowlerAnchor.x, host.backdrop.worldOffset.y + bowlerAnchor.y, rect.width,
				rect.height );
			shadowSprite.startAnimation( 1, 0, host.backdrop.drawOrigin.x + bowlerAnchor.x, host.backdrop.drawOrigin.y + bowlerAnchor.y,
				(byte) 8 );
		}
	}

	public boolean overlaps( Rect2 r )
	{
		hit = CricketGame.rectsIntersect( bounds, r );
		return hit;
	}

	public boolean isSettled()
	{
		return mainSprite.isFinished( hitAnimation );
	}

	public void update( int frame, long currentTime )
	{
		Point2 off = null;
		// Only frame 0 advances and scrolls the sprites, and draw follows the same rule; any other
		// frame value does nothing.
		switch( frame )
		{
			case 0:
				mainSprite.update( currentTime, hitAnimation );
				shadowSprite.update( currentTime, rightIndex );
				off = mainSprite.getPosition( hitAnimation );
				off.add( host.backdrop.scrollDelta );
				mainSprite.setPosition( hitAnimation, off );
				off = null;
				off = shadowSprite.getPosition( rightIndex );
				off.add( host.backdrop.scrollDelta );
				shadowSprite.setPosition( rightIndex, off );
				off = null;
				break;
		}
	}

	public void draw( int frame )
	{
		switch( frame )
		{
			case 0:
				mainSprite.draw( hitAnimation );
				shadowSprite.draw( rightIndex );
		}
	}
}
