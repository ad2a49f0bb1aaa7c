package unnamed;

import javax.microedition.lcdui.Canvas;

// Screen 2, the match: builds the Stage and drives it ball by ball. The match flow (next ball, over, innings, result) lives here
// and in Controls. state: 0 no match, 1 ball in play, 5 ball decided, 6 over done (or the chase's target shown), 7 innings done,
// 8 match result. A match left with the back key is kept (the SettingsStore *Kept flags) and continued from the menu.
public class GameScreen extends BaseScreen
{
	public static Stage stage;
	public static boolean autoAdvance;
	public static boolean paused;
	public static boolean alwaysHitCheat;
	public static boolean alwaysHit;
	public static int state;
	// the last key acted on, and the keys after which ShotTracker names the bowler (none listed)
	public static int lastKey;
	public static IntVector bowlerKeys = new IntVector();
	// deliveries bowled in the match
	public static int attemptCount;
	public static float speedScale = 1.0F;
	// the tab bar at the bottom of the screen (drawTabs); the run summary sits above it
	public static Rect2 hudPanel = new Rect2();
	public static IntVector timeScaleOffsets = new IntVector();
	public static ShotTracker shotTracker;
	public static CricketGame cricketGame;
	BallPathController pathController;
	ProjectileSimulator ball;
	ShotModifier modifier;
	boolean loaded;
	boolean launched;
	// 0 close-up view, 1 field view
	int view;
	int innings;
	// seconds in the current state, since the stroke
	float waitTime;
	float hitTime;
	// the stroke in the field view: from, to, elevation
	Vector2 strike = new Vector2();
	Vector2 landing;
	float elevation;

	public GameScreen()
	{
		cricketGame = (CricketGame) getGame();
		stage = new Stage(cricketGame);
		shotTracker = new ShotTracker(this);
		pathController = new BallPathController(this);
		ball = new ProjectileSimulator();
		modifier = new ShotModifier();
	}

	// Ends a kept match: the next time the screen is shown a new one starts
	public static void endRound()
	{
		state = 0;
		SettingsStore.quickMatchKept = false;
		SettingsStore.playMatchKept = false;
		SettingsStore.oneDayKept = false;
		SettingsStore.twenty20Kept = false;
	}

	public static void clearAlwaysHit()
	{
		alwaysHit = false;
	}

	// The tab bar: the back key on the right; tab 0 (field view while the user bats) offers RUN on the left
	public static void drawTabs(int tab)
	{
		CricketGame.drawTeamLabels(-1, 6, false, CricketGame.canvas);
		if(tab == 0)
		{
			CricketGame.textRenderer.drawText(CricketGame.canvas, 4,
					CricketGame.screenHeight - (hudPanel.height + CricketGame.textRenderer.getFontHeight() >> 1), "RUN".getBytes(), 0, 8);
		}
	}

	protected void resumeGame(boolean keep)
	{
		// A pending relayout that is not a keep-resume only resets the scene manager and leaves
		// the match as it is.
		if(CricketCanvas.isRelayoutPending() && !keep)
		{
			CricketGame.sceneManager.reset();
			return;
		}
		if(keep)
		{
			if(loaded)
			{
				stage.setFiltering(true);
			}
		}
		else
		{
			if(!loaded)
			{
				stage.setFiltering(false);
				loaded = true;
			}
			// the run summary and the scoreboard draw with the menu's pictures, which the menu released
			new ChoiceMenu().loadImages();
			// A new match starts when none exists or the game was not paused; a kept match in
			// states 5 to 8 goes on from its wait.
			if(state == 0 || !cricketGame.paused)
			{
				newMatch();
			}
			else if(state < 5)
			{
				// a kept match: the ball that was in play is bowled again
				nextBall();
			}
			// Cleared so the next plain resume starts a new match unless the game is paused again.
			cricketGame.paused = false;
			layoutTabs();
		}
		paused = false;
		CricketGame.sceneManager.reset();
		CricketCanvas.showingLoader = false;
	}

	protected void pauseGame(boolean keep)
	{
		if(CricketCanvas.isRelayoutPending() && !keep)
		{
			CricketGame.sceneManager.reset();
			return;
		}
		paused = true;
		if(keep)
		{
			if(loaded)
			{
				// A keep-pause releases with true and leaves loaded set, so a keep-resume only
				// turns filtering back on.
				stage.releaseResources(true);
			}
		}
		else if(state == 0 && loaded)
		{
			// the textures stay while a match is kept
			stage.releaseResources(false);
			loaded = false;
		}
	}

