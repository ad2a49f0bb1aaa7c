/*
 * Keeps a quadrilateral as four corners plus a copy of the first, so edge i runs from edges[i] to
 * edges[i+1], and a centre at the crossing of its diagonals. Translate, pivot and scale move the
 * corners and centre together. setCorners and inflate recompute the centre, and contains tests a
 * point with a winding count.
 */
package unnamed;

public class ClipRegion{

	public Vector2[] edges;
	public Vector2 centre;
	
	public ClipRegion(){
		this.edges = new Vector2[5];
		for(int i = 4; i >= 0; i--)
			edges[i] = new Vector2();
		centre = new Vector2();
		reset();
	}
	public void copyFrom(ClipRegion input){
		for(int i = 4; i >= 0; i--)
			edges[i].set(input.edges[i]);
		centre.set(input.centre);
	}
	public void setCorners(Vector2 a, Vector2 b, Vector2 c, Vector2 d){
		this.reset();
		edges[0].set(a);
		edges[1].set(b);
		edges[2].set(c);
		edges[3].set(d);
		edges[4].set(a);
		centre = intersectDiagonals();
	}
	public void reset(){
		for(int i = 4; i >= 0; i--)
			edges[i].reset();
		centre.reset();
	}
	public void translate(Vector2 b){
		for(int i = 4; i >= 0; i--)
			edges[i].add(b);
		centre.add(b);
	}
	public void setPivot(Vector2 b){
		for(int i = 4; i >= 0; i--)
			edges[i].subtract(b);
		centre.subtract(b);
	}
	// moves each corner away from the centre by factor percent of its distance
	public void inflate(float factor){
		// For example, inflate(10) moves a corner at (10, 0) around a centre at (0, 0) to (11, 0);
		// a negative factor pulls corners inward.
		factor *= 0.01f;
		Vector2 b = new Vector2();
		for(int i = 3; i >= 0; i--){
			b.set(edges[i]);
			b.subtract(centre);
			b.x *= factor;
			b.y *= factor;
			edges[i].add(b);
		}
		edges[4].set(edges[0]);
		centre = intersectDiagonals();
	}
	public void scale(Vector2 b){
		for(int i = 4; i >= 0; i--)
			edges[i].multiply(b);
		centre.multiply(b);
	}
	public float cross(Vector2 s, Vector2 a, Vector2 b){
		return (a.x - s.x) * (b.y - s.y) - (b.x - s.x) * (a.y - s.y);
	}

	/**
	 * The point is inside when the total is non-zero. An upward edge that spans location.y with
	 * the point on its left adds one, and a downward edge with the point on its right subtracts
	 * one.
	 */
	public boolean contains(Vector2 location) {
		int windingNumber = 0;

		for(int i = 0; i < 4; i++)
			if(edges[i].y <= location.y){
				if(edges[i+1].y > location.y)
					if(cross(edges[i], edges[i+1], location) > 0)
						windingNumber++;
			}else{
				if(edges[i+1].y <= location.y)
					if(cross(edges[i], edges[i+1], location) < 0)
						windingNumber--;
			}

		return (windingNumber == 0) ? false : true;
	}

	/**
	 * Segment.intersection gives (-1, -1) when the diagonals do not cross within their bounds.
	 */
	public Vector2 intersectDiagonals(){
		Segment diag1 = new Segment(), diag2 = new Segment();
		diag1.set(edges[0], edges[2]);
		diag2.set(edges[1], edges[3]);
		return Segment.intersection(diag1, diag2);
	}
	
}
