/*
 * A Yes/No dialog that deletes a result and returns to a target screen. YES dismisses the current
 * view and shows the target. It then calls the delete method that matches the target's concrete
 * type. NO, and the key code -11, only dismiss the view and show the target again. Every action is
 * skipped while NavigableScreen input is disabled.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * Yes/No dialog that returns to a target screen.
 */
public final class DeleteResultConfirm extends NavigableScreen {
    /**
     * Dialog target.
     */
    public  CommandScreen target;

    /**
     * Row of the result to delete.
     */
    public  int rowIndex;

    /**
     * Creates a new instance of DeleteResultConfirm.
     */
    public DeleteResultConfirm(final CommandScreen target, final int rowIndex) {
        this.target = target;
        this.rowIndex = rowIndex;

        // Two commands: YES confirms and NO cancels.
        this.commands[0] = Commands.YES;
        this.commands[1] = Commands.NO;
    }

    /**
     * Codes 1 to 9, 0 and -1 to -4 are reported as handled but do nothing, so the caller does not
     * act on them. Only -11 acts. Any other code, or any key while input is disabled, returns
     * false.
     */
    public final boolean onKeyEvent(final int keyCode) {
        boolean handled = true;

        if (NavigableScreen.isInputEnabled()) {
            if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM4 ||
                    keyCode == Canvas.KEY_NUM5 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 ||
                    keyCode == Canvas.KEY_NUM9) {
				
			} else if (keyCode == Canvas.KEY_NUM0) {

            } else if (keyCode == -1) {

            } else if (keyCode == -2) {

            } else if (keyCode == -3) {

            } else if (keyCode == -4) {

            } else if (keyCode == -11) {
				returnToPrevious();
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}

		return handled;
	}

    /**
     * Commands other than YES and NO are ignored, as is every command while input is disabled.
     */
    public final void onCommandSelected(final Command command) {
        if (NavigableScreen.isInputEnabled()) {
            if (command == Commands.YES) {
				confirm();
            } else if (command == Commands.NO) {
				cancel();
			}
		}
	}

	// Private methods
	private void confirm() {
        if (NavigableScreen.isInputEnabled()) {
            this.currentView.dismiss();

            // The target is shown before its delete method runs. A target of any other type is
            // shown with no deletion.
            Navigator.showScreen(this.target);

			if (this.target instanceof ResultsScreen) {
				((ResultsScreen)this.target).deleteSelected();
            } else if (this.target instanceof RecordsMenu) {
				((RecordsMenu)this.target).deleteAndClose();
            } else if (this.target instanceof MonthResultsScreen) {
                ((MonthResultsScreen)this.target).deleteSelected();
            }
        }
    }

    private void cancel() {
        if (NavigableScreen.isInputEnabled()) {
            this.currentView.dismiss();
            Navigator.showScreen(this.target);
        }
    }

    /**
     * This is the same sequence as cancel, reached through key code -11.
     */
    public final void returnToPrevious() {
        if (NavigableScreen.isInputEnabled()) {
            this.currentView.dismiss();
            Navigator.showScreen(this.target);
        }
    }
}
