package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen of a paused training: resume, stop and save, or step through the laps; every action
 * waits for input to be enabled.
 */
public final class PausedScreen extends AbstractScreen {

    public PausedScreen(WorkoutDisplay playbackState, TrainingSession controller) {
        super(playbackState, controller);
        commands[0] = Commands.START;
        commands[1] = Commands.STOP;
    }

    public final boolean onKeyEvent(int touchKey) {
        // -11 ends training, -5 resumes, -1 and -2 step laps; any other key goes to the base
        // class.
        if (touchKey == -11) {
            if (getHeight()) {
                onEnter();
            }
        } else if (touchKey == -5) {
            if (getHeight()) {
                finishAndReturn();
            }
        } else if (touchKey == -1) {
            if (getHeight()) {
                startNext();
            }
        } else if (touchKey == -2) {
            if (getHeight()) {
                startPrevious();
            }
        } else {
            return super.onKeyEvent(touchKey);
        }
        return true;
    }

    public final void onKeyRepeated(int keyCode) {
        if (getHeight()) {
            if (keyCode == -1) {
                startNext();
            } else if (keyCode == -2) {
                startPrevious();
            }
        }
    }

    private void finishAndReturn() {
        controller.resume();
        Navigator.showScreen(controller.runningState);
        Navigator.removeScreen(this);
    }

    private void startNext() {
        // Laps can only be changed while the owner is idle.
        if (controller.currentState == controller.pausedState) {
            WorkoutScreen.nextLap();
        }
    }

    private void startPrevious() {
        if (controller.currentState == controller.pausedState) {
            WorkoutScreen.previousLap();
        }
    }

    public final void onEnter() {
        showEndTrainingDialog();
    }

    /**
     * Leaves the screen before saving so the save runs from the previous screen.
     */
    private void backToMenu() {
        Navigator.removeScreen(this);
        saveAndExit();
    }

    public final void onCommandSelected(Command soft) {
        if (soft == Commands.STOP) {
            if (getHeight()) {
                backToMenu();
            }
        } else if (soft == Commands.START) {
            if (getHeight()) {
                finishAndReturn();
            }
        }
    }
}
