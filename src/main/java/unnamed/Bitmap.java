package unnamed;

import javax.microedition.lcdui.Image;

// Palettised picture read from a DataStream:
// int16 width, int16 height, u8 mode, u8 palette size, ARGB palette, then (count, index) runs
public class Bitmap extends DataStream
{
	public int width;
	public int height;
	int mode;
	int[] palette;
	byte[] pixels;

	// drawing cache kept by Painter: images and the palettes they were built from
	Image[] images;
	int[][] imagePalettes;

	public Bitmap()
	{
	}

	protected boolean onOpened(Object param)
	{
		boolean loaded = readBitmap();
		close();
		if(!loaded)
		{
			destroy();
		}
		return loaded;
	}

	private boolean readBitmap()
	{
		destroy();
		int w = readShort();
		int h = readShort();
		mode = readByte();
		int colours = readByte() & 0xFF;
		if(w <= 0 || h <= 0 || colours == 0)
		{
			return false;
		}
		palette = new int[colours];
		for(int i = 0; i < colours; i++)
		{
			palette[i] = readInt();
		}
		pixels = new byte[w * h];
		for(int p = 0; p < pixels.length;)
		{
			int count = readByte() & 0xFF;
			byte index = readByte();
			if(count == 0 || p + count > pixels.length || (index & 0xFF) >= colours)
			{
				return false;
			}
			for(; count > 0; count--)
			{
				pixels[p++] = index;
			}
		}
		width = w;
		height = h;
		return true;
	}

	public boolean create(int id, Object param)
	{
		return load(id, param);
	}

	public void destroy()
	{
		width = 0;
		height = 0;
		mode = 0;
		palette = null;
		pixels = null;
		images = null;
		imagePalettes = null;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getMode()
	{
		return mode;
	}

	public int[] getPalette()
	{
		return palette;
	}

	// a Bitmap holds a single frame
	public void selectFrame(int frame)
	{
	}
}
