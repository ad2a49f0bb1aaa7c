package unnamed;

import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The rules a ball rests on, on the match's Stage run frame by frame here (the game screen is not shown): the timing hint, the auto stroke,
// bowled and LBW in the close-up; six, four, the nearest fielder's chase and catch, and run out in the field
public class BallRulesTest
{
	static GameScreen screen;
	static Stage g;
	static ProjectileSimulator ball;
	/**
	 * A made-up clock each frame advances, so game time does not depend on the machine's speed.
	 */
	static long now = System.currentTimeMillis();

	@BeforeClass
	public static void start() throws Exception
	{
		GameHarness.startToMainMenu(-7);
		screen = PlayBallTest.screen();
		g = GameScreen.stage;
		g.setFiltering(false);
		screen.loaded = true;
		// Tests step the stance themselves. Those that turn Auto on put it back in finally, since
		// the state is shared by all tests.
		GameScreen.autoAdvance = false;
		// Set before newMatch so the match starts with it.
		CricketGame.firstInningsSide = 0;
		screen.newMatch();
		ball = Stage.ball;
	}

	// The user bats: the CPU bowls at (x, y), the user takes his stance; until the release
	static void bowlAt(int x, int y, long seed)
	{
		// no earlier delivery in the Shot Review: a repeated one is moved by a random step
		ShotTracker.shotPath.removeAllElements();
		deliver(x, y, seed);
		frames(() -> ball.getVisible());
	}

	// The next ball, the CPU's aim locked at (x, y)
	static void deliver(int x, int y, long seed)
	{
		// A fixed seed makes the CPU's random choices the same on every run.
		CricketGame.random = new Random(seed);
		g.setLastSlot(-1);
		screen.nextBall();
		g.aimCursor.position.set(x, y);
		// Dragging holds the aim cursor at (x, y) for the delivery.
		g.aimCursor.setDragging(true);
	}

	// Game screen frames of 20 ms (the stance taken when offered) until the condition holds or the ball is decided
	static void frames(GameHarness.Condition until)
	{
		try
		{
			// At most 1000 frames (20 s of game time), so a ball that is never decided cannot hang
			// the test.
			for(int i = 0; i < 1000 && GameScreen.state == 1 && !until.holds(); i++)
			{
				screen.play(0.02F, now += 20);
				if(g.meter.getState() == 1)
				{
					screen.handleKeyPress(8, 0);
				}
			}
		}
		catch(Exception e)
		{
			// Wrapped so callers and their lambdas need no throws clause.
			throw new RuntimeException(e);
		}
	}

	// The hint for the stance's shot played when the ball's clock reaches time
	static int hintAt(int pocket, float time)
	{
		while(ball.getTime() < time)
		{
			// 5 ms steps stop the clock within 5 ms past time.
			ball.update(0.005F);
		}
		// Cleared first so only this call's bits count: 4 early, 16 good, 8 late.
		g.hintFlags = 0;
		g.applyPowerSettings(pocket);
		return g.hintFlags & (4 | 8 | 16);
	}

	// A stroke in the field view as the game screen starts it: from the striker's crease to (x, y), the ball selected
	static void strike(float x, float y, float elevation)
	{
		screen.nextBall();
		ball.setBounceEnabled(true);
		// A fixed elevation and no spin, so each stroke's path is the same on every run.
		ball.launchToward(new Vector2(400, 264), new Vector2(x, y), elevation, 0.0F);
		ball.setActive(true);
		ball.setVisible(true);
		// The boundary is built after launch, from the path just set.
		g.buildBoundary();
	}

	// Field view frames of 20 ms until the ball is decided
	static void fieldFrames()
	{
		for(int i = 0; i < 1000 && !g.controls.isOver(); i++)
		{
			ball.update(0.02F);
			g.update(1, 0.02F, now += 20);
		}
	}