	// Touch areas: the aim (up, down, left, right, fire) over the view, RUN and back in the tab bar
	void layoutTabs()
	{
		int w = CricketGame.screenWidth;
		int h = CricketGame.screenHeight - CricketGame.getBottomBarHeight();
		hudPanel.set(0, h, w, CricketGame.screenHeight - h);
		clearItems();
		// With w 240 and h 280: UP is y 0 to 70, DOWN 210 to 280, and the middle band splits at x
		// 80 and 160 into LEFT, FIRE and RIGHT.
		drawButton(0, 0, w, h >> 2, Canvas.UP);
		drawButton(0, h - (h >> 2), w, h >> 2, Canvas.DOWN);
		drawButton(0, h >> 2, w / 3, h >> 1, Canvas.LEFT);
		drawButton(w - w / 3, h >> 2, w / 3, h >> 1, Canvas.RIGHT);
		drawButton(w / 3, h >> 2, w / 3, h >> 1, Canvas.FIRE);
		// The tab bar's left half is a second FIRE, under the RUN label.
		drawButton(0, h, w >> 1, hudPanel.height, Canvas.FIRE);
		// 29, the back key, is the code FrameCanvas gives the right soft key.
		drawButton(w - 37, CricketGame.screenHeight - 15, 37, 15, 29);
	}

	void newMatch()
	{
		// Clears the kept flags first: a new match replaces any kept one.
		endRound();
		attemptCount = 0;
		innings = 0;
		CricketGame.controller.load(1, CricketGame.opponentTeam);
		stage.controls.opponentRuns = 0;
		stage.controls.chasing = false;
		// the toss: 0 the user bats first; a challenge is the user's chase (GameView), its goal shown before the first ball
		startInnings(CricketGame.lastOutcome == 2 ? 0 : CricketGame.firstInningsSide);
		if(stage.controls.chasing)
		{
			state = 6;
			view = 0;
			CricketGame.showRunSummary = true;
		}
		else
		{
			nextBall();
		}
	}

	// side 0: the user's team (menu order) bats, side 1: it bowls; the other team plays its first eleven
	void startInnings(int side)
	{
		int[] user = new int[11];
		int[] cpu = new int[11];
		for(int i = 10; i >= 0; i--)
		{
			user[i] = CricketGame.battingOrder[i];
			cpu[i] = i;
		}
		stage.setState(side);
		ShotTracker.clearTrails();
		stage.effects.applyFormation(1);
		// The user's list goes first when side is 0.
		stage.bindStage(ball, side == 0 ? new Innings(user, cpu) : new Innings(cpu, user));
		stage.randomizeSlots();
	}

	void nextBall()
	{
		state = 1;
		view = 0;
		waitTime = 0.0F;
		hitTime = 0.0F;
		launched = false;
		// The cheat is copied each ball, so clearAlwaysHit lasts one ball only.
		alwaysHit = alwaysHitCheat;
		CricketGame.showRunSummary = false;
		// Static flags shared by all fielders, cleared for each ball.
		Fielder.caught = false;
		Fielder.thrown = false;
		Fielder.phase = 0;
		stage.ballSelected = false;
		stage.clearFlags();
		ball.reset();
		stage.reset();
		stage.resetFielders();
		stage.resetRails();
		if(stage.state == 0)
		{
			// the CPU bowls: it picks where to pitch
			stage.aimCursor.layoutZone(-1);
		}
		// A kept ball bowled again counts again.
		attemptCount++;
	}

	// The aim is locked: the ball is aimed from the bowler's side (his animation) at it; the bowler runs in.
	// The delivery, from its launch point to where it pitches, is kept for the Shot Review (its trail ends at the last guide line)
	void launch()
	{
		launched = true;
		stage.preview = stage.buildPreview(stage.aimCursor.position, stage.bowler.getAnimation());
		stage.launchBall(modifier);
		pathController.configure(ball.getTargetPoint(), ball.getLandingPoint(), modifier, stage.preview, (int) Stage.stumpsLine.start.y);
		stage.startDelivery();
	}

