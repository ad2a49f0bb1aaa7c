package unnamed;

public class DrawState{

	final TextLayout layout;
	
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int width;
	public int height;
	public int offsetX;
	public int offsetY;
	public Rect2 paint;
	
	public DrawState(TextLayout base){
		this.layout = base;
		paint = new Rect2();
	}
	
	void copyFrom(DrawState copy){
		this.left = copy.left;
		this.top = copy.top;
		this.right = copy.right;
		this.bottom = copy.bottom;
		this.width = copy.width;
		this.height = copy.height;
		this.offsetX = copy.offsetX;
		this.offsetY = copy.offsetY;
		paint.copyFrom(copy.paint);
	}
}
