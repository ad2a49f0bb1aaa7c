package unnamed;

// One font glyph: character code, advance width and its place in the atlas
public class Glyph
{
	public byte code;
	/**
	 * Width and atlas place are shorts, so each must fit in -32768..32767.
	 */
	short width;
	short x;
	short y;

	public Glyph(BitmapFont font)
	{
	}

	/**
	 * Static accessors take the glyph as an argument; g must not be null.
	 */
	public static short getWidth(Glyph g) { return g.width; }

	public static short getX(Glyph g) { return g.x; }

	public static short getY(Glyph g) { return g.y; }

	public static void setWidth(Glyph g, short width) { g.width = width; }

	public static void setX(Glyph g, short x) { g.x = x; }

	public static void setY(Glyph g, short y) { g.y = y; }
}
