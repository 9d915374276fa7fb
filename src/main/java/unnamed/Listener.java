package unnamed;

/**
 * The slide from one view to another. removeListener(to) slides forward to the given view,
 * addListener(to) slides back to it. setVisible(false) is called on both views when a slide starts,
 * setVisible(true) when it ends; a view that ended off screen then lets go of its layer.
 */
public interface Listener {
    public void addListener(Trackable to);

    public void removeListener(Trackable to);

    public boolean isVisible2();

    public void setVisible(boolean visible);
}
