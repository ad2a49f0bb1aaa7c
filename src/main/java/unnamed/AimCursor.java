/*
 * Moves an aiming marker inside a rectangle that is centred horizontally on the HUD. It then locks
 * the marker and records which nested cell it landed in as a two-digit zone. reset sizes the
 * rectangle from the bowler's skill and centres the marker; moveByKey steps the marker, and
 * layoutZone picks a cell (at random when given -1) and sets a target that glideToTarget eases
 * toward. Locking goes through setDragging(true), which swaps sprite animation 0 for animation 1
 * and computes the zone, while setDragging(false) starts over through reset.
 */
package unnamed;

public class AimCursor
{
	/**
	 * Animation 0 is drawn while aiming and animation 1 once the aim is locked.
	 */
	SpriteSheet sprite;

	/**
	 * Middle of bounds, recomputed by each reset.
	 */
	Point2 centre;

	/**
	 * Marker position in the same coordinates as bounds; written only by clampPosition, so it
	 * stays inside bounds.
	 */
	Point2 position;

	/**
	 * Point glideToTarget moves toward: the centre after reset, a random point in the chosen cell
	 * after layoutZone.
	 */
	Point2 target;

	Rect2 bounds;

	/**
	 * Holds the last cell computed by computeZone or layoutZone; reset copies bounds into it.
	 */
	Rect2 cellRect;

	/**
	 * -1 until computed; computeZone fills it only while it is -1, and reset sets it back.
	 */
	int zone;

	/**
	 * True once the aim is locked; clampPosition ignores moves while it is set, so position is
	 * frozen.
	 */
	boolean dragging;

	final Stage game;

	public AimCursor(Stage game)
	{
		this.game = game;
		sprite = new SpriteSheet(game.game);
		centre = new Point2();
		position = new Point2();
		target = new Point2();
		bounds = new Rect2();
		cellRect = new Rect2();
		reset();
	}

	public void update(float dt, long now)
	{
		// When locked, animation 1 is shifted by the backdrop's scroll delta each frame so it
		// stays with the scene; while aiming, animation 0 is recentred on position every frame
		// using half its frame size.
		if(dragging)
		{
			sprite.update(now, 1);
			Point2 point2 = sprite.getPosition(1);
			point2.add(game.backdrop.scrollDelta);
			sprite.setPosition(1, point2);
			Point2 p = null;
		}
		else
		{
			sprite.update(now, 0);
			Rect2 rect = sprite.getFrameSize(0, sprite.getFrame(0));
			sprite.setPosition(0,
					game.backdrop.drawOrigin.x + position.x - (rect.width >> 1),
					game.backdrop.drawOrigin.y + position.y - (rect.height >> 1));
			Point2 r = null;
		}
		// Finishing animation 0 acts as a time limit and locks the aim wherever the marker is.
		if(!dragging && sprite.isFinished(0))
		{
			setDragging(true);
		}
	}

	public void reset()
	{
		// Must be cleared before clampPosition below, which does nothing while locked; bounds come
		// next because centre, position and target derive from them.
		dragging = false;
		computeBounds(game.bowler.getSkill());
		cellRect.copyFrom(bounds);
		zone = -1;
		centre.set(
				bounds.x + (bounds.width >> 1),
				bounds.y + (bounds.height >> 1));
		clampPosition(centre);
		target.copyFrom(centre);
		if(sprite.isLoaded())
		{
			Rect2 rect = sprite.getFrameSize(0, 0);
			sprite.startAnimation(0, 0,
					game.backdrop.drawOrigin.x + centre.x - (rect.width >> 1),
					game.backdrop.drawOrigin.y + centre.y - (rect.height >> 1),
					(byte)1);
			Point2 p = null;
		}
	}

	/**
	 * Base width is the HUD width plus the meter's first frame width, and base height is 0.85 of
	 * that width. While game.state is 0, the skill level shrinks the rectangle: level 0 to 0.7 by
	 * 0.95, level 1 to 0.75 by 0.98, any other level full size. Example: w 200 gives h 170, so
	 * level 0 yields 140 by 161. If the meter is not ready, bounds keep their previous value.
	 */
	void computeBounds(int level)
	{
		int w = 0;
		int h = 0;
		Point2 random = null;
		if(game.meter.isReady())
		{
			random = null;
			Rect2 rect = game.meter.sprite.getFrameSize(0, 0);
			w = game.hud.bounds.width + rect.width;
			h = (int)(w * 0.85f);
			Point2 p = null;
		}
		int width = w;
		int height = h;
		switch(game.state)
		{
		case 0:
			switch(level)
			{
			case 0:
				width = (int)(w * 0.7f);
				height = (int)(h * 0.95f);
				break;
			case 1:
				width = (int)(w * 0.75f);
				height = (int)(h * 0.98f);
				break;
			default:
				width = w;
				height = h;
				break;
			}
		}
		if(game.meter.isReady())
		{
			random = null;
			Rect2 rect = game.meter.sprite.getFrameSize(0, 0);
			// Placed below tableOrigin by the meter frame height, and both axes are shifted by the
			// backdrop's draw origin.
			bounds.set((game.hud.bounds.x + (game.hud.bounds.width >> 1) - (width >> 1)) + game.backdrop.drawOrigin.x,
					Stage.tableOrigin.y + rect.height + game.backdrop.drawOrigin.y,
					width,
					height);
			Point2 p = null;
		}
	}

