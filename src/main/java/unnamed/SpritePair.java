package unnamed;

public class SpritePair
{
	public MenuLayer	leftSprite;
	public MenuLayer	rightSprite;
	public Point2		leftOffset;
	public Point2		rightOffset;
	public Rect2		leftBounds;
	public Rect2		rightBounds;
	public int			leftIndex;
	public int			rightIndex;
	public boolean		touched;
	public boolean		paused;
	final Stage			host;

	public SpritePair(Stage parent)
	{
		host = parent;
		leftSprite = new MenuLayer( host.game );
		rightSprite = new MenuLayer( host.game );
		leftOffset = new Point2();
		rightOffset = new Point2();
		leftBounds = new Rect2();
		rightBounds = new Rect2();
		reset();
	}

	public void reset()
	{
		Rect2 rect = null;
		touched = false;
		paused = false;

		leftOffset.set( 115, 42 );
		rightOffset.set( 114, 192 );

		leftIndex = 0;
		rightIndex = 1;

		if( leftSprite.isLoaded() )
		{
			rect = leftSprite.getFrameBounds( 0, 0 );
			leftBounds.set( host.backdrop.touchOrigin.x + leftOffset.x, host.backdrop.touchOrigin.y + leftOffset.y, rect.width, rect.height );
			leftSprite.startAnimation( 0, 0, host.backdrop.drawOrigin.x + leftOffset.x, host.backdrop.drawOrigin.y + leftOffset.y,
				(byte) 8 );
		}

		if( rightSprite.isLoaded() )
		{
			rect = rightSprite.getFrameBounds( 1, 0 );
			rightBounds.set( host.backdrop.touchOrigin.x + rightOffset.x, host.backdrop.touchOrigin.y + rightOffset.y, rect.width,
				rect.height );
			rightSprite.startAnimation( 1, 0, host.backdrop.drawOrigin.x + rightOffset.x, host.backdrop.drawOrigin.y + rightOffset.y,
				(byte) 8 );
		}
	}

	public boolean checkTouch( Rect2 r )
	{
		touched = CricketGame.rectsIntersect( leftBounds, r );
		return touched;
	}

	public boolean isLeftActive()
	{
		return leftSprite.isFinished( leftIndex );
	}

	public void update( int frame, long currentTime )
	{
		Point2 off = null;
		switch( frame )
		{
			case 0:
				leftSprite.update( currentTime, leftIndex );
				rightSprite.update( currentTime, rightIndex );
				off = leftSprite.getOffset( leftIndex );
				off.add( host.backdrop.scrollOffset );
				leftSprite.setOffset( leftIndex, off );
				off = null;
				off = rightSprite.getOffset( rightIndex );
				off.add( host.backdrop.scrollOffset );
				rightSprite.setOffset( rightIndex, off );
				off = null;
				break;
		}
	}

	public void releaseSprites( int frame )
	{
		switch( frame )
		{
			case 0:
				leftSprite.release( leftIndex );
				rightSprite.release( rightIndex );
		}
	}
}
