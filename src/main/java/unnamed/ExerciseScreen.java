/*
 * Drives a replay session shown on a route page. startSession replaces both the page and the
 * session, starts the session, links the two and shows the page. Soft-key commands, key events and
 * pointer taps all lead to the same few actions: zoom, opening a ControlScreen when the session
 * accepts a start or slower request, pausing, and going back. The last ControlScreen opened is
 * kept so that leaving this screen also removes it from the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Route replay screen: soft keys map to the session, and taps are turned into key codes in
 * onPointerPressed.
 */
public final class ExerciseScreen extends NavigableScreen {
    private WorkoutSession session;
    public RoutePage page;
    /**
     * Only the most recently opened control screen is held; it stays null until one is opened.
     */
    private ControlScreen controlScreen = null;

    public ExerciseScreen() {
        super.commands[0] = Commands.START;
        super.commands[1] = Commands.PAUSE;
        super.commands[2] = Commands.BACK;
    }

    /**
     * The page is created first because the session's constructor takes it. The page's back
     * reference is set only after start returns.
     */
    public final void startSession(int slot, int id, long clipStart, int pointCount) {
        page = null;
        page = new RoutePage();

        session = null;
        session = new WorkoutSession(this, page, Navigator.getCanvas());
        session.start(slot, id, clipStart, pointCount);
        page.session = session;
        setView(page);
    }

    public final void returnToPrevious() {
        Navigator.removeScreen(controlScreen);
        super.returnToPrevious();
    }

    public final boolean onKeyEvent(int key) {
        boolean handled = true;
        // With no session, every key is reported as handled but nothing happens.
        if (session != null) {
            if (key == -11) {
                if (NavigableScreen.isInputEnabled()) {
                    returnToPrevious();
                }
            } else if (key == -1) {
                session.zoomIn();
            } else if (key == -2) {
                session.zoomOut();
            } else if (key == -3) {
                openSlowerControl();
            } else if (key == -4) {
                openSpeedControl(false);
            } else {
                handled = false;
            }
        }

        return handled;
    }

    /**
     * Only keys -1 and -2 act on repeat, so holding them keeps zooming; every other repeated key
     * is ignored.
     */
    public final void onKeyRepeated(int key) {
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

    public final void onKeyReleased(int keyCode) {}

    public final void onCommandSelected(Command command) {
        if (command == Commands.BACK) {
            if (NavigableScreen.isInputEnabled()) {
                returnToPrevious();
                // Both references are cleared only when input is enabled, after navigation has
                // already happened.
                page = null;
                session = null;
            }
        } else {
            if (command == Commands.START) {
                openSpeedControl(true);
                return;
            }

            if (command == Commands.PAUSE) {
                pauseSession();
            }
        }
    }

    /**
     * A new control screen is built and shown only if the session accepts the start request. The
     * reference is kept so returnToPrevious can remove it later.
     */
    private void openSpeedControl(boolean atCurrent) {
        // atCurrent is true when it comes from the START command and false when it comes from key
        // -4.
        if (NavigableScreen.isInputEnabled() && session.requestStart(atCurrent)) {
            controlScreen = new ControlScreen(this, session, page);
            Navigator.showScreen(controlScreen);
        }
    }

    private void openSlowerControl() {
        if (NavigableScreen.isInputEnabled() && session.requestSlower()) {
            controlScreen = new ControlScreen(this, session, page);
            Navigator.showScreen(controlScreen);
        }
    }

    private void pauseSession() {
        if (NavigableScreen.isInputEnabled()) {
            session.pause();
        }
    }

    public final boolean isHorizontalSwipeInverted() {
        return false;
    }

    public final boolean isVerticalSwipeInverted() {
        return false;
    }

    /**
     * width and height hold the tap's x and y; they are compared against horizontal and vertical
     * positions.
     */
    public final void onPointerPressed(int width, int height) {
        int bottomRow = Settings.screenHeight - LayoutMetrics.getHeaderHeight() - Layout.getTabHeight() - Layout.getTopOffset() - 1;
        int centerX = Settings.screenWidth / 2 - Layout.getMapPanelWidth() / 2;
        int innerWidth = ScreenConstants.panelWidth - Metrics.marginLarge() - Metrics.marginMedium();
        int innerHeight = ScreenConstants.panelHeight - ScreenConstants.getTopInset() - ScreenConstants.getHeaderGap() - ScreenConstants.getFooterGap() - ScreenConstants.getBottomInset();
        int boxX = Metrics.marginLarge() + innerWidth + ScreenConstants.getRightInset() - 4 - UiMetrics.getBoxWidth();
        // The box's top centres it vertically in the panel's inner area, below one header row.
        int boxY = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + (innerHeight + 18) / 2 - UiMetrics.getBoxHeight() / 2;
        // A tap in the bottom button strip maps to -3 over the left link area and to -4 over the
        // right one. Taps between the two do nothing.
        if (height > bottomRow && height < bottomRow + Layout.getButtonHeight()) {
            if (width > centerX && width < centerX + Layout.getLinkWidth()) {
                onKeyEvent(-3);
                return;
            }

            if (width < centerX + Layout.getMapPanelWidth() && width > centerX + Layout.getMapPanelWidth() - Layout.getLinkWidth()) {
                onKeyEvent(-4);
            }
        } else if (width > boxX && width < boxX + UiMetrics.getBoxWidth() && height > boxY && height < boxY + UiMetrics.getBoxHeight()) {
            // The upper half of the box zooms in (-1) and the lower half zooms out (-2).
            if (height < boxY + UiMetrics.getBoxHeight() / 2) {
                onKeyEvent(-1);
            } else {
                onKeyEvent(-2);
            }
        }
    }
}
