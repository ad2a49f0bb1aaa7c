package unnamed;

// In-memory source of a DataStream: the bytes and the read position
public class ByteBuffer
{
	final DataStream owner;

	public byte[] buf;
	public int index;

	public ByteBuffer(DataStream owner, Object param)
	{
		this.owner = owner;
	}
}
