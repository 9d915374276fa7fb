package unnamed;

/**
 * A screen that is both an entry of the screen stack and its own view.
 */
public interface SelfViewScreen extends ViewScreen, SlidingView {
}
