package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Offscreen surface the screens draw into during a frame; paint() shows it
public class Painter
{
	// transform bit 0 mirrors horizontally, bit 1 vertically
	static final int[] TRANSFORMS = { Sprite.TRANS_NONE, Sprite.TRANS_MIRROR, Sprite.TRANS_MIRROR_ROT180, Sprite.TRANS_ROT180 };
	// images kept per Bitmap, one for each palette it was last drawn with
	static final int CACHED_IMAGES = 4;

	Image surface;
	Graphics graphics;
	int width;
	int height;
	Rect2 clip = new Rect2();
	int[] run = new int[0];

	public Painter(int width, int height)
	{
		this.width = width;
		this.height = height;
		surface = Image.createImage(width, height);
		graphics = surface.getGraphics();
		clip.set(0, 0, width, height);
	}

	public void paint(Graphics g)
	{
		g.drawImage(surface, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	// fills the whole surface with the colour, whatever the clip and alpha
	public void fillBackground(int argb)
	{
		graphics.setClip(0, 0, width, height);
		graphics.setColor(argb & 0xFFFFFF);
		graphics.fillRect(0, 0, width, height);
		setClip(clip);
	}

	public void fillRect(Rect2 r, int argb, boolean filled)
	{
		fillArea(r.x, r.y, r.width, r.height, argb, filled);
	}

	// filled = false draws a 1 pixel outline; alpha 0 draws nothing
	public void fillArea(int x, int y, int w, int h, int argb, boolean filled)
	{
		int alpha = argb >>> 24;
		if(alpha == 0 || w <= 0 || h <= 0)
		{
			return;
		}
		if(!filled)
		{
			fillArea(x, y, w, 1, argb, true);
			fillArea(x, y + h - 1, w, 1, argb, true);
			fillArea(x, y + 1, 1, h - 2, argb, true);
			fillArea(x + w - 1, y + 1, 1, h - 2, argb, true);
			return;
		}
		if(alpha == 0xFF)
		{
			graphics.setColor(argb & 0xFFFFFF);
			graphics.fillRect(x, y, w, h);
			return;
		}
		// translucent: one row of the colour as an image, blended into every line
		if(run.length < w)
		{
			run = new int[w];
		}
		for(int i = 0; i < w; i++)
		{
			run[i] = argb;
		}
		Image row = Image.createRGBImage(run, w, 1, true);
		for(int i = 0; i < h; i++)
		{
			graphics.drawImage(row, x, y + i, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void getClip(Rect2 r)
	{
		r.set(clip);
	}

	public void setClip(Rect2 r)
	{
		clip.set(r);
		graphics.setClip(r.x, r.y, r.width, r.height);
	}

	// draws the w x h region at (sx, sy) of the bitmap, with its palette, at (dx, dy); mode is not an anchor
	public void drawRegion(Bitmap b, int dx, int dy, int sx, int sy, int w, int h, int transform, int mode)
	{
		if(b == null || b.pixels == null || sx < 0 || sy < 0)
		{
			return;
		}
		w = Math.min(w, b.width - sx);
		h = Math.min(h, b.height - sy);
		if(w <= 0 || h <= 0)
		{
			return;
		}
		graphics.drawRegion(imageOf(b), sx, sy, w, h, TRANSFORMS[transform & 3], dx, dy, Graphics.TOP | Graphics.LEFT);
	}

	// the bitmap as an image with alpha, rebuilt only for a palette not drawn lately
	Image imageOf(Bitmap b)
	{
		if(b.images == null)
		{
			b.images = new Image[CACHED_IMAGES];
			b.imagePalettes = new int[CACHED_IMAGES][];
		}
		for(int i = 0; i < CACHED_IMAGES && b.imagePalettes[i] != null; i++)
		{
			if(samePalette(b.imagePalettes[i], b.palette))
			{
				return b.images[i];
			}
		}
		int[] argb = new int[b.pixels.length];
		for(int i = 0; i < argb.length; i++)
		{
			argb[i] = b.palette[b.pixels[i] & 0xFF];
		}
		System.arraycopy(b.images, 0, b.images, 1, CACHED_IMAGES - 1);
		System.arraycopy(b.imagePalettes, 0, b.imagePalettes, 1, CACHED_IMAGES - 1);
		b.images[0] = Image.createRGBImage(argb, b.width, b.height, true);
		b.imagePalettes[0] = new int[b.palette.length];
		System.arraycopy(b.palette, 0, b.imagePalettes[0], 0, b.palette.length);
		return b.images[0];
	}

	static boolean samePalette(int[] a, int[] b)
	{
		if(a.length != b.length)
		{
			return false;
		}
		for(int i = 0; i < a.length; i++)
		{
			if(a[i] != b[i])
			{
				return false;
			}
		}
		return true;
	}
}
