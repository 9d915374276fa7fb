/*
 * Command screen that holds a current Trackable view and moves to, or back from, another
 * TrackHolder, running an entity transition from its own view before the target receives its new
 * view.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class NavigableScreen extends AbstractCommandScreen implements TrackHolder {
    public Trackable currentView;

    public NavigableScreen() {
        // Six empty command slots for subclasses to fill.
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
     * The transition runs before the screen takes the new view.
     */
    public final void navigateTo(TrackHolder screen, Trackable view) {
        EntityTransitions.joinThenAct(currentView, screen, view);
        screen.setView(view);
    }

    public final void navigateBack(TrackHolder screen, Trackable view) {
        EntityTransitions.separateThenAct(currentView, screen, view);
        screen.setView(view);
    }

    public void setView(Trackable view) {
        currentView = view;
    }

    /**
     * Removes each previous screen that has no content, then goes back to the first one that does,
     * restoring the view it already held.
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
