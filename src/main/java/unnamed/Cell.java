package unnamed;

// One table field: zero-terminated bytes data[start .. start+length)
public class Cell
{
	final TableReader table;

	public byte[] data;
	public int start;
	public int length;

	public Cell(TableReader table)
	{
		this.table = table;
	}

	public void dispose()
	{
		data = null;
		length = 0;
	}
}
