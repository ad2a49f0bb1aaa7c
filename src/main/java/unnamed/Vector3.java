/*
 * Mutable float 3D vector, set, copied, cleared, added or subtracted in place.
 */
package unnamed;

public class Vector3
{
	public float x;
	public float y;
	public float z;

	public void set(float x, float y, float z) { this.x = x; this.y = y; this.z = z; }

	public void copyFrom(Vector3 v) { set(v.x, v.y, v.z); }

	public void reset() { set(0, 0, 0); }

	public void add(Vector3 v) { x += v.x; y += v.y; z += v.z; }

	public void subtract(Vector3 v) { x -= v.x; y -= v.y; z -= v.z; }

	/**
	 * Casting cuts toward zero: 2.7 becomes 2, -2.7 becomes -2.
	 */
	public void truncate() { x = (int) x; y = (int) y; z = (int) z; }
}
