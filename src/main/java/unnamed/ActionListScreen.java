/*
 * Maps keys and the two soft commands of a paused session to the TrainingSession controller.
 * Resume restarts the controller, shows its running screen and drops this one. Stop removes this
 * screen, then saves. Back opens the end-training dialog, and two other keys step laps in
 * WorkoutScreen only while the controller's current state is its paused state.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen of a paused training: resume, stop and save, or step through the laps; every action
 * waits for input to be enabled.
 */
public final class ActionListScreen extends AbstractScreen {

    public ActionListScreen(Tracker playbackState, TrainingSession controller) {
        super(playbackState, controller);
        commands[0] = Commands.START;
        commands[1] = Commands.STOP;
    }

    /**
     * Handled codes return true even when input is disabled, so they are consumed without action;
     * other codes go to the superclass.
     */
    public final boolean onKeyEvent(int keyCode) {
        if (keyCode == -11) {
            if (isInputEnabled()) {
                returnToPrevious();
            }
        } else if (keyCode == -5) {
            if (isInputEnabled()) {
                resume();
            }
        } else if (keyCode == -1) {
            if (isInputEnabled()) {
                nextLap();
            }
        } else if (keyCode == -2) {
            if (isInputEnabled()) {
                previousLap();
            }
        } else {
            return super.onKeyEvent(keyCode);
        }
        return true;
    }

    /**
     * Held keys only step laps; resume and back are never repeated.
     */
    public final void onKeyRepeated(int keyCode) {
        if (isInputEnabled()) {
            if (keyCode == -1) {
                nextLap();
            } else if (keyCode == -2) {
                previousLap();
            }
        }
    }

    /**
     * The controller resumes before its running screen is shown, and this screen is removed last.
     */
    private void resume() {
        controller.resume();
        Navigator.showScreen(controller.runningState);
        Navigator.removeScreen(this);
    }

    private void nextLap() {
        if (controller.currentState == controller.pausedState) {
            WorkoutScreen.nextLap();
        }
    }

    private void previousLap() {
        if (controller.currentState == controller.pausedState) {
            WorkoutScreen.previousLap();
        }
    }

    public final void returnToPrevious() {
        showEndTrainingDialog();
    }

    /**
     * This screen leaves the navigator before the save runs.
     */
    private void stopAndSave() {
        Navigator.removeScreen(this);
        saveAndExit();
    }

    public final void onCommandSelected(Command command) {
        if (command == Commands.STOP) {
            if (isInputEnabled()) {
                stopAndSave();
            }
        } else if (command == Commands.START) {
            if (isInputEnabled()) {
                resume();
            }
        }
    }
}
