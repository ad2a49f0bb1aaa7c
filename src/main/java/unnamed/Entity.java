/*
 * Pairs a rectangle set from position and size with an index; new entities start active.
 */
package unnamed;

public class Entity{
	public Rect2 bounds;
	public int index;
	public boolean active;
	
	Entity(int x, int y, int w, int h, int idx){
		bounds = new Rect2();
		bounds.setBounds(x, y, w, h);
		index = idx;
		active = true;
	}
}
