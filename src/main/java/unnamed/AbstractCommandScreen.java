/*
 * Base for command screens: keeps the commands array that getCommands returns, gives empty
 * defaults for the show, hide, remove, pause and pointer callbacks, and fixes hasContent to true
 * and isListScreen to false, so going back never skips these screens.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public abstract class AbstractCommandScreen implements CommandScreen {
    public static Navigator screenStack;
    public Command[] commands;

    public final Command[] getCommands() {
        return commands;
    }

    public void onShow() {
    }

    public abstract void onKeyReleased(int keyCode);

    public abstract void onKeyRepeated(int keyCode);

    public abstract boolean onKeyEvent(int keyCode);

    public final boolean hasContent() {
        return true;
    }

    public void onHide() {
    }

    public void onRemoved() {
    }

    public void onPause() {
    }

    public final boolean isListScreen() {
        return false;
    }

    /**
     * Both swipe axes default to inverted; subclasses may override either one.
     */
    public boolean isHorizontalSwipeInverted() {
        return true;
    }

    public boolean isVerticalSwipeInverted() {
        return true;
    }

    public abstract void onCommandSelected(Command command);

    public void onPointerPressed(int x, int y) {
    }
}
