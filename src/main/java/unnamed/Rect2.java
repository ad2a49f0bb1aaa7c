/*
 * Mutable integer rectangle: top-left corner x, y and size width, height. Every setter, including
 * copyFrom and reset, goes through the four-argument set.
 */
package unnamed;

public class Rect2
{
	public int x;
	public int y;
	public int width;
	public int height;

	public void set(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; }

	public void setBounds(int x, int y, int width, int height) { set(x, y, width, height); }

	public void setRect(int x, int y, int width, int height) { set(x, y, width, height); }

	public void set(Rect2 r) { set(r.x, r.y, r.width, r.height); }

	public void copyFrom(Rect2 r) { set(r); }

	public void reset() { set(0, 0, 0, 0); }
}
