package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen that holds the current Trackable and moves it to another TrackHolder when navigating.
 */
public abstract class NavigableScreen extends AbstractCommandScreen implements TrackHolder {
    public Trackable currentView;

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

    public final Trackable getView() {
        return currentView;
    }

    /**
     * The transition runs before the recorder takes the new track.
     */
    public final void navigateTo(TrackHolder recorder, Trackable sampleTrack) {
        EntityTransitions.joinThenAct(currentView, recorder, sampleTrack);
        recorder.setView(sampleTrack);
    }

    public final void navigateBack(TrackHolder recorder, Trackable sampleTrack) {
        EntityTransitions.separateThenAct(currentView, recorder, sampleTrack);
        recorder.setView(sampleTrack);
    }

    public void setView(Trackable sampleTrack) {
        currentView = sampleTrack;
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
