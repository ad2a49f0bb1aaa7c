package unnamed;

public class DrawState{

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
	
	public DrawState(TextLayout base){
		this.layout = base;
		area = new Rect2();
	}
	
	void copyFrom(DrawState copy){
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