	@Test
	public void aShotIsEarlyLateOrGoodWithin150Ms()
	{
		bowlAt(125, 85, 1);
		int pocket = g.selected.pocket;
		float[] timing = {0.0F};
		g.measureTarget(pocket, timing, new float[1]);
		// 200 ms early is marked early and 100 ms is still good, so the early limit lies between
		// them.
		assertEquals(4, hintAt(pocket, timing[0] - 0.2F));
		assertEquals(16, hintAt(pocket, timing[0] - 0.1F));
		// 100 ms early on the ball's clock, which runs at its time scale: the stroke's contact frame starts as much later
		int[] times = g.meter.sprite.getFrameTimes(pocket);
		// Within 2 ms. At time scale 5, the expected frame time is 20 ms.
		assertEquals(100.0F / ball.getTimeScale(), times[g.pockets[pocket].frameCount - 1], 2.0F);
		assertEquals(16, hintAt(pocket, timing[0] + 0.1F));
		assertEquals(8, hintAt(pocket, timing[0] + 0.2F));
		// a late stroke goes as far astray whatever else its hint says (here: no shot was in time)
		float[][] aims = new float[2][];
		for(int i = 0; i < 2; i++)
		{
			CricketGame.random = new Random(1);
			// Same seed, with and without bit 1: equal aims show that bit changes nothing on a
			// late stroke.
			g.configureShot((byte)(8 | i));
			aims[i] = new float[] {g.aim.speed, g.aim.heading};
		}
		assertArrayEquals(aims[0], aims[1], 0.0F);
	}

	// Shots Auto, the CPU bowling at (x, 85): the batsman steps into line by himself, FIRE is pressed `early` seconds (the
	// ball's clock) before the time the game times the stroke from; its hint, the stroke played out
	static int fireOnAuto(int x, float early)
	{
		deliver(x, 85, 1);
		float[] time = {-1.0F};
		// Stops once the target time is known and the ball's clock is `early` short of it.
		for(int i = 0; i < 1000 && (time[0] < 0.0F || ball.getTime() < time[0] - early); i++)
		{
			screen.play(0.03F, now += 30);
			if(time[0] < 0.0F && ball.getVisible() && g.meter.getState() == 0 && g.selected.pocket != -1)
			{
				// Measured once, on the first frame with the ball in sight, the meter idle and a
				// pocket chosen.
				g.measureTarget(g.selected.pocket, time, new float[1]);
			}
		}
		screen.handleKeyPress(8, 0);
		for(int i = 0; i < 1000 && GameScreen.state == 1 && !g.strokeDone; i++)
		{
			screen.play(0.03F, now += 30);
		}
		return g.hintFlags & (4 | 8 | 16);
	}

	@Test
	public void aSingleFireOnAutoStrikesEveryGoodLengthBall()
	{
		GameScreen.autoAdvance = true;
		try
		{
			// Seven pitches from 110 to 140, 5 apart, each needing a good hint and a stroke.
			for(int x = 110; x <= 140; x += 5)
			{
				assertEquals(16, fireOnAuto(x, 0.05F));
				assertTrue("the stroke meets the ball pitched at " + x, g.strokeDone);
			}
			// well early: the hint says so, and the stroke is slowed to meet the ball
			assertEquals(4, fireOnAuto(125, 1.5F));
			assertTrue(g.strokeDone);
		}
		finally
		{
			GameScreen.autoAdvance = false;
		}
	}

	@Test
	public void aBallOnTheStumpsUnplayedIsBowled()
	{
		bowlAt(125, 85, 1);
		// Runs until the ball is decided or the frame cap is reached.
		frames(() -> false);
		assertTrue(g.controls.hasResult(2 | 16));
		assertEquals(0, g.controls.ballRuns);
	}

	@Test
	public void theBatsmanStandsReadyAsTheBallArrives()
	{
		// game screen frames of 30 ms, no key: by hand the stance is taken once the 3 s of stepping are over; on Auto the
		// batsman walks to the chosen shot's spot (here off the middle), not a step past it
		try
		{
			for(int auto = 0; auto < 2; auto++)
			{
				GameScreen.autoAdvance = auto == 1;
				deliver(125, 85, 1);
				// Stops when the ball is in sight and its clock reaches the chosen shot's timing.
				for(int i = 0; i < 1000 && !(ball.getVisible() && ball.getTime() >= g.selected.timing); i++)
				{
					screen.play(0.03F, now += 30);
				}
				assertEquals(0, g.meter.getState());
				// By hand the stance is slot 3; on Auto it is the chosen shot's slot.
				assertEquals(auto == 1 ? g.selected.slot : 3, g.computeSlotIndex());
			}
		}
		finally
		{
			GameScreen.autoAdvance = false;
		}
	}

