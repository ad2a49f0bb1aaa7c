package unnamed;

class BallPathController {
  ProjectileSimulator trailPath;
  ProjectileSimulator aimPath;
  Camera viewport;
  Vector2 startPoint;
  Vector2 endPoint;

  float launchSpeed;
  float launchHeight;
  int groundY;
  boolean needsRebuild;

  final GameScreen game;

  public BallPathController(GameScreen paramGameScreen) {
    this.game = paramGameScreen;

    this.trailPath = new ProjectileSimulator();
    this.aimPath = new ProjectileSimulator();
    this.viewport = new Camera();

    this.startPoint = new Vector2();
    this.endPoint = new Vector2();

    reset();
  }

  public void reset() {
    this.trailPath.reset();
    this.aimPath.reset();
    this.launchSpeed = 0.0F;
    this.launchHeight = 0.0F;
    this.needsRebuild = true;
  }

  public void updateViewport() {
    this.viewport.difficultyFactor = Camera.computeDifficultyFactor(GameScreen.attemptCount, GameScreen.game.meter.getSkill());

    this.viewport.timeScale = Camera.computeTimeScale(this.game.hudPanel2.elementAt(2), GameScreen.game.meter.getSkill());

    this.viewport.speedFactor = Camera.computeSpeedFactor(GameScreen.game.ball.speed, GameScreen.game.ball.getPosition().y, GameScreen.game.meter.getSkill());

    this.viewport.speedRatio = Camera.computeSpeedRatio(this.viewport.speedFactor);

    this.viewport.refresh(true);
  }

  public void computePath(ProjectileSimulator paramProjectileSimulator) {
    updateViewport();

    Vector2 localPoint2 = GameScreen.game.ball.getPosition();
    this.endPoint.set(localPoint2.x, localPoint2.y);

    paramProjectileSimulator.launchWithSpin(this.startPoint, this.endPoint, this.launchSpeed, 0.0F, this.viewport);
    paramProjectileSimulator.setHeight(this.launchHeight);
    paramProjectileSimulator.setBounceEnabled(true);
    paramProjectileSimulator.setSpinEnabled(true);

  }

  public void configure(Vector2 paramVector21, Vector2 paramVector22, Camera paramCamera, ShotInfo paramLaunchParameters, int paramInt) {
    this.startPoint.copyFrom(paramVector21);
    this.endPoint.copyFrom(paramVector22);
    this.groundY = paramInt;

    this.viewport.copyFrom(paramCamera);

    this.trailPath.setBounds(2, 2, 1, 1);
    this.launchSpeed = paramLaunchParameters.velocity.elevation;
    this.launchHeight = paramLaunchParameters.time;
    computePath(this.trailPath);

    this.aimPath.setBounds(3, 3, 1, 1);
    computePath(this.aimPath);
    this.aimPath.setColors(-16776961, 0, -256);

    if ((GameScreen.mode != 27) && (GameScreen.mode != 28) && (GameScreen.mode != 29) && (GameScreen.mode != 31) && (GameScreen.state != 10))
    {
      this.game.achievementsView.addShot(paramVector21, paramVector22, this.launchSpeed);
    }
  }

  public void update(float paramFloat) {
    updateViewport();

    if (this.needsRebuild) {
      computePath(this.trailPath);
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

    if (this.aimPath.shadowRect.y < this.groundY)
      computePath(this.aimPath);
  }
}
