package unnamed;

// One row of a ChoiceMenu: a label id from messagesA (-1 unused, -2 shows text) and the menu it leads to.
public class Item
{
	public int value;
	public int altValue;
	public byte[] text;
	public int x;
	public int y;
	public int width;

	public Item(ChoiceMenu owner)
	{
		reset();
	}

	public void reset()
	{
		value = -1;
		altValue = -1;
		text = null;
	}
}