	@Test
	public void aBallOnTheStumpsStoppedByTheBodyIsLbw()
	{
		bowlAt(115, 75, 1);
		// the shot on the right key, in time, leaves the pads in line
		frames(() -> ball.getTime() >= g.selected.timing);
		screen.handleKeyPress(5, 0);
		frames(() -> false);
		assertTrue(g.controls.hasResult(32 | 16));
		assertEquals(0, g.controls.ballRuns);
	}

	@Test
	public void overTheRopeInTheAirIsSixAfterABounceFour()
	{
		// At 45 degrees the ball clears the rope for six; at 10 degrees it bounces first for four,
		// with no six bit.
		strike(-60.0F, 290.0F, 45.0F);
		fieldFrames();
		assertTrue(g.controls.hasResult(512));
		assertEquals(6, g.controls.ballRuns);
		strike(90.0F, 290.0F, 10.0F);
		fieldFrames();
		assertTrue(g.controls.hasResult(256) && !g.controls.hasResult(512));
		assertEquals(4, g.controls.ballRuns);
	}

	// A low stroke (pockets 6, 7 and 9 are redirected from the ball's height) met above the stroke's peak: a finite path that lands
	@Test
	public void aLowStrokeMetAboveItsPeakLandsInTheField()
	{
		screen.nextBall();
		ball.launch(20.0F, 45.0F, 0.0F, 0.0F);
		ball.setActive(true);
		// Climbs to 4.7 before redirect, so the new stroke starts high.
		while(ball.getAltitude() < 4.7F)
		{
			ball.update(0.005F);
		}
		ball.redirect(70.0F, 15.0F, 296.0F);
		screen.aimField();
		strike(screen.landing.x, screen.landing.y, screen.elevation);
		fieldFrames();
		// At least one bounce means the path came down inside the field.
		assertTrue(ball.getBounceCount() > 0);
	}

	@Test
	public void theNearestFielderChasesAndCatchesAHighBall()
	{
		strike(322.0F, 328.0F, 60.0F);
		g.setBallState(g.fielders[0], 5);
		Fielder.phase = 6;
		// One frame is enough for the fielders to be ordered by distance and the nearest sent.
		ball.update(0.02F);
		g.update(1, 0.02F, now += 20);
		Fielder[] f = g.fielders;
		for(int i = 1; i < f.length; i++)
		{
			// After that frame, fielders are sorted nearest first, so f[0] is the one chasing.
			assertTrue(f[i - 1].distanceToTarget <= f[i].distanceToTarget);
		}
		assertTrue(f[0].chasing && f[0].catching);
		assertEquals(320.0F, f[0].home.x, 0.5F);
		fieldFrames();
		assertTrue(g.controls.hasResult(4 | 16));
		assertEquals(0, g.controls.ballRuns);
	}

	@Test
	public void aThrowInBeforeTheRunIsMadeIsRunOut()
	{
		screen.nextBall();
		// RUN: both set off; the throw lands at the bowler's stumps long before the striker does
		g.checkRunnerCrossing();
		Fielder.thrown = true;
		// The throw goes from (330, 267) to Stage.center at 40 degrees.
		ball.launchToward(new Vector2(330, 267), Stage.center, 40.0F, 0.0F);
		ball.setActive(true);
		// At most 500 frames (10 s). Only the runners are updated, so no fielder moves.
		for(int i = 0; i < 500 && !g.controls.isOver(); i++)
		{
			ball.update(0.02F);
			g.updateRunners(0.02F, now += 20);
		}
		assertTrue(g.controls.hasResult(8 | 16));
		assertTrue(Runner.stopped);
	}
}
