/*
 * Measures and draws byte strings that mix glyphs with inline control codes, inside the current
 * style's area. Codes 1 and 2 carry a four-byte text or highlight colour closed by 61, 12 switches
 * font, 7 changes alignment, and 10 and 11 start a new line. 31 adds a horizontal gap and 9 a tab,
 * and encodeColors and prependColorCodes build the colour codes. drawText clips the output and
 * finds the text end; drawFormatted then walks the codes, placing each line with alignText,
 * measureWidth and measureHeight.
 */
package unnamed;

public class TextLayout
{
	Rect2		defaultArea	= new Rect2();
	TextStyle	style			= new TextStyle(this);
	boolean		hasStyle;
	int			letterGap;
	int			wordGap;
	FontManager	fonts;

	public TextLayout(Rect2 area) {
		// setStyle(null) copies defaultArea into the style, so defaultArea must be filled before
		// that call.
		this.defaultArea.copyFrom(area);
		setStyle(null);

		this.fonts = FontManager.getInstance();
		this.hasStyle = false;
	}

	public void applyStyle(TextStyle dst) {
		dst.copyFrom(this.style);
	}

	/**
	 * Copies another style, or, given null, restores the defaults with the area given at
	 * construction; either way hasStyle becomes true.
	 */
	public void setStyle(TextStyle src) {
		if (src != null) {
			this.style.copyFrom(src);
		} else {
			this.style.charSpacing = 1;
			this.style.tabSpaces = 4;
			this.style.lineSpacing = 1;
			this.style.highlightPadding = 2;
			this.style.backgroundColor = 0;
			this.style.highlightColor = 0;
			this.style.textColor = -1;
			this.style.fontId = 0;

			this.style.area.copyFrom(this.defaultArea);
		}

		this.hasStyle = true;
	}

	/**
	 * Emits six bytes for each colour with a non-zero alpha byte: marker 1 or 2, the four bytes
	 * high to low, then 61. Colours with zero alpha are skipped, and null means both were.
	 * Example: text 0xFF112233 with no highlight gives 1, FF, 11, 22, 33, 61.
	 */
	public static byte[] encodeColors(int paramInt1, int paramInt2) {
		int i = 0;
		if ((paramInt1 & 0xFF000000) != 0) {
			i += 6;
		}

		if ((paramInt2 & 0xFF000000) != 0) {
			i += 6;
		}

		if (i == 0) {
			return null;
		}

		byte[] arrayOfByte1 = new byte[4];
		byte[] arrayOfByte2 = new byte[i];
		int j = 0;
		if ((paramInt1 & 0xFF000000) != 0) {
			arrayOfByte1[0] = (byte)(paramInt1 >> 24 & 0xFF);
			arrayOfByte1[1] = (byte)(paramInt1 >> 16 & 0xFF);
			arrayOfByte1[2] = (byte)(paramInt1 >> 8 & 0xFF);
			arrayOfByte1[3] = (byte)(paramInt1 & 0xFF);

			arrayOfByte2[(j++)] = 1;
			for (int k = 0; k < arrayOfByte1.length; k++) {
				arrayOfByte2[(j++)] = arrayOfByte1[k];
			}
			arrayOfByte2[(j++)] = 61;
		}
		if ((paramInt2 & 0xFF000000) != 0) {
			arrayOfByte1[0] = (byte)(paramInt2 >> 24 & 0xFF);
			arrayOfByte1[1] = (byte)(paramInt2 >> 16 & 0xFF);
			arrayOfByte1[2] = (byte)(paramInt2 >> 8 & 0xFF);
			arrayOfByte1[3] = (byte)(paramInt2 & 0xFF);

			arrayOfByte2[(j++)] = 2;
			for (int m = 0; m < arrayOfByte1.length; m++) {
				arrayOfByte2[(j++)] = arrayOfByte1[m];
			}
			arrayOfByte2[(j++)] = 61;
		}

		return arrayOfByte2;
	}

