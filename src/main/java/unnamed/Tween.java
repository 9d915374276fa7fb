package unnamed;

import java.util.Vector;

/**
 * Moves a view (and a second view along with it) by a fixed distance over a few animation ticks,
 * horizontally or vertically, then runs an end action. While any tween runs,
 * LayerManager.allLayersReady() is false.
 */
public final class Tween implements ScrollListener {
    /** Ticks of 50 ms that one move takes. */
    public static final int STEPS = 6;

    /**
     * Every access to the list synchronizes on the list itself; runningCount reads its size.
     */
    private static final Vector running = new Vector(4);

    private final ViewControl view;
    private final ViewControl partner;
    private final boolean vertical;
    private final int distance;
    private final int viewStart;
    private final int partnerStart;
    private final Runnable onEnd;
    private int step;
    private boolean done;

    /**
     * @param view the view to move
     * @param partner a view moved by the same distance, or null
     * @param vertical true to move along y, false along x
     * @param distance pixels to move (negative moves left or up)
     * @param onEnd run once when the move has ended, or null
     */
    public Tween(ViewControl view, ViewControl partner, boolean vertical, int distance, Runnable onEnd) {
        this.view = view;
        this.partner = partner;
        this.vertical = vertical;
        this.distance = distance;
        this.onEnd = onEnd;
        // Start positions are taken at construction, so every step places the view relative to
        // where it stood then, not where it stands when the tick runs.
        viewStart = position(view);
        partnerStart = partner == null ? 0 : position(partner);
    }

    /** Registers the tween with DisplayManager; it runs from the next tick on. */
    public final void start() {
        synchronized (running) {
            running.addElement(this);
        }
        DisplayManager.addAnimation(this);
    }

    /**
     * Returns the running tween that moves view (and partner, when partner is not null), or null.
     * With finish true the tween found is first brought to its end.
     */
    public static Tween find(Object view, Object partner, boolean finish) {
        Tween found = null;
        synchronized (running) {
            for (int i = 0; i < running.size(); i++) {
                Tween t = (Tween) running.elementAt(i);
                // A view matches whether it was passed as the tween's view or as its partner.
                boolean moves = t.view == view || t.partner == view;
                if (moves && (partner == null || t.view == partner || t.partner == partner)) {
                    found = t;
                    break;
                }
            }
        }
        if (found != null && finish) {
            // The tween is taken off the animation ticks first, so no later step runs after it has
            // been brought to its end.
            DisplayManager.removeAnimation(found);
            found.applyTarget();
        }
        return found;
    }

    /** Number of tweens that have not ended. */
    public static int runningCount() {
        synchronized (running) {
            return running.size();
        }
    }

    /** One animation tick: eases out towards the end position. */
    public final void step() {
        if (done) {
            return;
        }
        step++;
        // The last tick places the views exactly at the target instead of using the easing
        // formula, so rounding never leaves them short.
        if (step >= STEPS) {
            applyTarget();
            return;
        }
        // Ease out: covered share 1 - (1 - t)^2 with t = step / STEPS.
        int left = STEPS - step;
        // With distance 60 and step 3: left is 3, so 60 - 60 * 9 / 36 = 45. The integer division
        // rounds toward zero, also for negative distances.
        int moved = distance - distance * left * left / (STEPS * STEPS);
        place(view, viewStart + moved);
        if (partner != null) {
            place(partner, partnerStart + moved);
        }
    }

    public final boolean isAnimating() {
        return !done;
    }

    /** Jumps to the end position and runs the end action (once). */
    public final void applyTarget() {
        if (done) {
            return;
        }
        // done is set before the end action runs, so a call to applyTarget from within onEnd
        // returns at once.
        done = true;
        place(view, viewStart + distance);
        if (partner != null) {
            place(partner, partnerStart + distance);
        }
        synchronized (running) {
            running.removeElement(this);
        }
        if (onEnd != null) {
            onEnd.run();
        }
        LayerManager.repaint();
    }

    public final boolean isValid() {
        return done;
    }

    private int position(ViewControl v) {
        return vertical ? v.getY() : v.getX();
    }

    private void place(ViewControl v, int p) {
        if (vertical) {
            v.setY(p);
        } else {
            v.setX(p);
        }
    }
}
