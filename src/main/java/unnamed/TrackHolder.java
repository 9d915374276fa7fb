package unnamed;

/**
 * Screen that carries a Trackable; getView returns it.
 */
public interface TrackHolder extends CommandScreen {
    public void setView(Trackable view);

    public Trackable getView();
}
