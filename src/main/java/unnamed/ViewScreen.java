package unnamed;

/**
 * Screen that carries a SlidingView; getView returns it.
 */
public interface ViewScreen extends CommandScreen {
    public void setView(SlidingView view);

    public SlidingView getView();
}
