package unnamed;

/**
 * An animation that does nothing and never ends. While it is registered with DisplayManager the
 * 50 ms repaint keeps running (a ticker for views that move by themselves).
 */
public class NoOpListener implements ScrollListener {
    public void step() {
    }

    public boolean isAnimating() {
        // Always true, so the animation never reports itself finished.
        return true;
    }

    public void applyTarget() {
    }

    public boolean isValid() {
        return false;
    }
}
