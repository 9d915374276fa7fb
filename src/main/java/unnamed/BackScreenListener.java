package unnamed;

import javax.microedition.lcdui.Command;

/**
 * One-button notice over a result view ("no route recorded"): any command, fire or back releases
 * the notice and returns to the owning result view.
 */
public final class BackScreenListener extends NavigableScreen {
    private RecordsMenu owner;

    public BackScreenListener(RecordsMenu owner) {
        this.owner = owner;
        this.commands[0] = Commands.CLOSE;
    }

    public boolean onKeyEvent(int keyCode) {
        if (!NavigableScreen.getHeight()) {
            return false;
        }
        // -5 and -11 close the notice; arrows and digits are consumed, other keys passed on.
        switch (keyCode) {
            case -5:
            case -11:
                onEnter();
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
            default:
                return false;
        }
        return true;
    }

    public void onCommandSelected(Command cmd) {
        onEnter();
    }

    public void onEnter() {
        if (!NavigableScreen.getHeight()) {
            return;
        }
        currentState.release();
        Navigator.showScreen(this.owner);
    }
}
