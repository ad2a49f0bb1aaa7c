package unnamed;

// Pointer and key events queued by FrameCanvas (event thread) and read by the frame loop, one pointer event per tick
public class Input
{
	static boolean multiTouch;
	static boolean repeat;
	// queued pointer events: type (1 press, 2 drag, 3 release), x, y
	static int[] events = new int[3 * 32];
	static int eventCount;
	// the event pumpEvents took
	static boolean touched;
	static int eventType;
	static int x;
	static int y;
	// queued screen key codes: pressed > 0, released < 0
	static int[] keys = new int[32];
	static int keyCount;

	public static void setMultiTouch(boolean enabled)
	{
		multiTouch = enabled;
	}

	public static void setRepeat(boolean enabled)
	{
		repeat = enabled;
	}

	/**
	 * Synchronized with pumpEvents: the event thread adds while the frame loop takes.
	 */
	public static synchronized void addEvent(int type, int px, int py)
	{
		// Negative when the queue is empty, so eventCount > 0 is tested before events[last] is
		// read.
		int last = (eventCount - 1) * 3;
		// A run of drags keeps only its latest position, so the queue fills only with presses,
		// releases and separate drags.
		if(type == 2 && eventCount > 0 && events[last] == 2)
		{
			// a drag replaces the drag still queued
			events[last + 1] = px;
			events[last + 2] = py;
			return;
		}
		// When all 32 slots are full, new events are dropped, though a queued drag still takes a
		// newer drag's position.
		if(eventCount * 3 == events.length)
		{
			return;
		}
		int i = eventCount++ * 3;
		events[i] = type;
		events[i + 1] = px;
		events[i + 2] = py;
	}

	// Takes the next queued pointer event; isTouched tells whether there was one
	public static synchronized void pumpEvents()
	{
		// With nothing queued, x, y and eventType keep the last event's values.
		touched = eventCount > 0;
		if(!touched)
		{
			return;
		}
		eventType = events[0];
		x = events[1];
		y = events[2];
		eventCount--;
		// The rest move to the front, so events come out in arrival order.
		System.arraycopy(events, 3, events, 0, eventCount * 3);
	}

	public static boolean isTouched()
	{
		return touched;
	}

	// MIDP reports one pointer, so every event has id 0
	public static byte getEventId()
	{
		return 0;
	}

	public static int getEventType()
	{
		return eventType;
	}

	public static int getX()
	{
		return x;
	}

	public static int getY()
	{
		return y;
	}

	public static synchronized void addKey(int key)
	{
		// Keys beyond 32 queued are dropped.
		if(keyCount < keys.length)
		{
			keys[keyCount++] = key;
		}
	}

	// The next queued key (pressed > 0, released < 0), 0 if none
	public static synchronized int nextKey()
	{
		if(keyCount == 0)
		{
			return 0;
		}
		int key = keys[0];
		// The rest move to the front, first in first out.
		System.arraycopy(keys, 1, keys, 0, --keyCount);
		return key;
	}
}
