package unnamed;

// How a screen is entered and left (registered with ScreenManager.start)
public class TransitionOptions
{
	public boolean fadeIn;
	public boolean fadeOut;
	public long duration;
}
