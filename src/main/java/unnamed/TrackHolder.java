package unnamed;

/**
 * Screen that carries a Trackable; getLabel returns it.
 */
public interface TrackHolder extends CommandScreen {
    public void setTrack(Trackable track);

    public Trackable getLabel();
}
