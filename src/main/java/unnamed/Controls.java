package unnamed;

// The umpire and the scoreboard: the result of the ball in play, the score of the innings and the banner (sprite) showing a wicket
public class Controls
{
	Animation sprite;
	// bits: 2 bowled, 4 caught, 8 run out, 16 wicket (any of those), 32 LBW, 64 no-ball, 128 wide, 256 four, 512 six, 2048/4096 trail resets
	public int results;
	// setPhase: 3 shows the wicket banner
	int outcome;
	// runs of the ball in play, set when they are decided
	int ballRuns;
	// the ball is live (released), decided
	boolean ready;
	boolean ended;
	// the ball reached the batsman above edgeLimit: no catch can be taken off it
	boolean edged;
	boolean edgeShown;
	boolean dropped;
	float edgeHeight;
	int edgeLimit;
	int batHeight;
	// ball of the over (0-based); lastBall: the last one Stage.slotPattern covers
	int ballIndex;
	int lastBall = 5;
	int ballsPerOver;
	int oversBowled;
	int matchLength;
	int wicketStep;
	int runs;
	int wickets;
	int opponentRuns;
	// the second innings: it ends when the target is passed
	boolean chasing;
	Rect2 strip = new Rect2();

	public Controls(Stage stage)
	{
		sprite = new Animation(stage.game);
	}

	public void addResult(int result)
	{
		results |= result;
		// Any dismissal bit also sets 16, so callers test one bit for a wicket.
		if((result & (2 | 4 | 8 | 32)) != 0)
		{
			results |= 16;
		}
	}

	public boolean hasResult(int result)
	{
		// Every bit asked for must be set: hasResult(2 | 4) needs both.
		return (results & result) == result;
	}

	// the runs of this ball: the ball is decided
	public void setRuns(int n)
	{
		ballRuns = n;
		ended = true;
	}

	public void setPhase(int n)
	{
		outcome = n;
	}

	public boolean isOver()
	{
		return ended || hasResult(16);
	}

	// a new ball
	public void reset()
	{
		results = 0;
		outcome = 0;
		ballRuns = 0;
		ready = false;
		ended = false;
		edged = false;
		edgeShown = false;
		dropped = false;
		edgeHeight = 0.0F;
		if(sprite.isLoaded())
		{
			Rect2 frame = sprite.getFrameSize(0, 0);
			// Subtraction binds before the shift: screen 240 and frame 100 put the banner at x 70.
			sprite.startAnimation(0, 0, CricketGame.screenWidth - frame.width >> 1, CricketGame.screenHeight - frame.height >> 1, (byte) 1);
		}
		sprite.setVisible(false);
	}

	// a new innings
	public void resetScore()
	{
		runs = 0;
		wickets = 0;
		oversBowled = 0;
		ballIndex = 0;
	}

	// Scores the decided ball: 0 next ball, 1 the over is done, 2 the innings is done
	int endBall(Innings level)
	{
		int done = 0;
		runs += ballRuns;
		// Runs go to the striker before a wicket moves batsmanIndex on.
		level.batsmen[level.batsmanIndex].runs += ballRuns;
		if(hasResult(16))
		{
			wickets += wicketStep;
			level.wickets = wickets;
			// Capped at 10, the last of eleven batsmen.
			level.batsmanIndex = wickets < 10 ? wickets : 10;
		}
		if(++ballIndex >= ballsPerOver)
		{
			ballIndex = 0;
			oversBowled++;
			// Five bowlers take overs in turn: after the seventh over it is bowler 2.
			level.bowlerIndex = oversBowled % 5;
			done = 1;
		}
		// The innings end outranks the over end; the chase is won on one run more than
		// opponentRuns, the target the scoreboard shows.
		if(wickets >= 10 || oversBowled >= matchLength || chasing && runs > opponentRuns)
		{
			done = 2;
		}
		return done;
	}

	public void setBallsPerOver(int n)
	{
		ballsPerOver = n;
	}

	// wickets a dismissal counts
	public void setWickets(int n)
	{
		wicketStep = n;
	}

	// overs per innings
	public void setMatchLength(int n)
	{
		matchLength = n;
	}

	// the side of the wicket the bowler comes from (Stage.updatePhase): the scoreboard does not show it
	public void setShotSide(int side)
	{
	}

	public void update(long ms)
	{
		if(sprite.isLoaded())
		{
			sprite.update(ms, 0);
		}
	}

	// the scoreboard strip (runs/wickets, overs) and the banner
	public void draw()
	{
		strip.set(0, 0, CricketGame.screenWidth, CricketGame.textRenderer.getFontHeight() + 2);
		CricketGame.canvas.fillRect(strip, 0xff000000, true);
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, 0, 0xffffffff);
		// For example 45/3  OVERS 4.2 (20).
		String score = runs + "/" + wickets + "  OVERS " + oversBowled + "." + ballIndex + " (" + matchLength + ")";
		if(chasing)
		{
			score += "  TARGET " + (opponentRuns + 1);
		}
		CricketGame.textRenderer.drawText(CricketGame.canvas, 2, 1, score.getBytes(), 0, 8);
		sprite.draw(0);
	}

	public int getBallsInOver()
	{
		return ballIndex;
	}

	public int getOvers()
	{
		return oversBowled;
	}

	public int getWickets()
	{
		return wickets;
	}

	public int getRuns()
	{
		return runs;
	}

	public int getOpponentRuns()
	{
		return opponentRuns;
	}
}