	// One frame of the ball in play, until the umpire decides it
	void play(float dt, long now)
	{
		Controls c = stage.controls;
		if(!launched)
		{
			if(stage.state == 0)
			{
				stage.aimCursor.glideToTarget();
			}
			// launched stops a second launch while the drag goes on.
			if(stage.aimCursor.dragging)
			{
				launch();
			}
		}
		ball.update(dt);
		stage.update(view, dt, now);
		waitTime += dt;
		if(view == 0 && !c.isOver())
		{
			if(c.ready && !stage.strokeDone && (!ball.isMoving() || ball.isFinished()))
			{
				// dead in the close-up view: no run
				c.setRuns(0);
			}
			else if(stage.strokeDone && hitTime == 0.0F)
			{
				// A dt of 0 leaves hitTime at 0, and aimField runs again next frame.
				aimField();
				hitTime = dt;
			}
			else if(stage.strokeDone && (hitTime += dt) >= 0.5F)
			{
				// hit: the field view takes over with the stroke from the striker, the boundary crossing on the ball's line found;
				// the fielders may catch it and the CPU's batsmen run (phase 6, not 5)
				view = 1;
				ball.launchToward(strike, landing, elevation, 0.0F);
				ball.setActive(true);
				ball.setVisible(true);
				stage.buildBoundary();
				stage.setBallState(stage.fielders[0], 5);
				Fielder.phase = 6;
			}
		}
		// After 20 seconds undecided, the ball ends on the runs Runner has.
		if(waitTime >= 20.0F && !c.isOver())
		{
			c.setRuns(Runner.runs);
		}
		if(c.isOver())
		{
			state = 5;
			// The 2 second wait after the decision counts from here.
			waitTime = 0.0F;
		}
	}

	// The stroke in field coordinates, from the striker's crease: its heading turned from the close-up (the bowler straight down
	// the screen, 305) to the field (the bowler's end to the left, 180), its range (Stage.configureShot: 700 to 3420) a tenth
	// in the field (the rope is 160 to 330 from the striker)
	void aimField()
	{
		Vector3 from = ProjectileSimulator.toVector3(ball.getTargetPoint());
		// A range of 2000 becomes 200 in the field.
		float range = ProjectileSimulator.distance3(from, ProjectileSimulator.toVector3(ball.getLandingPoint())) / 10.0F;
		float heading = ball.getHeading() - 125.0F;
		strike.set(stage.railLimits[0][0], stage.railLimits[0][1]);
		Vector3 end = ProjectileSimulator.toVector3(strike);
		end.x += range * MathUtil.cos(heading);
		end.y += range * MathUtil.sin(heading);
		landing = ProjectileSimulator.toVector2(end);
		elevation = ball.getElevation();
	}

	// The waits between balls; then the next step of the match
	void advance(float dt, long now)
	{
		Controls c = stage.controls;
		waitTime += dt;
		if(state == 5)
		{
			ball.update(dt);
			stage.update(view, dt, now);
		}
		// 2 seconds after a decision, 4 between overs and innings; fire sets waitTime to 99 to
		// skip either.
		if(waitTime < (state == 5 ? 2.0F : 4.0F))
		{
			return;
		}
		waitTime = 0.0F;
		switch(state)
		{
		case 5:
			// the delivery's colour in the Shot Review: dot, runs, wicket
			shotTracker.applyShotPower(c.ballRuns);
			int done = c.endBall(Stage.level);
			if(done == 2)
			{
				// The end of the first innings leads to the chase (7), the end of the chase to the
				// result (8).
				state = c.chasing ? 8 : 7;
				if(CricketGame.lastOutcome == 2 && c.runs > c.opponentRuns)
				{
					CricketGame.gameView.complete();
				}
				shotTracker.showOverlay();
			}
			else if(done == 1)
			{
				state = 6;
				// Between overs the run summary shows only in the chase.
				CricketGame.showRunSummary = c.chasing;
				stage.randomizeSlots();
			}
			else
			{
				nextBall();
			}
			break;
		case 6:
			nextBall();
			break;
		case 7:
			// the chase: the other side bats for one run more than the first innings made
			shotTracker.hideOverlay();
			innings = 1;
			// endBall ends the chase on more than opponentRuns, so the target is these runs plus
			// one.
			c.opponentRuns = c.runs;
			c.chasing = true;
			// The sides swap.
			startInnings(1 - stage.state);
			state = 6;
			view = 0;
			CricketGame.showRunSummary = true;
			break;
		case 8:
			shotTracker.hideOverlay();
			endRound();
			switchScreen(1, true);
			break;
		}
	}

	protected void onTick()
	{
		CricketGame.sceneManager.updateTimer();
		// Nothing runs until a match exists and its resources are loaded; the timer is still
		// updated.
		if(state == 0 || !loaded)
		{
			return;
		}
		float dt = CricketGame.sceneManager.getElapsedMillis() / 1000.0F;
		long now = System.currentTimeMillis();
		if(state < 5)
		{
			play(dt, now);
		}
		else
		{
			advance(dt, now);
		}
		if(state != 0)
		{
			draw();
		}
	}

