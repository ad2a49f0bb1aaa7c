package unnamed;

// One table field: zero-terminated bytes data[start .. start+length)
public class Cell
{
	public byte[] data;
	public int start;
	public int length;

	public Cell(TableReader table)
	{
	}

	public void dispose()
	{
		data = null;
		length = 0;
	}
}
