package unnamed;

/**
 * The moves between views: a view slides in from the right (forward) or from the left (back)
 * while the current one slides out, and a dialog box slides up into place or down out of the
 * screen. Both views get setAtRest(false) when a move starts and setAtRest(true) when it ends;
 * the one that ended off screen then drops its layer. The ...ThenAct forms show a stack entry
 * through Navigator once the slide has ended.
 */
public final class EntityTransitions {

    private EntityTransitions() {
    }

    /** Slides forward: from leaves to the left, to comes in from the right to take its place. */
    public static void joinEntities(Trackable from, Trackable to) {
        // A negative distance moves the views left, as in a forward move.
        slide(from, to, -LayerManager.getOriginX(), null);
    }

    /** Slides back: from leaves to the right, to comes in from the left to take its place. */
    public static void separateEntities(Trackable from, Trackable to) {
        slide(from, to, LayerManager.getOriginX(), null);
    }

    /** Slides forward to toEntity, then shows the stack entry to. */
    public static void joinThenAct(Trackable from, TrackHolder to, Trackable toEntity) {
        slide(from, toEntity, -LayerManager.getOriginX(), to);
    }

    /** Slides back to toEntity, then shows the stack entry to (removing the entries above it). */
    public static void separateThenAct(Trackable from, TrackHolder to, Trackable toEntity) {
        slide(from, toEntity, LayerManager.getOriginX(), to);
    }

    /** Shows a dialog box: it slides up from below the screen to its own position. */
    public static void centerOnEntity(final Trackable dialog) {
        Tween.find(dialog, null, true);
        dialog.setAtRest(false);
        int home = dialog.getY();
        // A dialog that was dismissed before still sits one screen height below its place.
        if (home >= LayerManager.getOriginY()) {
            home -= LayerManager.getOriginY();
        }
        // The dialog starts one screen height below its place, and the -originY tween brings it
        // up. With originY 320 and home 40 it starts at 360 and ends at 40.
        dialog.setY(home + LayerManager.getOriginY());
        LayerManager.activateLayer(dialog);
        dialog.setActive(true);
        new Tween(dialog, null, true, -LayerManager.getOriginY(), new Runnable() {
            public void run() {
                dialog.setAtRest(true);
            }
        }).start();
    }

    /** Dismisses a dialog box: it slides down out of the screen and then lets go of its layer. */
    public static void zoomToEntity(final Trackable dialog) {
        Tween.find(dialog, null, true);
        dialog.setAtRest(false);
        // This leaves the dialog one screen height below its place, which centerOnEntity undoes
        // the next time it is shown.
        new Tween(dialog, null, true, LayerManager.getOriginY(), new Runnable() {
            public void run() {
                dialog.setAtRest(true);
            }
        }).start();
    }

    private static void slide(final Trackable from, final Trackable to, int distance, final TrackHolder holder) {
        // With the same view on both sides, or a view missing, there is no slide.
        if (from == null || from == to || to == null) {
            // Nothing to move: the view just takes its place.
            if (to != null && from == null) {
                LayerManager.activateLayer(to);
                to.setActive(true);
                to.setAtRest(true);
            }
            if (holder != null) {
                Navigator.showScreen(holder);
            }
            LayerManager.repaint();
            return;
        }
        Tween.find(from, null, true);
        Tween.find(to, null, true);
        from.setAtRest(false);
        to.setAtRest(false);
        // The incoming view starts one screen width beside the outgoing one, at its height.
        to.setX(from.getX() - distance);
        to.setY(from.getY());
        LayerManager.activateLayer(to);
        to.setActive(true);
        // The holder is shown only once the slide ends, so the stack changes when both views are
        // at rest.
        new Tween(to, from, false, distance, new Runnable() {
            public void run() {
                from.setAtRest(true);
                to.setAtRest(true);
                if (holder != null) {
                    Navigator.showScreen(holder);
                }
            }
        }).start();
    }
}
