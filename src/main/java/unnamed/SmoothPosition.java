/*
 * Eases a point toward its target each step. On each axis it moves by the remaining gap divided by
 * speed, uses unit steps when the gap is small, and snaps once the integer parts match.
 */
package unnamed;

/**
  * <code>SmoothPosition</code> is a simple Point class for storing smooth motion
  */
public final class SmoothPosition extends AnimatedPoint {
    
    /**
      * Creates a new SmoothPosition that by default has speed factor of
      * 1.5.
      */
    public SmoothPosition() {
        // With 1.5, each step covers two thirds of the remaining gap.
        this.speed = 1.5;
    }
    
    /**
      * Implements the move
      */
    public final void step() {
        super.step();
        double d = 0;
        // Compares integer parts, so once the pixel matches, the fraction snaps to the target.
        if ((int) this.currentX != (int) this.targetX) {
            // A gap below speed moves one whole unit, so steps don't shrink endlessly. For
            // example, a gap of 1.2 moves by 1.
            if (Math.abs(d = this.targetX - this.currentX) < this.speed) {
                if (d > 0) {
                    this.currentX += 1;
                } else {
                    this.currentX -= 1;
                }
            } else {
                // For example, currentX 0 and targetX 9 give d = 9 and a move of 6.
                this.currentX += d / this.speed;
            }
        } else {
            this.currentX = this.targetX;
        }
        
        if ((int) this.currentY != (int) this.targetY) {
            // Same rule as X, with the branches swapped.
            if (!(Math.abs(d = this.targetY - this.currentY) < this.speed)) {
                this.currentY += d / this.speed;
            } else {
                if (d > 0) {
                    this.currentY += 1;
                } else {
                    this.currentY -= 1;
                }
            }
        } else {
            this.currentY = this.targetY;
        }
    }
}
