package unnamed;

// The state of one menu of a ChoiceMenu: selection, title, footer, the menus reached on select and on back,
// and the soft-key captions (teamA/teamB, messagesA ids).
public class Pane
{
	public int selectedIndex;
	public int count;
	public int altValue;
	public int paneAltValue;
	public int titleId;
	public byte[] title;
	public int titleWidth;
	public int footerId;
	public int footerWidth;
	public int teamA;
	public int teamB;

	public Pane(ChoiceMenu owner)
	{
		reset();
	}

	public void reset()
	{
		selectedIndex = 0;
		count = 0;
		altValue = -1;
		paneAltValue = -1;
		titleId = -1;
		title = null;
		footerId = -1;
		teamA = -1;
		teamB = -1;
	}
}
