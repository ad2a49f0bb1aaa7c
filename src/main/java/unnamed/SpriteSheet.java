package unnamed;

// The sprite sheet the actors, stumps, aim marker, backdrop and banners draw with (see Animation).
public class SpriteSheet extends Animation
{
	public SpriteSheet(CricketGame game)
	{
		// Adds nothing to Animation; it is a separate type for the shared sheet.
		super(game);
	}
}
