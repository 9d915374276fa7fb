package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Confirmation that clears the current workout on yes, or on key -5, and returns to the main
 * screen either way.
 */
public final class ConfirmScreen3 extends NavigableScreen {
    public ConfirmScreen3() {
        super.commands[0] = Colors.yesCommand;
        super.commands[1] = Colors.noCommand;
    }

    public final boolean onKeyEvent(int key) {
        boolean handled = true;
        if (key == -11) {
            if (NavigableScreen.isInputEnabled()) {
                this.returnToMainMenu();
            }
        } else if (key == -5) {
            confirmAndReturn();
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * Clears the workout before navigating. Unlike the command path, this runs from key -5 without
     * the input-enabled check.
     */
    private void confirmAndReturn() {
        AppData.getInstance().getWorkout().clear();
        Navigator.show(Navigator.getMainScreen());
        RecordKey.update();
    }

    private void returnToMainMenu() {
        Navigator.show(Navigator.getMainScreen());
        RecordKey.update();
    }

    public final void onCommandSelected(Command command) {
        if (NavigableScreen.isInputEnabled()) {
            if (command == Colors.noCommand) {
                returnToMainMenu();
                return;
            }

            if (command == Colors.yesCommand) {
                confirmAndReturn();
            }
        }
    }
}
