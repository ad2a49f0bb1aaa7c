/*
 * Keeps two projectile simulations, a trail path and an aim path, which launch from a stored start
 * point. configure stores the endpoints, ground line and spin state, then seeds both paths and may
 * record the shot. update is called each tick: it refreshes the spin factors, rebuilds and steps
 * the paths, and draws them to the game canvas. computePath refreshes the spin state before each
 * launch, so every launch uses current factors.
 */
package unnamed;

class BallPathController {
  ProjectileSimulator trailPath;
  ProjectileSimulator aimPath;
  SpinState viewport;
  Vector2 startPoint;
  Vector2 endPoint;

  float launchElevation;
  float launchHeight;
  int groundY;
  boolean needsRebuild;

  final GameScreen game;

  public BallPathController(GameScreen game) {
    this.game = game;

    this.trailPath = new ProjectileSimulator();
    this.aimPath = new ProjectileSimulator();
    this.viewport = new SpinState();

    this.startPoint = new Vector2();
    this.endPoint = new Vector2();

    reset();
  }

  public void reset() {
    this.trailPath.reset();
    this.aimPath.reset();
    this.launchElevation = 0.0F;
    this.launchHeight = 0.0F;
    this.needsRebuild = true;
  }

  public void updateViewport() {
    // Each factor is recomputed from live game state. speedRatio is derived from speedFactor, so
    // it must be computed after it.
    this.viewport.difficultyFactor = SpinState.computeDifficultyFactor(GameScreen.attemptCount, GameScreen.stage.meter.getSkill());

    this.viewport.timeScale = SpinState.computeTimeScale(this.game.timeScaleOffsets.elementAt(2), GameScreen.stage.meter.getSkill());

    this.viewport.speedFactor = SpinState.computeSpeedFactor(GameScreen.stage.ball.speed, GameScreen.stage.ball.getPosition().y, GameScreen.stage.meter.getSkill());

    this.viewport.speedRatio = SpinState.computeSpeedRatio(this.viewport.speedFactor);

    this.viewport.refresh(true);
  }

  public void computePath(ProjectileSimulator path) {
    updateViewport();

    Vector2 ballPos = GameScreen.stage.ball.getPosition();
    // The end point is overwritten with the ball's current position, so each launch targets where
    // the ball is now.
    this.endPoint.set(ballPos.x, ballPos.y);

    path.launchWithSpin(this.startPoint, this.endPoint, this.launchElevation, 0.0F, this.viewport);
    path.setHeight(this.launchHeight);
    path.setBounceEnabled(true);
    path.setSpinEnabled(true);

  }

  public void configure(Vector2 from, Vector2 to, SpinState spin, ShotInfo shot, int groundY) {
    this.startPoint.copyFrom(from);
    this.endPoint.copyFrom(to);
    this.groundY = groundY;

    this.viewport.copyFrom(spin);

    this.trailPath.setBounds(2, 2, 1, 1);
    this.launchElevation = shot.velocity.elevation;
    this.launchHeight = shot.time;
    computePath(this.trailPath);

    this.aimPath.setBounds(3, 3, 1, 1);
    computePath(this.aimPath);
    this.aimPath.setColors(-16776961, 0, -256);

    // The shot is recorded only when the last key is none of these four values and the game state
    // is not 10.
    if ((GameScreen.lastKey != 27) && (GameScreen.lastKey != 28) && (GameScreen.lastKey != 29) && (GameScreen.lastKey != 31) && (GameScreen.state != 10))
    {
      this.game.shotTracker.addShot(from, to, this.launchElevation);
    }
  }

  public void update(float dt) {
    updateViewport();

    if (this.needsRebuild) {
      computePath(this.trailPath);
      // Steps the trail in 0.1 increments, drawing each step, for as long as its shadow's y is
      // greater than groundY.
      while (this.trailPath.shadowRect.y > this.groundY)
      {
        this.trailPath.update(0.1F);
        this.trailPath.draw(CricketGame.canvas);
      }
    }

    this.aimPath.setTimeScale(this.viewport.timeScale);
    if (!GameScreen.paused) {
      this.aimPath.update(0.1F);
    }
    this.aimPath.draw(CricketGame.canvas);

    // While the aim shadow's y is less than groundY, the aim path is relaunched on every tick.
    if (this.aimPath.shadowRect.y < this.groundY)
      computePath(this.aimPath);
  }
}
