package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Workout screen: soft keys map to the session, and taps are turned into key codes in
 * onSizeChanged.
 */
public final class ExerciseScreen extends NavigableScreen {
    private WorkoutSession session;
    public WorkoutPanel workout;
    private ControlScreen pendingTask = null;

    public ExerciseScreen() {
        super.commands[0] = Colors.startCommand;
        super.commands[1] = Colors.actionCommand;
        super.commands[2] = Colors.backCommand;
    }

    /**
     * Replaces any earlier panel and session. The panel gets its session only after start() has
     * run.
     */
    public final void startSession(int mode, int target, long time, int flags) {
        workout = null;
        workout = new WorkoutPanel();

        session = null;
        session = new WorkoutSession(this, workout, ScreenStack.instance);
        session.start(mode, target, time, flags);
        workout.session = session;
        setContent(workout);
    }

    /**
     * Takes any pending control screen off the navigator before the base handling runs.
     */
    public final void onEnter() {
        Navigator.remove(pendingTask);
        super.onEnter();
    }

    /**
     * Key codes are ignored until a session exists. Without one, every key reports as handled.
     */
    public final boolean onKeyEvent(int key) {
        boolean handled = true;
        if (session != null) {
            if (key == -11) {
                if (NavigableScreen.isInputEnabled()) {
                    onEnter();
                }
            } else if (key == -1) {
                session.scrollUp();
            } else if (key == -2) {
                session.scrollDown();
            } else if (key == -3) {
                advanceTask();
            } else if (key == -4) {
                startTask(false);
            } else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Only -1 and -2 are forwarded, as scroll keys; -11 and every other code are ignored.
     */
    public final void setBackColor(int key) {
        if (key == -11) {
            return;
        }

        if (key == -1) {
            onKeyEvent(key);
            return;
        }

        if (key == -2) {
            onKeyEvent(key);
            return;
        }
    }

    public final void setTextColor(int color) {}

    public final void onCommandSelected(Command command) {
        if (command == Colors.backCommand) {
            if (NavigableScreen.isInputEnabled()) {
                onEnter();
                workout = null;
                session = null;
            }
        } else {
            if (command == Colors.startCommand) {
                startTask(true);
                return;
            }

            if (command == Colors.actionCommand) {
                pauseSession();
            }
        }
    }

    /**
     * A new control screen is built and shown only if the session accepts the start request. The
     * reference is kept so onEnter can remove it later.
     */
    private void startTask(boolean z) {
        if (NavigableScreen.isInputEnabled() && session.requestStart(z)) {
            pendingTask = new ControlScreen(this, session, workout);
            Navigator.show(pendingTask);
        }
    }

    private void advanceTask() {
        if (NavigableScreen.isInputEnabled() && session.requestAdvance()) {
            pendingTask = new ControlScreen(this, session, workout);
            Navigator.show(pendingTask);
        }
    }

    private void pauseSession() {
        if (NavigableScreen.isInputEnabled()) {
            session.pause();
        }
    }

    public final boolean isDismissable() {
        return false;
    }

    public final boolean isFocusable() {
        return false;
    }

    /**
     * The two arguments are used as a tap point (width as x, height as y), not as a new size. The
     * tap is matched against the button row and the scroll box.
     */
    public final void onSizeChanged(int width, int height) {
        int bottomRow = Settings.screenHeight - LayoutMetrics.bottomBarHeight() - Layout.buttonRowOffset() - Layout.buttonRowMargin() - 1;
        int centerX = Settings.screenWidth / 2 - Layout.buttonRowWidth() / 2;
        int innerWidth = ScreenConstants.panelWidth - Metrics.leftMargin() - Metrics.rightMargin();
        int innerHeight = ScreenConstants.panelHeight - ScreenConstants.headerHeight() - ScreenConstants.titleHeight() - ScreenConstants.footerHeight() - ScreenConstants.bottomMargin();
        int boxX = Metrics.leftMargin() + innerWidth + ScreenConstants.panelOffsetX() - 4 - UiMetrics.getBoxWidth();
        int boxY = LayoutMetrics.contentTop() + ScreenConstants.headerHeight() + (innerHeight + 18) / 2 - UiMetrics.getBoxHeight() / 2;
        // Strict comparisons, so a tap exactly on an edge hits nothing.
        if (height > bottomRow && height < bottomRow + Layout.buttonHeight()) {
            if (width > centerX && width < centerX + Layout.buttonWidth()) {
                onKeyEvent(-3);
                return;
            }

            if (width < centerX + Layout.buttonRowWidth() && width > centerX + Layout.buttonRowWidth() - Layout.buttonWidth()) {
                onKeyEvent(-4);
            }
        } else if (width > boxX && width < boxX + UiMetrics.getBoxWidth() && height > boxY && height < boxY + UiMetrics.getBoxHeight()) {
            // A tap in the upper half of the box scrolls up; a tap in the lower half scrolls down.
            if (height < boxY + UiMetrics.getBoxHeight() / 2) {
                onKeyEvent(-1);
            } else {
                onKeyEvent(-2);
            }
        }
    }
}
