package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Confirmation that clears the summary values on yes, or on key -5, and returns to the summary
 * screen either way.
 */
public final class ResetSummaryConfirm extends NavigableScreen {
    public ResetSummaryConfirm() {
        super.commands[0] = Commands.YES;
        super.commands[1] = Commands.NO;
    }

    public final boolean onKeyEvent(int key) {
        boolean handled = true;
        // Keys -11 and -5 count as handled even while input is disabled. Other keys return false.
        if (key == -11) {
            if (NavigableScreen.isInputEnabled()) {
                this.returnToSummary();
            }
        } else if (key == -5) {
            if (NavigableScreen.isInputEnabled()) {
                clearAndReturn();
            }
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Clears the summary before navigating. Key -5 and the command path both run it only while
     * input is enabled.
     */
    private void clearAndReturn() {
        Session.getInstance().getSummary().clear();
        // The question box is dismissed before the summary is shown again.
        currentView.dismiss();
        // The previous screen is the summary screen this dialog was opened over.
        Navigator.showScreen(Navigator.getPreviousScreen());
    }

    private void returnToSummary() {
        currentView.dismiss();
        Navigator.showScreen(Navigator.getPreviousScreen());
    }

    public final void onCommandSelected(Command command) {
        if (NavigableScreen.isInputEnabled()) {
            // No is checked first, and any other command does nothing.
            if (command == Commands.NO) {
                returnToSummary();
                return;
            }

            if (command == Commands.YES) {
                clearAndReturn();
            }
        }
    }
}
