/*
 * Every path back dismisses the current view and shows Navigator's previous screen, and nothing at
 * all happens while NavigableScreen reports that input is disabled.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * One-button notice: its close command, -5 or -11 return to the screen below it.
 */
public class NumericScreen extends NavigableScreen {

    public NumericScreen() {
        this.commands[0] = Commands.CLOSE;
    }

    public boolean onKeyEvent(int keyCode) {
        if (!NavigableScreen.isInputEnabled()) {
                return false;
            }

            // Arrow codes -1 to -4 and the digit keys are consumed without effect, returning true
            // so they go no further; any other code returns false.
            switch (keyCode) {
                case -5:
                    returnToPrevious();
                    break;
                case -1:
                case -2:
                case -3:
                case -4:
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    break;
                case -11:
                    returnToPrevious();
                    break;
                default:
                    return false;
            }

            return true;
    }

    /**
     * Any command closes the screen, not only the close command.
     */
    public void onCommandSelected(Command cmd) {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        currentView.dismiss();
        Navigator.showScreen(Navigator.getPreviousScreen());
    }
    

    public void returnToPrevious() {
        if (!NavigableScreen.isInputEnabled()) {
            return;
        }
        currentView.dismiss();
        Navigator.showScreen(Navigator.getPreviousScreen());
    }

}
