package unnamed;

// In-memory source of a DataStream: the bytes and the read position
public class ByteBuffer
{
	public byte[] buf;
	public int index;

	public ByteBuffer(DataStream owner, Object param)
	{
	}
}
