package unnamed;

// A framed box of wrapped, scrollable text (help, about and question screens), drawn each frame by drawFooter
public class HudRenderer
{
	public TextLayout textRenderer;
	TextBoxStyle style;
	TextBoxStyle frame;
	TextStyle saved;
	Rect2 area = new Rect2();
	Rect2 box = new Rect2();
	byte[] text;
	int textHeight;
	int scroll;

	public HudRenderer(Rect2 bounds)
	{
		textRenderer = new TextLayout(bounds);
		saved = new TextStyle(textRenderer);
		resetStyle();
	}

	public void resetStyle()
	{
		// Fresh styles and no text: a box must be described again before drawFooter draws
		// anything.
		style = new TextBoxStyle(this);
		frame = new TextBoxStyle(this);
		text = null;
		scroll = 0;
	}

	public void applyHudStyle(TextBoxStyle s)
	{
		// Copies the current style into the caller's s; setHudStyle copies the other way.
		s.copyFrom(style);
	}

	public void setHudStyle(TextBoxStyle s)
	{
		style.copyFrom(s);
	}

	// starts a box description from the current style
	public void beginSprite(TextBoxStyle s)
	{
		applyHudStyle(s);
	}

	// frames the box: centred on yPos inside the text clip, with border and fill
	public void drawSprite(TextBoxStyle s)
	{
		frame.copyFrom(s);
		// A newly framed box always shows its text from the top.
		scroll = 0;
	}

	// wraps the text to the box width, breaking lines at spaces
	public void renderText(byte[] src, Object param)
	{
		text = null;
		scroll = 0;
		if(src == null)
		{
			return;
		}
		area.set(textRenderer.style.area);
		// Box width less border and spacing on both sides. Width 200, border 2, spacing 4 gives
		// 188.
		int maxWidth = area.width - ((frame.borderWidth + frame.horizontalSpacing) << 1);
		int end = TextLayout.findTextEnd(src);
		// Line breaks are written into this copy, so src itself is never changed.
		text = new byte[end];
		System.arraycopy(src, 0, text, 0, end);
		int lineStart = 0, lastSpace = -1;
		// Runs one step past the end with a made-up space, so the last line is checked for width
		// too.
		for(int i = 0; i <= end; i++)
		{
			int c = i < end ? text[i] & 0xFF : 32;
			// Codes 1 and 2 carry 5 more bytes, 7 and 12 carry 2. These are skipped so they are
			// never read as spaces or breaks.
			if(c == 1 || c == 2)
			{
				i += 5;
			}
			else if(c == 7 || c == 12)
			{
				i += 2;
			}
			else if(c == 10 || c == 11)
			{
				// 10 and 11 end a line (11 carries 2 bytes), so measuring restarts after them.
				i += c == 11 ? 2 : 0;
				lineStart = i + 1;
				lastSpace = -1;
			}
			else if(c == 32)
			{
				// A line breaks only at a space already seen, so a single word wider than maxWidth
				// stays whole.
				if(lastSpace >= 0 && textRenderer.measureWidth(text, lineStart, i - lineStart) > maxWidth)
				{
					// The previous space becomes a line feed (10); the next line is measured from
					// just after it.
					text[lastSpace] = 10;
					lineStart = lastSpace + 1;
				}
				lastSpace = i;
			}
		}
		textHeight = textRenderer.measureHeight(text, 0, end);
	}

	int padding()
	{
		return frame.borderWidth + frame.verticalSpacing;
	}

	// height of the text window in the box
	int shownHeight()
	{
		// Never negative and never more than the text needs.
		return Math.max(0, Math.min(textHeight, area.height - (padding() << 1)));
	}

	public void drawFooter(Painter g)
	{
		if(text == null)
		{
			return;
		}
		int pad = padding();
		int sidePad = frame.borderWidth + frame.horizontalSpacing;
		int shown = shownHeight();
		// The box is centred on frame.yPos. Shown 40 with pad 6 gives height 52 and top yPos - 26.
		box.set(area.x, frame.yPos - (shown + (pad << 1) >> 1), area.width, shown + (pad << 1));
		// Kept inside area; if the box is taller than area, its top sits at area.y.
		box.y = Math.max(area.y, Math.min(box.y, area.y + area.height - box.height));
		g.fillRect(box, frame.fillColor, true);
		// One rectangle per border pixel, each inset by one more on every side.
		for(int i = 0; i < frame.borderWidth; i++)
		{
			g.fillArea(box.x + i, box.y + i, box.width - (i << 1), box.height - (i << 1), frame.borderColor, false);
		}
		// saved brackets the draw, so the text area is narrowed to the box only for this call.
		textRenderer.applyStyle(saved);
		textRenderer.style.area.set(box.x + sidePad, box.y + pad, box.width - (sidePad << 1), shown);
		textRenderer.drawText(g, 0, -scroll, text, 0, 32);
		textRenderer.setStyle(saved);
	}

	// 1 scrolls up a line, 2 down
	public void onScroll(int direction)
	{
		// Uses lineHeight when set above 0, otherwise the font height.
		int step = frame.lineHeight > 0 ? frame.lineHeight : textRenderer.getFontHeight();
		scroll += direction == 1 ? -step : direction == 2 ? step : 0;
		// Kept within 0..textHeight - shownHeight; text that fits the window never scrolls.
		scroll = Math.max(0, Math.min(scroll, textHeight - shownHeight()));
	}
}
