/*
 * Loads a bitmap font from a stream and draws one-byte character codes as regions of one shared
 * glyph sheet. readFont runs from onOpened before the stream is closed. It checks a four-byte tag,
 * reads the ascent and a code, width and sheet x/y entry per glyph, then loads the sheet Bitmap
 * from the same stream. A 256-entry table maps each unsigned code to its glyph for width and draw
 * lookups.
 */
package unnamed;

public class BitmapFont extends DataStream {

	private short ascent; private short glyphCount;
	private Glyph[] glyphs; private short[] glyphIndex = new short[256];
	private Glyph glyphTemp = new Glyph(this);
	public Bitmap metrics;

	public BitmapFont() {clear();
	}

	public void clear() {
		ascent = 0; glyphCount = 0;
		if (glyphs != null)
			for (int i = 0; i < glyphs.length; i++)
				glyphs[i] = null;                
		glyphs = null;
		metrics = null;
	}

	protected boolean onOpened(Object param) {
		boolean load = readFont();
		super.close();
		return load;
	}

	private boolean readFont() {
		clear();
		byte[] magic = new byte[4];

		read2(magic, 4);boolean check =new String(magic).equals("JFNT");

		if (!check) return false;
		ascent = readShort(); glyphCount = readShort();
		// Codes that the file does not list fall back to the last glyph in the file.
		short blank = (short)(glyphCount - 1);
		for (int i = 0; i < glyphIndex.length; i++)
			glyphIndex[i] = blank;                
		glyphs = new Glyph[glyphCount];                
		for (short i = 0; i < glyphCount; i++) {
			glyphs[i] = new Glyph(this);
			glyphs[i].code = this.readByte();
			Glyph.setWidth(glyphs[i], this.readShort());
			Glyph.setX(glyphs[i], this.readShort());
			Glyph.setY(glyphs[i], this.readShort());
			// Masking with 0xFF maps negative bytes to 128..255. If a code repeats, it ends up
			// pointing to the later glyph.
			glyphIndex[glyphs[i].code & 0xFF] = i;
		}

		metrics = new Bitmap();
		return metrics.load(this, null);
	}

	public short getGlyphWidth(byte code) { return Glyph.getWidth(glyphs[glyphIndex[code & 0xFF]]);
	}

	public short getHeight() { return ascent;
	}

	public void setStyle(int style) {
		if (metrics.getMode() == 2) metrics.getPalette()[1] = style;
	}

	public void draw(Painter g, byte code, int x, int y, int transform, int anchor) {
		Glyph testMe = glyphs[glyphIndex[code & 0xFF]];
		g.drawRegion(metrics, x, y, Glyph.getX(testMe), Glyph.getY(testMe), Glyph.getWidth(testMe), ascent, transform, anchor);
	}
}
