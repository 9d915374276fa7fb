/*
 * Base class for a positioned, sized layer. It keeps x and y as doubles behind int accessors, and
 * its setters rely on the subclass's invalidate. paintLayer names the HUD screen after this layer
 * when it is on top and mostly slid in. isOnScreen tests overlap with the area bounded by
 * LayerManager's origin values. dropLayer finishes any running tween before removing the layer.
 */
package unnamed;

/**
 * A positioned, sized view. Every setter calls invalidate.
 */
public abstract class TouchEvent implements ViewControl {
   private double x;
   private double y;

   private int width;

   public int height;

   /**
    * The label for the item.
    */
   public String label;

   public int getWidth() {
      return this.width;
   }

   public void setWidth(int width) {
      this.width = width;
      this.invalidate();
   }

   public final int getHeight() {
      return this.height;
   }

   public void setHeight(int height) {
      this.height = height;
      this.invalidate();
   }

   public abstract void invalidate();

   public final int getX() {
      return (int)this.x;
   }

   public final void setX(int x) {
      this.x = (double)x;
      this.invalidate();
   }

   public final int getY() {
      return (int)this.y;
   }

   public final void setY(int y) {
      this.y = (double)y;
      this.invalidate();
   }

   /**
    * The constructors assign fields directly and never call invalidate.
    */
   public TouchEvent(double x, double y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public TouchEvent(double x, double y, int width, int height, String label) {
      this(x, y, width, height);
      this.label = label;
   }

   public void paintLayer(TranslatingGraphics g, boolean top) {
      // t is 1 - |x| / screenWidth. With a width of 240, x = -100 gives about 0.58, so the label
      // becomes Hud.currentScreen. x = -130 gives about 0.46, so it does not.
      float t = 1.0F - this.getRelativeX();
      if(LayerManager.getTopLayer() == this && (double)t > 0.5D) {
         Hud.currentScreen = this.label;
      }

   }

   public final float getRelativeX() {
      // Using the absolute value makes offsets to the left and right count the same.
      return (float)(Math.abs(this.x) / (double)Settings.screenWidth);
   }

   public static void repaint() {
      LayerManager.repaint();
   }

   /**
    * Any running tween for this object is removed (and brought to its end) before the layer, so
    * it stops animating.
    */
   public void dropLayer() {
      Tween tween;
      if((tween = Tween.find(this, null, false)) != null) {
         DisplayManager.removeAnimation(tween);
         tween.applyTarget();
      }

      LayerManager.removeLayer(this);
   }

   public final boolean isOnScreen() {
      // The origin values act as the far bottom and right edges. A layer is off screen if it
      // starts at or past them, or ends at or before 0. For example, height 20 at y = -20 ends at
      // 0 and counts as off screen.
      if(this.y >= (double)LayerManager.getOriginY()) {
         return false;
      } else if(this.x >= (double)LayerManager.getOriginX()) {
         return false;
      } else if(this.y + (double)this.height <= 0.0D) {
         return false;
      } else {
         return this.x + (double)this.width > 0.0D;
      }
   }

   public boolean drawsRelative() {
      return false;
   }

   public abstract void setActive(boolean active);
}