	/**
	 * Stores pointA into position, pulled inside the edges of bounds; ignored while locked.
	 */
	public void clampPosition(Point2 pointA)
	{
		if(!dragging)
		{
			position.x = clamp(pointA.x, bounds.x, bounds.x + bounds.width);
			position.y = clamp(pointA.y, bounds.y, bounds.y + bounds.height);
		}
	}

	public Point2 copyPosition()
	{
		Point2 c = new Point2();
		c.copyFrom(position);
		return c;
	}

	// The zone is two digits: the tens digit picks a cell of the bounds, the units digit a cell inside it.
	public void computeZone()
	{
		// Probes a 4 by 4 square around position. At each of two levels the cells are tried in
		// order: 1 to 4 are the top-right, top-left, bottom-left and bottom-right quarters, and 5
		// is the centred half-size box. The first cell hit is appended as a digit, so when the
		// probe straddles a border the earlier cell wins. Example: hits on 2 then 4 give zone 24.
		if(zone == -1)
		{
			Rect2 box = new Rect2();
			Rect2 probe = new Rect2();
			box.set(bounds.x, bounds.y, bounds.width, bounds.height);
			probe.set(
					copyPosition().x - 2,
					copyPosition().y - 2,
					4, 4);
			zone = 0;
			for(int i = 0; i < 2; i++)
			{
				for(int cell = 1; cell <= 5; cell++)
				{
					switch(cell)
					{
					case 1:
						cellRect.x = box.x + (box.width >> 1);
						cellRect.y = box.y;
						cellRect.width = box.width >> 1;
						cellRect.height = box.height >> 1;
						break;
					case 2:
						cellRect.x = box.x;
						cellRect.y = box.y;
						cellRect.width = box.width >> 1;
						cellRect.height = box.height >> 1;
						break;
					case 3:
						cellRect.x = box.x;
						cellRect.y = box.y + (box.height >> 1);
						cellRect.width = box.width >> 1;
						cellRect.height = box.height >> 1;
						break;
					case 4:
						cellRect.x = box.x + (box.width >> 1);
						cellRect.y = box.y + (box.height >> 1);
						cellRect.width = box.width >> 1;
						cellRect.height = box.height >> 1;
						break;
					default:
						cellRect.x = box.x + (box.width >> 2);
						cellRect.y = box.y + (box.height >> 2);
						cellRect.width = box.width >> 1;
						cellRect.height = box.height >> 1;
						break;
					}
					if(CricketGame.rectsIntersect(cellRect, probe))
					{
						zone = (zone * 10) + cell;
						break;
					}
				}
				// If no cell matched, cellRect still holds cell 5, so the next level searches the
				// centred box and this level adds no digit.
				box.set(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
			}
			Point2 point2 = null;
			Point2 point22 = null;
		}
	}

	public void layoutZone(int i)
	{
		int i2;
		// Starts from a full reset, so bounds and zone are fresh and the !dragging test below
		// passes.
		reset();
		int i3 = 0;
		Rect2 rect2 = new Rect2();
		rect2.set(bounds.x, bounds.y, bounds.width, bounds.height);
		// -1 asks for a random zone. The outer digit is randomBelow(79) % 8 with 0, 6 and 7
		// remapped to 1, 3 and 4, and it becomes 5 when the bowler's controller entry has slotB 0.
		// The inner digit is 5 when slotB is 1, otherwise a fresh value mod 8 that is not
		// remapped.
		if(i == -1)
		{
			int randomBelow = CricketGame.randomBelow(79) % 8;
			if(randomBelow == 0)
			{
				randomBelow = 1;
			}
			else if(randomBelow == 6)
			{
				randomBelow = 3;
			}
			else if(randomBelow == 7)
			{
				randomBelow = 4;
			}
			int pickSlot = game.game.classifyOutcome(1, game.state);
			if(CricketGame.controller.channels[pickSlot].entries[
					Stage.level.bowlers[Stage.level.bowlerIndex].playerId].slotB == 0)
			{
				randomBelow = 5;
			}
			i = randomBelow * 10;
			if(CricketGame.controller.channels[pickSlot].entries[
					Stage.level.bowlers[Stage.level.bowlerIndex].playerId].slotB ==
					1)
			{
				i += 5;
			}
			else
			{
				i += CricketGame.randomBelow(79) % 8;
			}
		}
		zone = i;
		// Walks the tens digit and then the units digit, each narrowing rect2 to one cell. Digits
		// share layouts: 0 and 1 are top-right, 2 top-left, 3 and 6 bottom-left, 4 and 7
		// bottom-right, and anything else the centred box. Example: bounds (0,0,160,160) with zone
		// 42 give (80,80,80,80), then (80,80,40,40).
		while(i3 < 2)
		{
			if(i3 == 0)
			{
				i2 = i / 10;
			}
			else
			{
				i2 = -1;
			}
			if(i3 == 1)
			{
				i2 = i % 10;
			}
			switch(i2)
			{
			case 0:
			case 1:
				cellRect.x = rect2.x + (rect2.width >> 1);
				cellRect.y = rect2.y;
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			case 2:
				cellRect.x = rect2.x;
				cellRect.y = rect2.y;
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			case 3:
				cellRect.x = rect2.x;
				cellRect.y = rect2.y + (rect2.height >> 1);
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			case 4:
				cellRect.x = rect2.x + (rect2.width >> 1);
				cellRect.y = rect2.y + (rect2.height >> 1);
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			default:
				cellRect.x = rect2.x + (rect2.width >> 2);
				cellRect.y = rect2.y + (rect2.height >> 2);
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			case 6:
				cellRect.x = rect2.x;
				cellRect.y = rect2.y + (rect2.height >> 1);
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			case 7:
				cellRect.x = rect2.x + (rect2.width >> 1);
				cellRect.y = rect2.y + (rect2.height >> 1);
				cellRect.width = rect2.width >> 1;
				cellRect.height = rect2.height >> 1;
				break;
			}
			i3++;
			rect2.set(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
		}
		Point2 point2 = null;
		if(!dragging)
		{
			// The target is a random point in the final cell, and position returns to the centre,
			// so the glide starts from the middle.
			target.x = CricketGame.randomRange(cellRect.x, cellRect.x + cellRect.width);
			target.y = CricketGame.randomRange(cellRect.y, cellRect.y + cellRect.height);
			clampPosition(centre);
		}
	}

	/**
	 * The upper limit is checked first, so if min exceeds max, values above max return max.
	 */
	public int clamp(int value, int min, int max)
	{
		if(value > max)
		{
			return max;
		}
		if(value < min)
		{
			return min;
		}
		return value;
	}

	public void glideToTarget()
	{
		if(!dragging)
		{
			Point2 point2 = new Point2();
			Point2 point22 = new Point2();
			Point2 c = copyPosition();
			point22.x = target.x - c.x;
			point22.y = target.y - c.y;
			// Each call covers a quarter of the remaining gap: going from 0 toward 100 gives 25,
			// 43, 57 and so on. A gap of 3 shifts to 0, so without the snap below the marker would
			// stall short of the target.
			point2.x = point22.x >> 2;
			point2.y = point22.y >> 2;
			c.x += point2.x;
			c.y += point2.y;
			clampPosition(c);
			// A snapped copy is stored only once both axes match; until then the next call
			// recomputes from position. Arriving locks the aim.
			if((int)MathUtil.abs(point22.x) <= 4)
			{
				c.x = target.x;
			}
			if((int)MathUtil.abs(point22.y) <= 4)
			{
				c.y = target.y;
			}
			if(c.x == target.x && c.y == target.y)
			{
				c.copyFrom(target);
				point22.x = 0;
				point22.y = 0;
				clampPosition(c);
				setDragging(true);
			}
			Point2 point23 = null;
			Point2 point24 = null;
		}
	}

	public void moveByKey(int key)
	{
		if(!dragging)
		{
			Point2 point2 = new Point2();
			int i = 5;
			point2.x = position.x;
			point2.y = position.y;
			// Each key pair steps 5 units on one axis, and 8, 21 and 27 lock the aim where it is.
			// After a lock, the clampPosition call below does nothing.
			switch(key)
			{
			case 1:
			case 18:
				point2.y -= 5;
				break;
			case 2:
			case 20:
				point2.x -= 5;
				break;
			case 5:
			case 22:
				point2.x += 5;
				break;
			case 6:
			case 24:
				point2.y += 5;
				break;
			case 8:
			case 21:
			case 27:
				clampPosition(point2);
				setDragging(true);
				break;
			}
			clampPosition(point2);
			Point2 point22 = null;
		}
	}

	public void setDragging(boolean z)
	{
		dragging = z;
		// Locking starts animation 1 centred on position and computes the zone; unlocking runs a
		// full reset, which also recentres the marker.
		if(dragging)
		{
			Rect2 rect = new Rect2();
			rect = sprite.getFrameSize(1, 0);
			sprite.startAt(1, 0,
					game.backdrop.drawOrigin.x + position.x - (rect.width >> 1),
					game.backdrop.drawOrigin.y + position.y - (rect.height >> 1));
			Point2 point2 = null;
			computeZone();
		}
		else
		{
			reset();
		}
	}

	public Rect2 copyBounds()
	{
		Rect2 r = new Rect2();
		r.copyFrom(bounds);
		return r;
	}

	boolean isDragging()
	{
		return dragging;
	}

	public void draw()
	{
		if(!dragging)
		{
			sprite.draw(0);
		}
		else
		{
			sprite.draw(1);
		}
	}
}
