package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

/**
 * Asks whether to save or discard; every action first checks NavigableScreen.getHeight().
 */
public final class ConfirmScreen extends NavigableScreen {

    private ProfileForm model;

    public ConfirmScreen(ProfileForm sm) {
        this.model = sm;

        this.commands[0] = Commands.YES;
        this.commands[1] = Commands.NO;
    }

    public final boolean onKeyEvent(int key) {
        boolean eaten = true;

        if (NavigableScreen.getHeight()) {
            if (key == -5) {
                this.saveAndClose();
            } else {
                // Navigation and digit keys are consumed so they do not reach screens underneath.
                if (key == -1 || key == -2 || key == -3 || key == -4
                    || key == Canvas.KEY_NUM0 || key == Canvas.KEY_NUM1
                    || key == Canvas.KEY_NUM2 || key == Canvas.KEY_NUM3
                    || key == Canvas.KEY_NUM4 || key == Canvas.KEY_NUM5
                    || key == Canvas.KEY_NUM6 || key == Canvas.KEY_NUM7
                    || key == Canvas.KEY_NUM8 || key == Canvas.KEY_NUM9) {
                    // silently eat it
                } else if (key == -11) {
                    this.onEnter();
                } else {
                    eaten = false;
                }
            }
        } else {
            eaten = false;
        }

        return eaten;
    }

    public final void onCommandSelected(Command c) {
        if (NavigableScreen.getHeight()) {
            if (c == Commands.YES) {
                this.saveAndClose();

                return;
            }

            if (c == Commands.NO) {
                this.discardChanges();
            }
        }
    }

    /**
     * Saving also calls resetAndReturn on the model after showing it; discarding does not.
     */
    private void saveAndClose() {
        if (NavigableScreen.getHeight()) {
            super.currentState.release();

            Navigator.showScreen(this.model);

            this.model.resetAndReturn();
        }
    }

    private void discardChanges() {
        if (NavigableScreen.getHeight()) {
            super.currentState.release();
            Navigator.showScreen(this.model);
        }
    }

    public final void onEnter() {
        if (NavigableScreen.getHeight()) {
            super.currentState.release();
            Navigator.showScreen(this.model);
        }
    }
}
