package unnamed;

/**
 * A point that can be moved towards a target position.
 * 
 * Coordinates are returned as integers.
 *
 */
public abstract class AnimatedPoint implements ScrollListener {


   // ------------------------------------------------------------------------
   // Fields
   // ------------------------------------------------------------------------

   /** Current display X-position. */
   public double displayX;

   /** Current display Y-position. */
   public double displayY;

   /** Current X-position. */
   public double currentX;

   /** Current Y-position. */
   public double currentY;

   /** Target X-position. */
   public double targetX;

   /** Target Y-position. */
   public double targetY;

   /** Movement speed. */
   public double speed;

   /** Flag that tells if the display position has been initialized. */
   private boolean firstUpdate = true;

   
   // ------------------------------------------------------------------------
   // Static methods.
   // ------------------------------------------------------------------------


   /**
    * Convenience method. Gives the distance between a and b on the number line.
    * 
    * @param   a the first value
    * @param   b the second value
    * @return  the distance between @param a and @param b
    */
   public static double signedDistance(double a, double b) {
      // Gives |a - b| without sign checks. For example, (-3, 4) gives 7 and (3, 4) gives 1.
      double distance = 0.0d;
      double absA = Math.abs(a);
      double absB = Math.abs(b);
      if ((a < 0 && b > 0) || (a > 0 && b < 0)) {
         distance = absA + absB;
      }
      else {
         distance = Math.abs(absA - absB);
      }
      return distance;
   }


   // ------------------------------------------------------------------------
   // Public methods.
   // ------------------------------------------------------------------------


   /**
    * One animation step. Here it only makes the display position identical to current, on the
    * first call; subclasses add the move.
    */
   public void step() {
      // Runs only once, so later jumps of the current position do not reset the display position.
      if (firstUpdate) {
         firstUpdate = false;
         displayX = currentX;
         displayY = currentY;
      }
   }
   
   
   /** 
    * Get movement status.
    * @return true if currentX/y != targetX/Y.
    */
   public final boolean isAnimating() {
      boolean moving;
      // Compares truncated integer positions, so moves of less than a pixel count as still.
      // Casting toward zero makes -0.5 and 0.5 equal.
      if ((int) currentX == (int) targetX && (int) currentY == (int) targetY) {
         moving = false;
      }
      else {
         moving = true;
      }
      return moving;
   }
   
   
   /**
    * Get movement status.
    * @return true if currentX/y == targetX/Y.
    */
   public final boolean isValid() {
      boolean still;
      if (!isAnimating()) {
         still = true;
      }
      else {
         still = false;
      }
      return still;
   }
   
   
   /** Set current x/y equal to target x/y. */
   public final void applyTarget() {
      currentX = targetX;
      currentY = targetY;
   }
   

   /** Get current X value, as an integer. @return currentX */
   public final int getCurrentX() {
      return (int) currentX;
   }
   
   
   /** Set current X value. @param x */
   public final void setCurrentX(int x) {
      currentX = x;
   }
   
   
   /** Get current Y value, as an integer. @return currentY */
   public final int getCurrentY() {
      return (int) currentY;
   }
   
   
   /** Set current Y value. @param y */
   public final void setCurrentY(int y) {
      currentY = y;
   }
   
   
   /** Get target X value, as an integer. @return targetX */
   public final int getTargetX() {
      return (int) targetX;
   }
   
   
   /** Set target X value. @param x */
   public final void setTargetX(int x) {
      targetX = x;
   }
   
   
   /** Get target Y value, as an integer. @return targetY */
   public final int getTargetY() {
      return (int) targetY;
   }
   
   
   /** Set target Y value. @param y */
   public final void setTargetY(int y) {
      targetY = y;
   }
   
   
   public final int getDisplayX() {
      return (int) displayX;
   }
   
   public final int getDisplayY() {
      return (int) displayY;
   }


}