	void draw()
	{
		Controls c = stage.controls;
		if(state >= 7)
		{
			// the innings on the scoreboard, the batting team named; the result under it
			shotTracker.drawScoreboard(stage.state == 0 ? CricketGame.userTeam : CricketGame.opponentTeam);
			if(state == 8)
			{
				String result = "MATCH TIED";
				byte[] team = CricketGame.controller.channels[cricketGame.classifyOutcome(2, stage.state)].title;
				if(c.runs > c.opponentRuns)
				{
					// The chasing side won: 4 down gives WON BY 6 WICKETS.
					result = CricketGame.bytesToString(team).trim() + " WON BY " + (10 - c.wickets) + " WICKETS";
				}
				else if(c.runs < c.opponentRuns)
				{
					team = CricketGame.controller.channels[cricketGame.classifyOutcome(1, stage.state)].title;
					// The chase fell short: 150 against 162 gives WON BY 12 RUNS; equal runs leave
					// MATCH TIED.
					result = CricketGame.bytesToString(team).trim() + " WON BY " + (c.opponentRuns - c.runs) + " RUNS";
				}
				CricketGame.setRenderModeAndColor(CricketGame.textRenderer, 0, 0xffffffff);
				CricketGame.textRenderer.drawText(CricketGame.canvas, 5, 1, result.getBytes(), 0, 8);
			}
			drawTabs(1);
			return;
		}
		if(view == 0)
		{
			stage.backdrop.sprite.draw(0);
			stage.backdrop.sprite.draw(1);
			stage.draw(0);
			drawHint();
		}
		else
		{
			CricketGame.canvas.fillBackground(0xff2e7d32);
			stage.draw(1);
		}
		CricketGame.drawRunSummary();
		if(view == 0 || stage.state != 0)
		{
			drawTabs(1);
		}
	}

	// The hint on the user's shot (Stage.buildHintText: too early, too late, perfect timing...), a line a flag, under the scoreboard
	void drawHint()
	{
		String hint = stage.getHintText();
		int h = CricketGame.textRenderer.getFontHeight();
		CricketGame.setRenderModeAndColor(CricketGame.textRenderer, ChoiceMenu.fontHeader, -1);
		// Lines split at \n from just under the scoreboard strip: A\nB draws A at h + 6 and B at
		// 2h + 6; a trailing newline adds no line.
		for(int i = 0, y = h + 6; hint != null && i < hint.length(); y += h)
		{
			int end = hint.indexOf('\n', i) < 0 ? hint.length() : hint.indexOf('\n', i);
			CricketGame.textRenderer.drawText(CricketGame.canvas, 4, y, hint.substring(i, end).getBytes(), 0, 8);
			i = end + 1;
		}
	}

	// Back leaves to the menu keeping the match; fire skips a wait; the rest goes to the aim, the batsman or the runners
	protected void handleKeyPress(int key, int index)
	{
		lastKey = key;
		// Fire is FIRE, keypad 5 (21) or the left soft key (27).
		boolean fire = key == Canvas.FIRE || key == 21 || key == 27;
		if(key == 29)
		{
			// Back on the result ends the match instead of keeping it.
			if(state == 8)
			{
				endRound();
			}
			else
			{
				int type = CricketGame.selectedMenuItem;
				int mode = CricketGame.lastOutcome;
				// One kept flag per kind of match: mode 0 quick, mode 1 by menu item 0, 1 or 2.
				SettingsStore.quickMatchKept = mode == 0;
				SettingsStore.playMatchKept = mode == 1 && type == 0;
				SettingsStore.oneDayKept = mode == 1 && type == 1;
				SettingsStore.twenty20Kept = mode == 1 && type == 2;
			}
			switchScreen(1, true);
			return;
		}
		if(state >= 5)
		{
			if(fire)
			{
				waitTime = 99.0F;
			}
		}
		else if(view == 1)
		{
			// Fire in the field view acts only while the user bats.
			if(fire && stage.state == 0)
			{
				stage.checkRunnerCrossing();
			}
		}
		else if(stage.state == 1)
		{
			// stage.state 1: the user bowls and keys move the aim.
			stage.aimCursor.moveByKey(key);
		}
		else if(stage.meter.getState() == 1)
		{
			stage.steerAim(key);
		}
		else
		{
			stage.handleSelection(key);
		}
	}

	public void destroy()
	{
		if(loaded)
		{
			stage.releaseResources(false);
		}
		loaded = false;
	}
}
