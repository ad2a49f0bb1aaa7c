/*
 * Mutable integer point, set, copied, cleared or shifted by another point in place.
 */
package unnamed;

public class Point2
{
	public int x;
	public int y;

	public void set(int x, int y) { this.x = x; this.y = y; }

	public void copyFrom(Point2 p) { x = p.x; y = p.y; }

	public void reset() { x = 0; y = 0; }

	public void add(Point2 p) { x += p.x; y += p.y; }
}