	/**
	 * Null or empty input is returned as is; otherwise a new array holds any colour codes followed
	 * by the text.
	 */
	public static byte[] prependColorCodes(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
		if ((paramArrayOfByte == null) || (paramArrayOfByte.length == 0)) {
			return paramArrayOfByte;
		}
		byte[] arrayOfByte1 = encodeColors(paramInt1, paramInt2);
		int i = 0;
		if (arrayOfByte1 != null) {
			i += arrayOfByte1.length;
		}
		byte[] arrayOfByte2 = new byte[i + paramArrayOfByte.length];
		int j = 0;
		if (arrayOfByte1 != null) {
			for (int k = 0; k < arrayOfByte1.length; k++) {
				arrayOfByte2[(j++)] = arrayOfByte1[k];
			}
		}
		for (int m = 0; m < paramArrayOfByte.length; m++) {
			arrayOfByte2[(j++)] = paramArrayOfByte[m];
		}
		return arrayOfByte2;
	}

	public int getFontIndex() {
		return this.style.fontId;
	}

	public int getFontHeight() {
		return this.fonts.getHeight((byte)this.style.fontId);
	}

	public int getCharWidth(byte fontId) {
		return this.fonts.getHeight(fontId);
	}

	/**
	 * Stops at the first zero byte or the array end, jumping over 6-byte colour codes and the
	 * 3-byte codes 7, 11 and 12. A code whose closing 61 is missing ends the text just before that
	 * code.
	 */
	public static int findTextEnd(byte[] text) {
		int i = 0;
		while ((i < text.length) && (text[i] != 0)) {
			switch (text[i] & 0xFF) {
			case 1:
			case 2:
				if ((text[(i + 5)] & 0xFF) == 61) {
					i += 6;
				} else {
					return i;
				}
				break;
			case 7:
			case 11:
			case 12:
				if ((text[(i + 2)] & 0xFF) == 61) {
					i += 3;
				} else {
					return i;
				}

				break;
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			default:
				i++;
			}
		}

		return i;
	}

	/**
	 * Same walk as measureWidth, but over the whole array with a chosen font.
	 */
	public int measureWidthWithFont(byte[] text, int fontId) {
		BitmapFont font = this.fonts.getFont(fontId);
		int i = 0;
		int j = text.length;
		if ((font == null) || (j <= 0)) {
			return 0;
		}
		j += i;

		int k = 0;
		int m = 0;
		for (int n = i; (n < j) && ((text[n] & 0xFF) != 10) && ((text[n] & 0xFF) != 11) && ((text[n] & 0xFF) != 7); n++) {
			switch (text[n] & 0xFF) {
			case 32:
				k += font.getGlyphWidth((byte)32);
				break;
			case 9:
				k += this.style.tabSpaces * font.getGlyphWidth((byte)32);
				break;
			case 12:
				font = this.fonts.getFont(text[(n + 1)] & 0xFF);
				n += 2;
				break;
			case 31:
				if (text[(n + 1)] > 0) {
					k += text[(n + 1)] - this.style.charSpacing;
				}
				n += 2;
				break;
			case 1:
			case 2:
				n += 5;
				break;
			case 13:
				break;

			default:
				k += font.getGlyphWidth(text[n]);
				m++;
			}

		}

		k += (m > 0 ? (m - 1) * this.style.charSpacing : 0);

		return k;
	}

	/**
	 * Adds widths up to the first 10, 11 or 7 byte, so only one line is measured. Spaces and tabs
	 * are not counted as glyphs when adding charSpacing: three glyphs of width 5 with spacing 1
	 * give 15 + 2 = 17. A positive byte after 31 adds its value less charSpacing.
	 */
	public int measureWidth(byte[] text, int offset, int length) {
		BitmapFont font = this.fonts.getFont(this.style.fontId);
		int i = offset;
		int j = length;
		if ((font == null) || (j <= 0)) {
			return 0;
		}
		j += i;

		int k = 0;
		int m = 0;
		for (int n = i; (n < j) && ((text[n] & 0xFF) != 10) && ((text[n] & 0xFF) != 11) && ((text[n] & 0xFF) != 7); n++) {
			switch (text[n] & 0xFF) {
			case 32:
				k += font.getGlyphWidth((byte)32);
				break;
			case 9:
				k += this.style.tabSpaces * font.getGlyphWidth((byte)32);
				break;
			// A font switch applies to the glyphs that follow it and skips the code plus two
			// following bytes.
			case 12:
				font = this.fonts.getFont(text[(n + 1)] & 0xFF);
				n += 2;
				break;
			case 31:
				if (text[(n + 1)] > 0) {
					k += text[(n + 1)] - this.style.charSpacing;
				}
				n += 2;
				break;
			case 1:
			case 2:
				n += 5;
				break;
			case 13:
				break;

			default:
				k += font.getGlyphWidth(text[n]);
				m++;
			}

		}

		k += (m > 0 ? (m - 1) * this.style.charSpacing : 0);

		return k;
	}

