package unnamed;

// A sprite sheet: frames cut from a texture Bitmap, animations as timed frame lists, and one playback state per animation
// (frame, clock, position, transform), so several animations of a sheet can play at once.
//
// Animation data file (little-endian, as DataStream reads it):
//   u8 F frames; F x { int16 x, y, w, h: rectangle in the texture; int16 ox, oy: offset }
//   u8 A animations; A x { u8 N; N x { u8 frame; int16 ms shown } }
// A frame is drawn with its top-left at position - (ox, oy); mirrored (transform bit 2) at position.x + ox.
// The offset of a frame against the first frame is how far the actor has moved (a step, a dive).
// The texture file is one Bitmap.
public class Animation
{
	Bitmap[] images;
	short[][] frameData;	// per frame: x, y, w, h, ox, oy
	int[][] frames;			// per animation: frame numbers
	int[][] ends;			// per animation: time each frame ends, ms from the start
	int[][] times;			// per animation: adjustment added to each end time (getFrameTimes)
	int[] current;
	int[] previous;			// frame before the last update
	int[] clock;
	long[] lastTick;
	int[] px;
	int[] py;
	byte[] flags;
	boolean[] finished;
	boolean visible = true;

	public Animation(CricketGame game)
	{
	}

	public void loadTexture(int data, int texture)
	{
		DataStream in = new DataStream();
		if(in.load(data, null))
		{
			frameData = new short[in.readByte() & 0xFF][6];
			for(int i = 0; i < frameData.length; i++)
			{
				for(int j = 0; j < 6; j++)
				{
					frameData[i][j] = in.readShort();
				}
			}
			int count = in.readByte() & 0xFF;
			frames = new int[count][];
			ends = new int[count][];
			times = new int[count][];
			for(int a = 0; a < count; a++)
			{
				int n = in.readByte() & 0xFF;
				frames[a] = new int[n];
				ends[a] = new int[n];
				times[a] = new int[n];
				for(int f = 0, t = 0; f < n; f++)
				{
					frames[a][f] = in.readByte() & 0xFF;
					t += in.readShort();
					ends[a][f] = t;
				}
			}
			in.close();
			createStates();
		}
		bindTexture(texture);
	}

	void createStates()
	{
		int count = frames.length;
		current = new int[count];
		previous = new int[count];
		clock = new int[count];
		lastTick = new long[count];
		px = new int[count];
		py = new int[count];
		flags = new byte[count];
		finished = new boolean[count];
	}

	public void bindTexture(int texture)
	{
		Bitmap image = new Bitmap();
		images = image.load(texture, null) ? new Bitmap[] {image} : null;
	}

	public void unbindTexture()
	{
		images = null;
	}

	public void releaseTexture()
	{
		images = null;
		frameData = null;
		frames = null;
		ends = null;
		times = null;
	}

	// the same texture, own data kept
	public void shareFrom(Animation other)
	{
		images = other.images;
	}

	// the same texture and data, own playback
	public void copyFrom(Animation other)
	{
		images = other.images;
		frameData = other.frameData;
		frames = other.frames;
		ends = other.ends;
		times = other.times;
		if(frames != null)
		{
			createStates();
		}
	}

	public boolean isLoaded()
	{
		return frames != null && images != null;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void startAnimation(int anim, int frame, int x, int y, byte transform)
	{
		startAt(anim, frame, x, y);
		flags[anim] = transform;
	}

	// starts from the given frame, keeping the transform
	public void startAt(int anim, int frame, int x, int y)
	{
		current[anim] = frame;
		previous[anim] = frame;
		clock[anim] = frame > 0 ? endOf(anim, frame - 1) : 0;
		lastTick[anim] = -1;
		finished[anim] = false;
		setPosition(anim, x, y);
	}

	public void setTransform(int anim, byte transform)
	{
		flags[anim] = transform;
	}

	int endOf(int anim, int frame)
	{
		return ends[anim][frame] + times[anim][frame];
	}

	// advances the animation to the time now (ms); it stops on its last frame
	public void update(long now, int anim)
	{
		if(lastTick[anim] < 0)
		{
			lastTick[anim] = now;
		}
		clock[anim] += (int)(now - lastTick[anim]);
		lastTick[anim] = now;
		previous[anim] = current[anim];
		int last = frames[anim].length - 1;
		while(current[anim] < last && clock[anim] >= endOf(anim, current[anim]))
		{
			current[anim]++;
		}
		finished[anim] = clock[anim] >= endOf(anim, last);
	}

	public boolean isFinished(int anim)
	{
		return finished[anim];
	}

	public int getFrame(int anim)
	{
		return current[anim];
	}

	public int getFrameCount(int anim)
	{
		return frames[anim].length;
	}

	public int getLastFrame(int anim)
	{
		return frames[anim].length - 1;
	}

	// ms the frame is shown, as authored
	public int getFrameDuration(int anim, int frame)
	{
		return frame > 0 ? ends[anim][frame] - ends[anim][frame - 1] : ends[anim][0];
	}

	// ms added to the end time of each frame (the caller may rewrite them to retime the animation)
	public int[] getFrameTimes(int anim)
	{
		return times[anim];
	}

	// back to the authored timing
	public void rewind(int anim)
	{
		for(int i = times[anim].length - 1; i >= 0; i--)
		{
			times[anim][i] = 0;
		}
	}

	public Point2 getPosition(int anim)
	{
		Point2 p = new Point2();
		p.set(px[anim], py[anim]);
		return p;
	}

	public void setPosition(int anim, Point2 p)
	{
		setPosition(anim, p.x, p.y);
	}

	public void setPosition(int anim, int x, int y)
	{
		px[anim] = x;
		py[anim] = y;
	}

	// x, y: the frame's offset; width, height: its size
	public Rect2 getFrameSize(int anim, int frame)
	{
		short[] d = frameData[frames[anim][frame]];
		Rect2 r = new Rect2();
		r.set(d[4], d[5], d[2], d[3]);
		return r;
	}

	// x, y: how far the offset moves from frame a to frame b; width, height: the size of frame b
	public Rect2 getFrameOffset(int anim, int a, int b)
	{
		Rect2 r = getFrameSize(anim, b);
		Rect2 from = getFrameSize(anim, a);
		r.x -= from.x;
		r.y -= from.y;
		return r;
	}

	// how far down to move an actor switching from animation b to animation a so that the feet stay put
	public int getYOffsetDelta(int a, int b)
	{
		return getFrameSize(b, 0).height - getFrameSize(a, 0).height;
	}

	public void draw(int anim)
	{
		if(visible && images != null)
		{
			short[] d = frameData[frames[anim][current[anim]]];
			boolean mirror = (flags[anim] & 2) != 0;
			CricketGame.canvas.drawRegion(images[0], mirror ? px[anim] + d[4] : px[anim] - d[4], py[anim] - d[5], d[0], d[1], d[2], d[3],
					mirror ? 1 : 0, 0);
		}
	}
}
