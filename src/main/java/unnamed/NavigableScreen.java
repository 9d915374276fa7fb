package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen that holds the current SlidingView and moves it to another ViewScreen when navigating.
 */
public abstract class NavigableScreen extends AbstractCommandScreen implements ViewScreen {
    public SlidingView currentView;

    /**
     * Six command slots; subclasses fill them by index.
     */
    public NavigableScreen() {
        this.commands = new Command[6];
    }

    public void onKeyReleased(int keyCode) {
    }

    public void onKeyRepeated(int keyCode) {
    }

    public final SlidingView getView() {
        return currentView;
    }

    /**
     * The transition runs before the screen takes the new view.
     */
    public final void navigateTo(ViewScreen screen, SlidingView view) {
        EntityTransitions.joinThenAct(currentView, screen, view);
        screen.setView(view);
    }

    public final void navigateBack(ViewScreen screen, SlidingView view) {
        EntityTransitions.separateThenAct(currentView, screen, view);
        screen.setView(view);
    }

    public void setView(SlidingView view) {
        currentView = view;
    }

    /**
     * Pops every non-full-screen entry first, so the transition goes to the topmost full-screen
     * screen.
     */
    public void returnToPrevious() {
        while(!Navigator.getPreviousScreen().hasContent()) {
            Navigator.removeScreen(Navigator.getPreviousScreen());
        }

        navigateBack(Navigator.getPreviousScreen(), Navigator.getPreviousScreen().getView());
    }

    public static boolean isInputEnabled() {
        return LayerManager.allLayersReady();
    }

    public boolean onKeyEvent(int keyCode) {
        return false;
    }
}
