package unnamed;

class BallActor extends ActorBase {
  boolean finished;

  public BallActor(CricketGame g)
  {
    ActorBase.cricketGame = g;
    reset();
  }

  public void reset() {
    this.pendingAction = -1;

    this.finished = false;
    this.paused = false;
    this.visible = true;
    this.state = 0;
    this.elapsed = 0.0F;
    this.progress = 0.0F;
    this.animIndex = 0;

    if (this.sprite.isLoaded()) {
      this.sprite.startAnimation(this.animIndex, 0, 0, 0, (byte)1);

      if (this.direction == 1)
        this.sprite.setFlags(this.animIndex, (byte)2);
    }
  }

  public boolean isDone()
  {
    return this.sprite.isFinished(this.animIndex);
  }

  public void start(int paramInt1, Point2 paramPoint2, int paramInt2, int paramInt3, int paramInt4) {
    setVariant(paramInt4);
    setAction(paramInt1);
    placeAt(paramInt2, paramInt3, paramPoint2);
  }

  public void advance(float paramFloat, long paramLong, Point2 paramPoint2) {
    this.elapsed += paramFloat;

    this.sprite.update(paramLong, this.animIndex);
    Point2 localPoint2 = this.sprite.getOffset(this.animIndex);
    localPoint2.add(paramPoint2);
    this.sprite.setOffset(this.animIndex, localPoint2);
    localPoint2 = null;

    switch (this.state) {
    case 0:
      this.finished = false;
      break;
    case 1:
    case 2:
      if (this.sprite.isFinished(this.animIndex))
        this.finished = true;
      break;
    }
  }
}
