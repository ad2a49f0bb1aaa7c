/*
 * Presents one sequential, seekable reader over one of three sources: a byte array, an
 * InputStream, or another DataStream it forwards to. Each open method records the source kind and
 * length and then calls the onOpened hook, whose result becomes the open result. available, read2,
 * seek and close all switch on the recorded kind. readByte, readShort and readInt build
 * little-endian values on top of read2.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class DataStream
{
  /**
   * Source kind: 0 none, 1 byte buffer, 2 InputStream, 3 nested DataStream; every method switches
   * on it, so kind 0 makes reads and seeks do nothing.
   */
  private byte sourceType = 0;

  
  // The actual source object
  protected Object source = null;

  
  /**
   * Captured when the source is opened and used by seek to clamp positions and to turn relative or
   * end offsets into absolute ones.
   */
  private int length = 0;
  
  public boolean load(int resourceID,Object param)
  {
    // The resource bytes become the buffer directly; an empty or absent resource fails before any
    // state changes.
    byte[] src = Resources.readResource(resourceID);
    if (src == null || src.length <=0) return false;
    source = new ByteBuffer(this,null);
    ((ByteBuffer)source).buf = src;
    ((ByteBuffer)source).index = 0;
    sourceType = 1;
    length = src.length;
    Resources.flush();
    return onOpened(param);
  }
  
  public boolean openBytes(byte[] src, Object param)
  {
    // Closing first releases any earlier source, so a failed open leaves the stream empty rather
    // than half-open.
    close();
    if (src == null || src.length <=0) return false;
    source = new ByteBuffer(this,null);
    ((ByteBuffer)source).buf = src;
    ((ByteBuffer)source).index = 0;
    sourceType = 1;
    length = src.length;
    return onOpened(param);
  }
  
  public boolean load(DataStream stream,Object param)
  {
    close();
    if (stream == null) return false;
    sourceType = 3;
    source = stream;
    // The length is copied once here, so later changes to the inner stream's length are not seen.
    length = stream.length;
    return onOpened(param);
  }
  
  public int getLength()
  {
    return length;
  }
  
  /**
   * Returns the bytes left; for an InputStream an IOException is printed and 0 is returned, and
   * kind 0 returns 0.
   */
  public int available()
  {
    int r = 0;
    switch (sourceType)
    {
      case 2:
      {
        try
        {
          r = ((InputStream)source).available();
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
      break;
      case 1:
      {
        r = ((ByteBuffer)source).buf.length -((ByteBuffer)source).index;
      }
      break;
      case 3:
      {
        r =((DataStream)source).available();
      }
      break;
    }

    return r;
  }

  
  /**
   * A nested DataStream is left open because its owner may still use it; afterwards the stream is
   * in kind 0 with no length.
   */
  public void close()
  {
    try
    {
      switch (sourceType)
      {
        case 2:
        ((InputStream)source).close();
        break;
        case 1:
        ((ByteBuffer)source).buf = null;
        break;
        case 3:
        //Do nothing
        break;
      }
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    sourceType = 0;
    source = null;
    length = 0;
  }
  
  /**
   * Subclasses override this to parse headers after opening; returning false makes the open method
   * report failure.
   */
  protected boolean onOpened(Object param)
  {
    return true;
  }

  /**
   * For a byte buffer the request is clamped to what remains: with 10 bytes, index 8 and size 5,
   * it copies 2 bytes, moves index to 10 and returns 2. An InputStream may return -1 at its end.
   */
  public int read2(byte[] dest, int size)
  {
    int r= 0;
    switch (sourceType)
    {
      case 1:
      {
        r = ((ByteBuffer)source).buf.length -((ByteBuffer)source).index;
        if(r>size) r = size;
        else size = r;
        System.arraycopy(((ByteBuffer)source).buf,((ByteBuffer)source).index,dest,0,size);
        if(r>0) ((ByteBuffer)source).index += r;
      }
      break;
      case 2:
      {
        try
        {
          r = ((InputStream)source).read(dest,0,size);
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
        }
      }
      break;
      case 3:
      {
        r = ((DataStream)source).read2(dest,size);
      }
      break;
    }
    return r;
  }
  
  /**
   * Mode 0 seeks from the start, 1 from the end, 2 relative to the current position. InputStream
   * seeks depend on reset returning to a mark at the start.
   */
  public void seek(int mode, int offset)
  {
    switch (sourceType)
    {
      case 2:
      {
      try
      {
	  switch (mode)
	  {
	      case 0: // Seek from start of stream
	      {
		if (((InputStream)source).markSupported())
		{
		  ((InputStream)source).reset();
		  ((InputStream)source).skip(offset);
		}
	      }
	      break;
	      case 1: // Seek from end of stream
	      {
		((InputStream)source).reset();
		if (offset < 0 && -offset < length)
		{
		  ((InputStream)source).skip(length + offset);
		}
		else
		{
		  ((InputStream)source).skip(length);
		}
	      }
	      break;
	      case 2: // Seek relative to current position
	      {
		if (offset < 0)
		{
		  // The current position is length minus available, so this turns the negative offset into
		  // an absolute one before rewinding: length 100, 40 available and offset -10 gives 50.
		  offset += length - ((InputStream)source).available();
		  ((InputStream)source).reset();
		}
	        ((InputStream)source).skip(offset);
	      }
	      break;
	  }
      }
      catch (IOException ex)
      {
	  ex.printStackTrace();
      }
      }
      break;
      case 1:
      {
	  switch (mode)
	  {
	      // Positions past the end clamp to length: with length 100, offset 150 gives 100.
	      case 0: // Seek from start of stream

		  ((ByteBuffer)source).index = length > offset ? offset:length;
	      break;
	      case 1: // Seek from end of stream
		  // An offset of -10 gives index 90; a zero, positive or too large negative offset lands
		  // at the end.
		  if (offset < 0 && -offset < length)
		  {

		      ((ByteBuffer)source).index = length + offset;
		  }
		  else
		  {
		      ((ByteBuffer)source).index = length;
		  }

	      break;
	      // Only the upper end is clamped here, so a large negative offset can leave index below
	      // 0.
	      case 2: // Seek relative to current position

		  ((ByteBuffer)source).index = length > ((ByteBuffer)source).index + offset ? ((ByteBuffer)source).index + offset:length;
		  break;
	  }
      }
      break;
      case 3:
      {
        ((DataStream)source).seek(mode,offset);
      }
      break;

    }
  }

  /**
   * When nothing is read, the freshly zeroed array makes the result 0.
   */
  public byte readByte()
  {
    byte[] b= new byte[1];
    read2(b,1);
    byte r= b[0];
    return r;
  }

  /**
   * The low byte comes first: bytes 0x34 then 0x12 give 0x1234.
   */
  public short readShort()
  {
    short s= 0;
    s |= (readByte() & 0xff);
    s |= ((readByte() & 0xff) << 8);
    
    return s;
  }

    public int readInt()
  {
    int s= 0;
    s |= (readByte() & 0xff);
    s |= ((readByte() & 0xff) << 8);
    s |= ((readByte() & 0xff) << 16);
    s |= ((readByte() & 0xff) << 24);
    return s;
  }
}
