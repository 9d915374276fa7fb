package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Handles the answer to the "no GPS, continue?" dialog of the main menu. Yes builds the training,
 * which opens when the dialog is gone; it starts by itself only if a fix has come meanwhile,
 * otherwise the training screen waits for the user. No returns to the menu.
 */
public final class NoGpsDialogHandler extends NavigableScreen {
    private MainMenu owner;
    private ConnectionListener gps;

    public NoGpsDialogHandler(MainMenu owner, ConnectionListener gps) {
        this.owner = owner;
        this.gps = gps;

        commands[0] = Commands.YES;
        commands[1] = Commands.NO;
    }

    public final boolean onKeyEvent(int keyCode) {
        // raw device key codes: -11 declines, -5 accepts
        switch (keyCode) {
            case -11:
                if (isInputEnabled()) {
                    decline();
                }
                // Both keys count as handled even while input is disabled, so they are never
                // passed on.
                return true;
            case -5:
                if (isInputEnabled()) {
                    accept();
                }
                return true;
        }
        // Every other key goes to the caller.
        return false;
    }

    private void accept() {
        // prepareTrack runs while the dialog is still up. After that, accept follows the same
        // order as decline: dismiss, show the menu, remove this screen.
        owner.prepareTrack(gps.hasFix());
        currentView.dismiss();
        Navigator.showScreen(owner);
        Navigator.removeScreen(this);
    }

    private void decline() {
        currentView.dismiss();
        Navigator.showScreen(owner);
        Navigator.removeScreen(this);
    }

    public final void onCommandSelected(Command command) {
        if (isInputEnabled()) {
            if (command == Commands.NO) {
                decline();
            } else if (command == Commands.YES) {
                accept();
            }
        }
    }
}
