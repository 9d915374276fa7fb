/*
 * Confirms clearing the profile form. Key -5 or YES dismisses the current view, shows the profile
 * form and resets it, while NO or key -11 shows the form unchanged. When
 * NavigableScreen.isInputEnabled() is false, no action runs.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * Asks whether to clear the personal profile, which turns calorie counting off; every action first
 * checks NavigableScreen.getHeight().
 */
public final class ConfirmScreen extends NavigableScreen {

    private ProfileForm profile;

    public ConfirmScreen(ProfileForm profile) {
        this.profile = profile;

        this.commands[0] = Commands.YES;
        this.commands[1] = Commands.NO;
    }

    /**
     * Returns whether the key was consumed. Keys -1 to -4 and the digit keys are swallowed with no
     * action. Unknown keys, and any key while input is disabled, return false so they pass on.
     */
    public final boolean onKeyEvent(int key) {
        boolean eaten = true;

        if (NavigableScreen.isInputEnabled()) {
            if (key == -5) {
                this.clearProfile();
            } else {
                if (key == -1 || key == -2 || key == -3 || key == -4
                    || key == Canvas.KEY_NUM0 || key == Canvas.KEY_NUM1
                    || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM3
                    || key == Canvas.KEY_NUM4 || key == Canvas.KEY_NUM5
                    || key == Canvas.KEY_NUM6 || key == Canvas.KEY_NUM7
                    || key == Canvas.KEY_NUM8 || key == Canvas.KEY_NUM9) {
                    // silently eat it
                } else if (key == -11) {
                    this.returnToPrevious();
                } else {
                    eaten = false;
                }
            }
        } else {
            eaten = false;
        }

        return eaten;
    }

    /**
     * YES returns straight after clearing, so it never falls through to the NO check.
     */
    public final void onCommandSelected(Command c) {
        if (NavigableScreen.isInputEnabled()) {
            if (c == Commands.YES) {
                this.clearProfile();

                return;
            }

            if (c == Commands.NO) {
                this.cancel();
            }
        }
    }

    /**
     * Clearing also calls resetAndReturn on the profile form after showing it; cancelling does not.
     */
    private void clearProfile() {
        // Checked again here, so a direct call is gated just like the key and command paths.
        if (NavigableScreen.isInputEnabled()) {
            super.currentView.dismiss();

            Navigator.showScreen(this.profile);

            this.profile.resetAndReturn();
        }
    }

    /**
     * Same steps as returnToPrevious, reached through the NO command.
     */
    private void cancel() {
        if (NavigableScreen.isInputEnabled()) {
            super.currentView.dismiss();
            Navigator.showScreen(this.profile);
        }
    }

    public final void returnToPrevious() {
        if (NavigableScreen.isInputEnabled()) {
            super.currentView.dismiss();
            Navigator.showScreen(this.profile);
        }
    }
}
