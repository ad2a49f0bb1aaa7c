/*
 * Drives one actor's sprite animation. reset restarts the current animation, and init picks the
 * skin, facing and animation. update advances the sprite each tick, shifts it by the scroll
 * offset, and in states 1 and 2 marks it finished once the animation ends.
 */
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

      // Direction 1 gives the restarted animation transform 2; none of this runs until the sprite
      // is loaded.
      if (this.direction == 1)
        this.sprite.setTransform(this.animation, (byte)2);
    }
  }

  public boolean isDone()
  {
    return this.sprite.isFinished(this.animation);
  }

  public void init(int facing, Point2 position, int state, int anim, int kit) {
    setSkin(kit);
    setDirection(facing);
    startAnimation(state, anim, position);
  }

  public void update(float dt, long time, Point2 scroll) {
    this.elapsed += dt;

    this.sprite.update(time, this.animation);
    Point2 position = this.sprite.getPosition(this.animation);
    // The scroll offset is added on every tick, so the sprite moves with the scrolling view.
    position.add(scroll);
    this.sprite.setPosition(this.animation, position);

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