	/**
	 * Same as measureHeight, but over the whole array with a given font and line spacing.
	 */
	public int measureHeightWithFont(int fontId, byte[] text, int lineSpacing) {
		BitmapFont font = this.fonts.getFont(fontId);
		int i = 0;
		int j = text.length;
		if ((font == null) || (j <= 0)) {
			return 0;
		}
		j += i;

		int k = 0;
		int m = 0;
		short s = font.getHeight();
		for (int n = i; n < j; n++) {
			switch (text[n] & 0xFF) {
			case 10:
				m += lineSpacing + s;
				s = font.getHeight();
				break;
			case 11:
				s = font.getHeight();
				k += (text[(n + 1)] & 0xFF);
				n += 2;
				break;
			case 12:
				font = this.fonts.getFont(text[(n + 1)] & 0xFF);
				s = (s > font.getHeight() ? s : font.getHeight());
				n += 2;
				break;
			case 1:
			case 2:
				n += 5;
				break;
			case 7:
				n += 2;
				break;
			}
		}

		return k + m + s;
	}

	/**
	 * Each 10 adds lineSpacing plus the tallest font height on the line just ended. Each 11 adds
	 * its argument byte instead, and the last line's height is added at the end. Example: height
	 * 8, spacing 1 and one newline give 9 + 8 = 17.
	 */
	public int measureHeight(byte[] text, int offset, int length) {
		BitmapFont font = this.fonts.getFont(this.style.fontId);
		int i = offset;
		int j = length;
		if ((font == null) || (j <= 0)) {
			return 0;
		}
		j += i;

		int k = 0;
		int m = 0;
		short s = font.getHeight();
		for (int n = i; n < j; n++) {
			switch (text[n] & 0xFF) {
			case 10:
				m += this.style.lineSpacing + s;
				s = font.getHeight();
				break;
			case 11:
				s = font.getHeight();
				k += (text[(n + 1)] & 0xFF);
				n += 2;
				break;
			case 12:
				font = this.fonts.getFont(text[(n + 1)] & 0xFF);
				s = (s > font.getHeight() ? s : font.getHeight());
				n += 2;
				break;
			case 1:
			case 2:
				n += 5;
				break;
			case 7:
				n += 2;
				break;
			}
		}

		return k + m + s;
	}

	/**
	 * Flag 2 centres the text vertically and flag 4 aligns it to the bottom. Unless flag 8 is set,
	 * flag 32 centres it horizontally and flag 16 right-aligns it. Example: area width 100, text
	 * width 40 and flag 32 give x = 30.
	 */
	protected void alignText(Point2 paramPoint2, byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3) {
		paramPoint2.x = 0;
		paramPoint2.y = 0;

		if (paramInt3 > 0) {
			if ((paramInt3 & 0x2) > 0)
				paramPoint2.y = (this.style.area.height - measureHeight(paramArrayOfByte, paramInt1, paramInt2) >> 1);
			else if ((paramInt3 & 0x4) > 0) {
				paramPoint2.y = (this.style.area.height - measureHeight(paramArrayOfByte, paramInt1, paramInt2));
			}
			if ((paramInt3 & 0x8) == 0)
				if ((paramInt3 & 0x20) != 0)
					paramPoint2.x = (this.style.area.width - measureWidth(paramArrayOfByte, paramInt1, paramInt2) >> 1);
				else if ((paramInt3 & 0x10) != 0)
					paramPoint2.x = (this.style.area.width - measureWidth(paramArrayOfByte, paramInt1, paramInt2));
		}
	}

