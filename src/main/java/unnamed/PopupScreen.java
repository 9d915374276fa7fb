/*
 * A popup that waits for a GPS fix and then returns to an earlier screen. Construction adds it as
 * a listener of the connection and adds a no-op animation to DisplayManager. A fix, a change to
 * good accuracy, the Back key or command, hiding and a stopped source each remove both again.
 * dismiss and onSourceStopped also show returnScreen and remove this screen from Navigator, while
 * onHide only removes it.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A popup that registers itself with the GPS service and with DisplayManager; every exit path must undo both
 * registrations.
 */
public final class PopupScreen extends NavigableScreen implements Validatable, GestureListener {
    private TrackHolder returnScreen;
    private ConnectionListener gps;
    private Tracker display;
    private NoOpListener timer;
    private long startTime;

    public PopupScreen(TrackHolder returnScreen, ConnectionListener gps, Tracker display) {
        this.returnScreen = returnScreen;
        this.gps = gps;
        this.display = display;
        super.commands[0] = Commands.BACK;
        timer = new NoOpListener();
        register();
    }

    private void register() {
        // startTime doubles as the registered flag: it is zero only before the first registration,
        // so a later call adds nothing a second time.
        if (startTime == 0L) {
            gps.addListener(this);
            startTime = System.currentTimeMillis();
            DisplayManager.addAnimation(timer);
        }
    }

    public final boolean isValid() {
        return gps.hasFix();
    }

    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        // Key code -11 counts as handled even while input is disabled, in which case it does
        // nothing; every other key is reported as unhandled.
        if (keyCode == -11) {
            if (NavigableScreen.isInputEnabled()) {
                dismiss();
            }
        } else {
            handled = false;
        }

        return handled;
    }

    private void dismiss() {
        // The guard skips cleanup only when register never stored a start time; startTime is not
        // cleared here.
        if (startTime == 0L)
            return;
        Navigator.showScreen(returnScreen);
        Navigator.removeScreen(this);
        super.currentView.dismiss();
        DisplayManager.removeAnimation(timer);
        gps.removeListener(this);
    }

    public final void onCommandSelected(Command command) {
        if (command == Commands.BACK && NavigableScreen.isInputEnabled())
            dismiss();
    }

    public final void onHide() {
        super.currentView.dismiss();
        Navigator.removeScreen(this);
        DisplayManager.removeAnimation(timer);
        gps.removeListener(this);
    }

    /**
     * The only exit that notifies display.
     */
    public final void onSourceStopped(FixSource input) {
        super.currentView.dismiss();
        Navigator.showScreen(returnScreen);
        Navigator.removeScreen(this);
        DisplayManager.removeAnimation(timer);
        gps.removeListener(this);
        display.requestNoGpsPrompt();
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
