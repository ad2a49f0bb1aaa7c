package unnamed;

public class Segment{

	public Vector2 start, end;

	public Segment(){
		this.start = new Vector2();
		this.end = new Vector2();
		reset();
	}
	public void reset(){
		start.reset();
		end.reset();
	}
	public void set(float x0, float y0, float x1, float y1){
		start.set(x0, y0);
		end.set(x1, y1);
	}
	public void set(Vector2 a, Vector2 b){
		start.set(a);
		end.set(b);
	}

	public static Vector2 intersect(Segment s1, Segment s2){
		float x = 0,y = 0,
				a = 0,b = 0,c = 0,d = 0,
				f = 0;

		Vector2 intersection = new Vector2();
		intersection.set(-1, -1);
		/*
		O represents the origin X, Y
		V represents the end point X, Y
		to parametrize we use t1, t2
		(O1)x + t1(V1.x - O1.x) = (O2)x + t2(V2.x - O2.x)
		(O1)y + t1(V1.y - O1.y) = (O2)y + t2(V2.y - O2.y)
		the result holds t1 in x and t2 in y, or -1, -1
		if the segments are parallel.
		 */
		f = (s2.end.y - s2.start.y) * (s1.end.x - s1.start.x) - (s2.end.x - s2.start.x) * (s1.end.y - s1.start.y);
		if(f == 0)
			return intersection;

		a = (s2.end.x - s2.start.x) * (s1.start.y - s2.start.y);
		b = (s2.end.y - s2.start.y) * (s1.start.x - s2.start.x);

		c = (s1.end.x - s1.start.x) * (s1.start.y - s2.start.y);
		d = (s1.end.y - s1.start.y) * (s1.start.x - s2.start.x);

		x = (a - b) / f;
		y = (c - d) / f;

		intersection.x = x;
		intersection.y = y;

		return intersection;
	}

	public static boolean intersects(Segment s1, Segment s2){

		/*
		both parameters have to lie within 0..1 (with a small
		tolerance); parallel segments give -1, -1 and so
		count as not intersecting.
		 */
		Vector2 intersection = new Vector2();
		intersection.set(-1, -1);
		float f = 0.005f;
		intersection = Segment.intersect(s1, s2);
		if(intersection.x >= -f && intersection.x <= 1 + f &&
				intersection.y >= -f && intersection.y <= 1 + f)
			return true;
		return false;
	}
	public static Vector2 intersection(Segment s1, Segment s2){
		Vector2 p = new Vector2(), c = new Vector2();

		/*
		returns -1, -1 unless the segments cross within
		their bounds (with a small tolerance).
		 */
		p.set(-1, -1);
		float f = 0.005f;
		c = Segment.intersect(s1, s2);
		if(c.x >= -f && c.x <= 1 + f &&
				c.y >= -f && c.y <= 1 + f){
			p.x = s1.start.x + (c.x * (s1.end.x - s1.start.x));
			p.y = s1.start.y + (c.x * (s1.end.y - s1.start.y));
		}
		return p;
	}

}
