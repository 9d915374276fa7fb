package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Handles the answer to the usage limit dialog of the main menu.
 */
public final class LimitDialogHandler extends NavigableScreen {
    private MainMenu owner;

    public LimitDialogHandler(MainMenu owner) {
        this.owner = owner;

        commands[0] = Commands.YES;
        commands[1] = Commands.NO;
    }

    /**
     * Decline honours the input gate (getHeight), but accept by key does not.
     */
    public final boolean onKeyEvent(int gameAction) {
        // raw device key codes: -11 declines, -5 accepts
        switch (gameAction) {
            case -11:
                if (isInputEnabled()) {
                    decline();
                }
                return true;
            case -5:
                accept();
                return true;
        }
        return false;
    }

    /**
     * Continues starting the training and presents the main-menu screen again.
     */
    private void accept() {
        owner.onLocationAvailable();
        super.currentView.dismiss();
        Navigator.showScreen(owner);
        Navigator.removeScreen(this);
    }

    /**
     * Presents the user with the main-menu.
     */
    private void decline() {
        // Same screen switch as accept but without notifying the owner, so no training start
        // follows.
        super.currentView.dismiss();
        Navigator.showScreen(owner);

        Navigator.removeScreen(this);
    }

    public final void onCommandSelected(Command cmdEvent) {
        if (isInputEnabled()) {
            if (cmdEvent == Commands.NO) {
                decline();
            } else if (cmdEvent == Commands.YES) {
                accept();
            }
        }
    }
}
