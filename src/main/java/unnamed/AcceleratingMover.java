/*
 * Moves a point toward its target along each axis after the base AnimatedPoint step runs, with a
 * step that grows geometrically. Each axis keeps its last step as its velocity. The step size is
 * capped at maxSpeed, with the sign of the capped step taken from the constructor flag. The
 * coordinate snaps to the target once the remaining distance is smaller than the next step.
 */
package unnamed;

public final class AcceleratingMover extends AnimatedPoint
{
  public double acceleration;
  public double maxSpeed;
  private double velocityC;
  private double velocityD;
  private boolean positive;

  public AcceleratingMover(boolean positive)
  {
    if (positive)
    {
      this.velocityC = 2.0D;
      this.velocityD = 2.0D;
    }
    else
    {
      this.velocityC = -2.0D;
      this.velocityD = -2.0D;
    }
    this.positive = positive;
    this.acceleration = 1.8D;
    this.maxSpeed = 50.0D;
  }

  public final void step()
  {
    super.step();
    // Comparing truncated ints stops movement once the integer parts match.
    if ((int)this.currentX != (int)this.targetX)
    {
      double remaining = signedDistance(this.targetX, this.currentX);
      // Starting from 2 with acceleration 1.8, the steps run 3.6, 6.48, 11.66, 20.99 and 37.79,
      // and the next one, 68.02, is capped to 50.
      double step = this.velocityC * this.acceleration;
      if (Math.abs(step) > this.maxSpeed)
      {
        step = this.maxSpeed;
        if (!this.positive)
          step = (-step);
      }
      if (remaining < Math.abs(step))
        this.currentX = this.targetX;
      else
      {
        this.currentX += step;
        this.velocityC = step;
      }
    }
    if ((int)this.currentY != (int)this.targetY)
    {
      double remaining = signedDistance(this.targetY, this.currentY);
      double step = this.velocityD * this.acceleration;
      if (Math.abs(step) > this.maxSpeed)
      {
        step = this.maxSpeed;
        if (!this.positive)
          step = (-step);
      }
      if (remaining < Math.abs(step))
        this.currentY = this.targetY;
      else
      {
        this.currentY += step;
        this.velocityD = step;
      }
    }
  }
}
