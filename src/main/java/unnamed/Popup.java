package unnamed;

// The wicket pop-up, shown in place of the wicket sound while active (nothing turns it on)
public class Popup
{
	public static boolean active;
	static Popup instance;

	public static Popup getInstance()
	{
		// Made on first call; every caller shares the one instance.
		if(instance == null)
		{
			instance = new Popup();
		}
		return instance;
	}

	// shows the umpire's banner
	public void show()
	{
		// Only makes the controls' sprite visible; nothing here hides it again.
		GameScreen.stage.controls.sprite.setVisible(true);
	}
}
