package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Handles the answer to the "End training?" dialog. Yes ends the training, saves it and shows its
 * result; no returns to the training screen.
 */
public final class DialogController extends NavigableScreen {
    private AbstractScreen screen;
    private TrainingSession controller;

    /**
     * @param dialog the dialog box showing the question
     * @param screen the training screen the question was asked on
     * @param model the workout views (the dialog box is linked to them by the caller)
     * @param controller the training session
     */
    public DialogController(ProgressScreen dialog, AbstractScreen screen, Tracker model, TrainingSession controller) {
        this.screen = screen;
        this.controller = controller;
        // The dialog becomes currentView, which accept and decline dismiss.
        setView(dialog);

        commands[0] = Commands.YES;
        commands[1] = Commands.NO;
    }

    /**
     * Both keys are consumed even while input is disabled; they then just have no effect.
     */
    public final boolean onKeyEvent(int keyCode) {
        // raw device key codes: -11 declines, -5 accepts
        switch (keyCode) {
            case -11:
                if (isInputEnabled()) {
                    decline();
                }
                return true;
            case -5:
                if (isInputEnabled()) {
                    accept();
                }
                return true;
        }
        return false;
    }

    /** Closes the dialog and ends the training from the screen it was asked on. */
    private void accept() {
        // The dialog is dismissed and the training screen shown before finish runs, so finish
        // starts from that screen.
        currentView.dismiss();
        Navigator.showScreen(screen);
        // Removed so that going back never returns to the answered dialog.
        Navigator.removeScreen(this);
        controller.finish();
    }

    /** Closes the dialog and returns to the training. */
    private void decline() {
        currentView.dismiss();
        Navigator.showScreen(screen);
        Navigator.removeScreen(this);
    }

    /**
     * Commands other than YES and NO are ignored, as is any command while input is disabled.
     */
    public final void onCommandSelected(Command command) {
        if (isInputEnabled()) {
            if (command == Commands.NO) {
                decline();
            } else if (command == Commands.YES) {
                accept();
            }
        }
    }
}
