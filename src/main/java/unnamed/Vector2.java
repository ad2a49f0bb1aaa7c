/*
 * A mutable float 2D vector whose operations change this vector in place and return nothing.
 */
package unnamed;

public class Vector2
{
	public float x;
	public float y;

	public Vector2() {}

	public Vector2(float x, float y) { this.x = x; this.y = y; }

	public void set(float x, float y) { this.x = x; this.y = y; }

	public void set(Vector2 v) { x = v.x; y = v.y; }

	public void copyFrom(Vector2 v) { set(v); }

	public void reset() { x = 0; y = 0; }

	public void add(Vector2 v) { x += v.x; y += v.y; }

	public void subtract(Vector2 v) { x -= v.x; y -= v.y; }

	/**
	 * The casts drop the fraction toward zero, so -1.7 becomes -1 and 2.9 becomes 2.
	 */
	public void truncate() { x = (int) x; y = (int) y; }

	// Multiplies component by component.
	public void multiply(Vector2 v) { x *= v.x; y *= v.y; }
}
