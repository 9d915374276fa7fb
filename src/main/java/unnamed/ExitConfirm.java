/*
 * Asks whether to leave the application. Yes, or key -5, exits through the midlet instance. No, or
 * key -11, goes back to the main menu. The command path acts only while input is enabled.
 */
package unnamed;

import com.sonyericsson.app.sports2.Sports2Midlet;

import javax.microedition.lcdui.Command;

public final class ExitConfirm extends NavigableScreen {

    public ExitConfirm() {
        super.commands[0] = Commands.YES;
        super.commands[1] = Commands.NO;
    }

    public final boolean onKeyEvent(int key) {
        boolean handled = true;
        if (key == -11) {
            if (NavigableScreen.isInputEnabled()) {
                this.returnToMenu();
            }
        } else if (key == -5) {
            exitApplication();
        } else {
            handled = false;
        }

        return handled;
    }

    private static void exitApplication() {
        Sports2Midlet.getInstance().exitApp();
    }

    /**
     * Steps run in order: the view is dismissed, the main screen is shown, and only then is this
     * screen removed from the navigator.
     */
    private void returnToMenu() {
        currentView.dismiss();
        Navigator.showScreen(Navigator.getMainScreen());
        Navigator.removeScreen(this);
    }

    public final void onCommandSelected(Command command) {
        if (NavigableScreen.isInputEnabled()) {
            if (command == Commands.NO) {
                returnToMenu();
                return;
            }

            if (command == Commands.YES) {
                exitApplication();
            }
        }
    }
}
