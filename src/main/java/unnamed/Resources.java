/*
 * Resource ids map to classpath files under /res, tried with each extension in turn. The first
 * file that exists is read whole into a byte array. The last array read is kept with its id, so
 * asking for the same id again skips the stream until flush or releaseMemory clears it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Resource id N is the classpath file /res/N.<ext>
public class Resources
{
	static final String[] EXTENSIONS = { ".bin", ".txt", ".wav", ".mid" };

	// the last resource read, kept until flush()
	static int cachedId = -1;
	static byte[] cached;

	static InputStream open(int id, int ext)
	{
		return Resources.class.getResourceAsStream("/res/" + id + EXTENSIONS[ext]);
	}

	public static byte[] readResource(int id)
	{
		// A hit hands back the same array object, so a caller that writes into it changes what
		// later readers get.
		if(id == cachedId)
		{
			return cached;
		}
		// Order decides ties: an id with both .bin and .txt files gives the .bin bytes.
		for(int i = 0; i < EXTENSIONS.length; i++)
		{
			InputStream in = open(id, i);
			if(in == null)
			{
				continue;
			}
			try
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] chunk = new byte[1024];
				int n;
				while((n = in.read(chunk, 0, chunk.length)) > 0)
				{
					out.write(chunk, 0, n);
				}
				in.close();
				cached = out.toByteArray();
				cachedId = id;
				return cached;
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				return null;
			}
		}
		return null;
	}

	public static byte[] loadBytes(int id)
	{
		return readResource(id);
	}

	public static byte[] getData(int id)
	{
		return readResource(id);
	}

	// 1 wav, 0 midi, -1 anything else
	public static byte getType(int id)
	{
		// Starting at index 2 checks only .wav and .mid; if both exist, .wav wins.
		for(int i = 2; i < EXTENSIONS.length; i++)
		{
			InputStream in = open(id, i);
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException ex)
				{
				}
				return (byte)(i == 2 ? 1 : 0);
			}
		}
		return -1;
	}

	public static void flush()
	{
		cached = null;
		cachedId = -1;
	}

	public static void releaseMemory()
	{
		flush();
		System.gc();
	}
}
