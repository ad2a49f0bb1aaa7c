package unnamed;

// The batsman's hit boxes for one animation, per frame and relative to the sprite: the body (LBW, bowled) and the edge (bat and pads).
public class HitBoxSet
{
	public int frameCount;
	Rect2[] body = new Rect2[0];
	Rect2[] edge = new Rect2[0];

	public HitBoxSet(Stage stage)
	{
	}

	public void setFrameCount(int count)
	{
		frameCount = count;
		body = new Rect2[count];
		edge = new Rect2[count];
		for (int i = count - 1; i >= 0; i--)
		{
			body[i] = new Rect2();
			edge[i] = new Rect2();
		}
	}

	public void setBoxes(int frame, Rect2 bodyBox, Rect2 edgeBox)
	{
		body[frame].copyFrom(bodyBox);
		edge[frame].copyFrom(edgeBox);
	}

	public Rect2 getPrimaryBox(int frame, Point2 position)
	{
		return boxAt(body, frame, position);
	}

	public Rect2 getSecondaryBox(int frame, Point2 position)
	{
		return boxAt(edge, frame, position);
	}

	// The frame's box moved to the sprite position, null for a frame without boxes.
	Rect2 boxAt(Rect2[] boxes, int frame, Point2 position)
	{
		if (frame < 0 || frame >= frameCount)
			return null;
		Rect2 r = new Rect2();
		r.set(boxes[frame].x + position.x, boxes[frame].y + position.y, boxes[frame].width, boxes[frame].height);
		return r;
	}
}
