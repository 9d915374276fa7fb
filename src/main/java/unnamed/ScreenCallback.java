package unnamed;

/**
 * A screen that is both an entry of the screen stack and its own view.
 */
public interface ScreenCallback extends TrackHolder, Trackable {
}
