package unnamed;

class BallActor extends ActorBase {
  boolean finished;

  public BallActor(CricketGame g)
  {
    ActorBase.game = g;
    reset();
  }

  public void reset() {
    this.targetFrame = -1;

    this.finished = false;
    this.paused = false;
    this.visible = true;
    this.state = 0;
    this.elapsed = 0.0F;
    this.progress = 0.0F;
    this.animation = 0;

    if (this.sprite.isLoaded()) {
      this.sprite.startAnimation(this.animation, 0, 0, 0, (byte)1);

      if (this.direction == 1)
        this.sprite.setTransform(this.animation, (byte)2);
    }
  }

  public boolean isDone()
  {
    return this.sprite.isFinished(this.animation);
  }

  public void init(int paramInt1, Point2 paramPoint2, int paramInt2, int paramInt3, int paramInt4) {
    setSkin(paramInt4);
    setDirection(paramInt1);
    startAnimation(paramInt2, paramInt3, paramPoint2);
  }

  public void update(float paramFloat, long paramLong, Point2 paramPoint2) {
    this.elapsed += paramFloat;

    this.sprite.update(paramLong, this.animation);
    Point2 localPoint2 = this.sprite.getPosition(this.animation);
    localPoint2.add(paramPoint2);
    this.sprite.setPosition(this.animation, localPoint2);
    localPoint2 = null;

    switch (this.state) {
    case 0:
      this.finished = false;
      break;
    case 1:
    case 2:
      if (this.sprite.isFinished(this.animation))
        this.finished = true;
      break;
    }
  }
}
