package unnamed;

/**
 * The slide from one view to another. slideForwardTo(to) slides forward to the given view,
 * slideBackTo(to) slides back to it. setAtRest(false) is called on both views when a slide starts,
 * setAtRest(true) when it ends; a view that ended off screen then lets go of its layer.
 */
public interface Listener {
    public void slideBackTo(Trackable to);

    public void slideForwardTo(Trackable to);

    /**
     * False from the start of a slide until its end.
     */
    public boolean isAtRest();

    public void setAtRest(boolean atRest);
}
