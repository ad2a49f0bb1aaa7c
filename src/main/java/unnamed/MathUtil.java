package unnamed;

// Float maths for CLDC, which has no atan: angles in degrees unless named otherwise.
public class MathUtil
{
	public static float sin(float degrees) { return (float) Math.sin(Math.toRadians(degrees)); }

	public static float cos(float degrees) { return (float) Math.cos(Math.toRadians(degrees)); }

	public static float sinDeg(int degrees) { return sin(degrees); }

	public static float cosDeg(int degrees) { return cos(degrees); }

	// Arc tangent in radians, by x / (1 + 0.28125 x^2) on [-1, 1] and the identity atan(x) = pi/2 - atan(1/x) beyond.
	public static float atan(float x)
	{
		if(x > 1f) return (float) (Math.PI / 2) - atan(1f / x);
		if(x < -1f) return (float) (-Math.PI / 2) - atan(1f / x);
		return x / (1f + 0.28125f * x * x);
	}

	public static float toDegrees(float radians) { return (float) Math.toDegrees(radians); }

	public static float sqrt(float v) { return (float) Math.sqrt(v); }

	public static float abs(float v) { return v < 0 ? -v : v; }

	public static int abs(int v) { return v < 0 ? -v : v; }

	public static int round(float v) { return (int) Math.floor(v + 0.5f); }
}
