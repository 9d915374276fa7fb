package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A popup that registers itself with owner and with DisplayManager; every exit path must undo both
 * registrations.
 */
public final class PopupScreen extends NavigableScreen implements Validatable, FixListener {
    private TrackHolder model;
    private ConnectionListener owner;
    private WorkoutDisplay callback;
    private NoOpListener timer;
    private long startTime;

    public PopupScreen(TrackHolder model, ConnectionListener owner, WorkoutDisplay callback) {
        this.model = model;
        this.owner = owner;
        this.callback = callback;
        super.commands[0] = Commands.BACK;
        timer = new NoOpListener();
        register();
    }

    private void register() {
        // startTime guards against registering twice; it is never set back to 0.
        if (startTime == 0L) {
            owner.addListener(this);
            startTime = System.currentTimeMillis();
            DisplayManager.addAnimation(timer);
        }
    }

    public final boolean isValid() {
        return owner.anyActive();
    }

    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        if (keyCode == -11) {
            if (NavigableScreen.getHeight()) {
                dismiss();
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private void dismiss() {
        // Does nothing before the popup has been registered.
        if (startTime == 0L)
            return;
        Navigator.showScreen(model);
        Navigator.removeScreen(this);
        super.currentState.dismiss();
        DisplayManager.removeAnimation(timer);
        owner.removeListener(this);
    }

    public final void onCommandSelected(Command command) {
        if (command == Commands.BACK && NavigableScreen.getHeight())
            dismiss();
    }

    public final void onHide() {
        super.currentState.dismiss();
        Navigator.removeScreen(this);
        DisplayManager.removeAnimation(timer);
        owner.removeListener(this);
    }

    /**
     * The only exit that notifies callback.
     */
    public final void onSourceStopped(FixSource input) {
        super.currentState.dismiss();
        Navigator.showScreen(model);
        Navigator.removeScreen(this);
        DisplayManager.removeAnimation(timer);
        owner.removeListener(this);
        callback.requestNoGpsPrompt();
    }

    public final void onSourceStarted(FixSource source) {
    }

    public final void onAccuracyPoor(FixSource input) {
    }

    public final void onAccuracyGood(FixSource input) {
        dismiss();
    }

    public final void onFix(LocationFix gesture, FixSource input) {
        dismiss();
    }

    public final void onFixLost(FixSource input) {
    }

    public final void onFixAcquired(FixSource input) {
    }

    public final void onAccuracyChanged(FixSource input) {
    }
}
