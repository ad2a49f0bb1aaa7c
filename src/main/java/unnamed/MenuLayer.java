package unnamed;

// The sprite sheet the actors, stumps, aim marker, backdrop and banners draw with (see Animation).
public class MenuLayer extends Animation
{
	public MenuLayer(CricketGame game)
	{
		super(game);
	}
}
