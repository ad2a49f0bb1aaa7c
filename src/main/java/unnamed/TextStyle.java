/*
 * Groups the text settings kept for one TextLayout: spacing, tab width, highlight padding,
 * colours, a font id and an area.
 */
package unnamed;

public class TextStyle{

	final TextLayout layout;
	
	public int charSpacing;
	public int tabSpaces;
	public int lineSpacing;
	public int highlightPadding;
	public int textColor;
	public int highlightColor;
	public int backgroundColor;
	public int fontId;
	public Rect2 area;
	
	public TextStyle(TextLayout base){
		this.layout = base;
		area = new Rect2();
	}
	
	/**
	 * Hands the area to this object's own Rect2 through copyFrom instead of sharing the Rect2;
	 * layout is left unchanged.
	 */
	void copyFrom(TextStyle copy){
		this.charSpacing = copy.charSpacing;
		this.tabSpaces = copy.tabSpaces;
		this.lineSpacing = copy.lineSpacing;
		this.highlightPadding = copy.highlightPadding;
		this.textColor = copy.textColor;
		this.highlightColor = copy.highlightColor;
		this.backgroundColor = copy.backgroundColor;
		this.fontId = copy.fontId;
		area.copyFrom(copy.area);
	}
}
