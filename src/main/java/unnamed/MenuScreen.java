/*
 * A screen with one close command, whose only action dismisses the current view and shows the
 * ProfileForm passed to the constructor. Keys are never consumed, and each path back does nothing
 * while NavigableScreen.isInputEnabled() is false.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class MenuScreen extends NavigableScreen {
    private ProfileForm owner;

    public MenuScreen(ProfileForm owner) {
        this.owner = owner;
        this.commands[0] = Commands.CLOSE;
    }

    public boolean onKeyEvent(int key) {
        return false;
    }

    public void onCommandSelected(Command cmd) {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        if (cmd == Commands.CLOSE) {
            goBack();
        }
    }

    private void goBack() {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        currentView.dismiss();
        Navigator.showScreen(this.owner);

    }

    public void returnToPrevious() {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        currentView.dismiss();
        Navigator.showScreen(this.owner);
    }
}