	void drawFormatted(Painter paramG2, int paramInt1, int paramInt2, byte[] paramArrayOfByte, int paramInt3, int paramInt4, int paramInt5)
	{
		BitmapFont localFont2 = this.fonts.getFont(this.style.fontId);
		if (localFont2 == null) {
			return;
		}
		Point2 localPoint2 = new Point2();

		int i = 0;
		int j = 0;
		Rect2 localRect2 = new Rect2();

		int m = 0;
		int i1 = 0;
		int i2;
		// Flag 0x40 draws highlight boxes behind glyphs, spaces and tabs, but only while the
		// highlight colour has a non-zero alpha byte.
		if ((paramInt5 & 0x40) != 0) {
			i2 = 1;
		} else {
			i2 = 0;
		}
		m = this.style.textColor;
		i1 = this.style.highlightColor;

		int n = paramInt1 + this.style.area.x;
		int i3 = paramInt2 + this.style.area.y;

		localFont2.setStyle(m);
		int i4 = localFont2.getHeight();

		// The first line is aligned here. The low three flag bits are then cleared, so realigning
		// later lines gives no vertical offset.
		alignText(localPoint2, paramArrayOfByte, paramInt3, paramInt4, paramInt5);
		paramInt5 &= -8;

		localPoint2.x += n;
		localPoint2.y += i3;

		paramInt4 += paramInt3;
		for (int i5 = paramInt3; i5 < paramInt4; i5++) {
			switch (paramArrayOfByte[i5] & 0xFF) {
			case 1:
				// Rebuilds the colour from the four following bytes, high byte first; the extra
				// skip passes the closing 61.
				m = (paramArrayOfByte[(i5 + 1)] & 0xFF) << 24 | (paramArrayOfByte[(i5 + 2)] & 0xFF) << 16 | (paramArrayOfByte[(i5 + 3)] & 0xFF) << 8 | paramArrayOfByte[(i5 + 4)] & 0xFF;
				localFont2.setStyle(m);
				i5 += 5;
				break;
			case 2:
				i1 = (paramArrayOfByte[(i5 + 1)] & 0xFF) << 24 | (paramArrayOfByte[(i5 + 2)] & 0xFF) << 16 | (paramArrayOfByte[(i5 + 3)] & 0xFF) << 8 | paramArrayOfByte[(i5 + 4)] & 0xFF;
				i5 += 5;
				break;
			case 7:
				// alignment change for the rest of the line: C/c centre, L/l left, R/r right
				int align = 0;
				switch (paramArrayOfByte[(i5 + 1)] & 0xFF) {
				case 67:
				case 99:
					align = 32;
					break;
				case 76:
				case 108:
					align = 8;
					break;
				case 82:
				case 114:
					align = 16;
					break;
				}
				i5 += 2;
				if (align != 0) {
					// Replaces the horizontal alignment bits and realigns the rest of the text at
					// the current y, resetting the space and highlight counters.
					paramInt5 = paramInt5 & ~0x38 | align;
					i = localPoint2.y;
					alignText(localPoint2, paramArrayOfByte, i5 + 1, paramInt4 - i5 - 1, paramInt5);
					localPoint2.y = i;
					localPoint2.x += n;
					j = i = 0;
				}
				break;
			case 10:
				i = localPoint2.y;
				// Realigns the next line horizontally, then moves down by lineSpacing plus the
				// tallest height on the line just finished.
				alignText(localPoint2, paramArrayOfByte, i5 + 1, paramInt4 - i5 - 1, paramInt5);
				localPoint2.y = i;
				localPoint2.x += n;
				localPoint2.y += this.style.lineSpacing + i4;
				i4 = localFont2.getHeight();
				j = i = 0;
				break;
			case 11:
				i = localPoint2.y;
				alignText(localPoint2, paramArrayOfByte, i5 + 3, paramInt4 - i5 - 3, paramInt5);
				localPoint2.y = i;
				localPoint2.x += n;
				// Code 11 moves down by its argument byte rather than by a line height.
				localPoint2.y += (paramArrayOfByte[(i5 + 1)] & 0xFF);
				i4 = localFont2.getHeight();
				j = i = 0;
				i5 += 2;
				continue;
			case 13:
				break;
			case 31:
				if (paramArrayOfByte[(i5 + 1)] > 0) {
					localPoint2.x += paramArrayOfByte[(i5 + 1)] - this.style.charSpacing;
				}
				i5 += 2;
				break;
			case 9:
				int c = this.style.tabSpaces * localFont2.getGlyphWidth((byte)32);

				if ((i2 != 0) && ((i1 & 0xFF000000) != 0)) {
					// After the first highlighted glyph, a box reaches back by charSpacing to meet
					// the previous box; the first box is padded by highlightPadding on both sides.
					localRect2.x = (localPoint2.x - (j > 0 ? this.style.charSpacing : this.style.highlightPadding));
					localRect2.y = (localPoint2.y - 1);
					localRect2.width = (c + (j > 0 ? this.style.highlightPadding + this.style.charSpacing : this.style.highlightPadding << 1));
					localRect2.height = (i4 + 2);

					paramG2.fillRect(localRect2, i1, true);
				}
				localPoint2.x += c;
				break;
			case 32:
				// Only the first space since a line or alignment reset adds wordGap; every space
				// adds letterGap.
				int k = localFont2.getGlyphWidth((byte)32) + this.letterGap + (i > 0 ? 0 : this.wordGap);
				if ((i2 != 0) && ((i1 & 0xFF000000) != 0)) {
					localRect2.x = (localPoint2.x - (j > 0 ? this.style.charSpacing : this.style.highlightPadding));
					localRect2.y = (localPoint2.y - 1);
					localRect2.width = (k + (j > 0 ? this.style.highlightPadding + this.style.charSpacing : this.style.highlightPadding << 1));
					localRect2.height = (i4 + 2);
					paramG2.fillRect(localRect2, i1, true);
				}

				localPoint2.x += k;
				i++;
				break;
			case 12:
				// The switch writes style.fontId, which drawText restores afterwards.
				this.style.fontId = paramArrayOfByte[(i5 + 1)];
				localFont2 = this.fonts.getFont(this.style.fontId);
				localFont2.setStyle(m);
				i4 = i4 > localFont2.getHeight() ? i4 : localFont2.getHeight();
				i5 += 2;
				break;
			// Codes 0, 3 to 6 and 8 have no handling of their own, so they are drawn as glyphs.
			case 0:
			case 3:
			case 4:
			case 5:
			case 6:
			case 8:
			default:
				if ((i2 != 0) && ((i1 & 0xFF000000) != 0)) {
					localRect2.x = (localPoint2.x - (j > 0 ? this.style.charSpacing : this.style.highlightPadding));
					localRect2.y = (localPoint2.y - 1);
					localRect2.width = (localFont2.getGlyphWidth(paramArrayOfByte[i5]) + (j > 0 ? this.style.highlightPadding + this.style.charSpacing : this.style.highlightPadding << 1));

					localRect2.height = (i4 + 2);
					paramG2.fillRect(localRect2, i1, true);
					j++;
				}
				localFont2.draw(paramG2, paramArrayOfByte[i5], localPoint2.x, localPoint2.y, 0, 1);
				localPoint2.x += localFont2.getGlyphWidth(paramArrayOfByte[i5]) + this.style.charSpacing;
			}

		}
	}

	public void drawText(Painter g, int x, int y, byte[] text, int offset, int flags) {
		Rect2 clip = new Rect2();
		g.getClip(clip);
		// Output is clipped to the style area, and the caller's clip is restored at the end.
		g.setClip(this.style.area);

		int fontId = this.style.fontId;
		// Flag 0x100 fills the area with the background colour, but only when that colour's alpha
		// byte is non-zero.
		boolean fillBackground = (flags & 0x100) != 0;
		if ((fillBackground) && ((this.style.backgroundColor & 0xFF000000) != 0)) {
			g.fillRect(this.style.area, this.style.backgroundColor, true);
		}

		// Draws from offset up to the end that findTextEnd reports.
		drawFormatted(g, x, y, text, offset, findTextEnd(text) - offset, flags);

		this.style.fontId = fontId;
		g.setClip(clip);
	}
}
