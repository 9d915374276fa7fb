package unnamed;

import javax.microedition.lcdui.Command;

/**
 * First screen of a training: it shows the workout views ready to go. With autoStart the
 * training starts as soon as the screen is shown; otherwise the user starts it with Start (or the
 * select key), and if there is no fix yet the "locating position" pop-up is shown once first.
 */
public final class RecordingScreen extends AbstractScreen {

    /** Start the training as soon as this screen is shown. */
    public boolean autoStart;

    private ConnectionListener gps;

    /** The "locating position" pop-up has been shown once for this training. */
    private boolean locating;

    public RecordingScreen(Tracker tracker, TrainingSession controller, ConnectionListener gps) {
        super(tracker, controller);
        this.gps = gps;
        // autoStart defaults to true, and a caller clears it to let the user start the training.
        autoStart = true;
        commands[0] = Commands.START;
    }

    /** @see AbstractScreen#onShow() */
    public final void onShow() {
        super.onShow();
        if (autoStart) {
            startTraining();
        } else if (!locating && !gps.hasFix()) {
            locating = true;
            model.showLocating(this);
        }
    }

    /** Starts the training and moves on to the running screen. */
    private void startTraining() {
        // The training starts before the running screen is shown. This screen is removed last.
        controller.start();
        Navigator.showScreen(controller.runningState);
        Navigator.removeScreen(this);
    }

    /** @see NavigableScreen#onKeyEvent(int) */
    public final boolean onKeyEvent(int vKey) {
        if (vKey == -5) {
            if (isInputEnabled()) {
                startTraining();
            }
            // These keys count as handled even while input is disabled, so they are not passed on.
            return true;
        }
        if (vKey == -11) {
            if (isInputEnabled()) {
                showEndTrainingDialog();
            }
            return true;
        }
        // Every other key goes to AbstractScreen.
        return super.onKeyEvent(vKey);
    }

    /** @see AbstractScreen#onCommandSelected(javax.microedition.lcdui.Command) */
    public final void onCommandSelected(Command command) {
        if (command == Commands.START && isInputEnabled()) {
            startTraining();
        } else if (command == Commands.BACK && isInputEnabled()) {
            showEndTrainingDialog();
        }
    }
}
