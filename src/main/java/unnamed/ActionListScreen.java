package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Key and soft-key handling during a workout; every action waits for InputGate to be open.
 */
public final class ActionListScreen extends AbstractScreen {

    public ActionListScreen(Tracker playbackState, SessionController2 controller) {
        super(playbackState, controller);
        commands[0] = Commands.START;
        commands[1] = Commands.STOP;
    }

    public final boolean onKeyEvent(int touchKey) {
        // -11 ends training, -5 resumes, -1 and -2 step laps; any other key goes to the base
        // class.
        if (touchKey == -11) {
            if (InputGate.isOpen()) {
                onEnter();
            }
        } else if (touchKey == -5) {
            if (InputGate.isOpen()) {
                finishAndReturn();
            }
        } else if (touchKey == -1) {
            if (InputGate.isOpen()) {
                startNext();
            }
        } else if (touchKey == -2) {
            if (InputGate.isOpen()) {
                startPrevious();
            }
        } else {
            return super.onKeyEvent(touchKey);
        }
        return true;
    }

    public final void handleKey(int keyCode) {
        if (InputGate.isOpen()) {
            if (keyCode == -1) {
                startNext();
            } else if (keyCode == -2) {
                startPrevious();
            }
        }
    }

    private void finishAndReturn() {
        controller.resume();
        Navigator.setScreen(controller.playbackState);
        Navigator.goBack(this);
    }

    private void startNext() {
        // Laps can only be changed while the owner is idle.
        if (controller.getOwner().getState() == controller.getOwner().idleState) {
            WorkoutScreen.nextLap();
        }
    }

    private void startPrevious() {
        if (controller.getOwner().getState() == controller.getOwner().idleState) {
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
        Navigator.goBack(this);
        saveAndExit();
    }

    public final void onCommandSelected(Command soft) {
        if (soft == Commands.STOP) {
            if (InputGate.isOpen()) {
                backToMenu();
            }
        } else if (soft == Commands.START) {
            if (InputGate.isOpen()) {
                finishAndReturn();
            }
        }
    }
}
