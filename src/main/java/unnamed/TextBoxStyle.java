/*
 * Groups a HUD text box's position, border, fill and text colours, shadow and flip flags, spacing,
 * and label and value text styles; copyFrom copies all seventeen fields so one style can be
 * duplicated from another.
 */
package unnamed;

// Look of the HUD text box framed by HudRenderer
public class TextBoxStyle
{
	public int yPos;
	public int borderWidth;
	public int borderColor;
	public int fillColor;
	public int textColor;
	public int highlightColor;
	public boolean drawBorder;
	public boolean drawShadow;
	public boolean flipX;
	public boolean flipY;
	public int horizontalSpacing;
	public int verticalSpacing;
	public int lineHeight;
	public int labelStyle;
	public int labelHighlightStyle;
	public int valueStyle;
	public int valueHighlightStyle;

	/**
	 * Sets nothing, so every field starts at 0 or false.
	 */
	public TextBoxStyle(HudRenderer renderer)
	{
	}

	/**
	 * Any field added to the class must be added here too, or copies leave it at its default.
	 */
	void copyFrom(TextBoxStyle s)
	{
		yPos = s.yPos;
		borderWidth = s.borderWidth;
		borderColor = s.borderColor;
		fillColor = s.fillColor;
		textColor = s.textColor;
		highlightColor = s.highlightColor;
		drawBorder = s.drawBorder;
		drawShadow = s.drawShadow;
		flipX = s.flipX;
		flipY = s.flipY;
		horizontalSpacing = s.horizontalSpacing;
		verticalSpacing = s.verticalSpacing;
		lineHeight = s.lineHeight;
		labelStyle = s.labelStyle;
		labelHighlightStyle = s.labelHighlightStyle;
		valueStyle = s.valueStyle;
		valueHighlightStyle = s.valueHighlightStyle;
	}
}
