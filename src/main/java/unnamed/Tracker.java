package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
  * This component handles the workout display and switches between
  * its screens (time and GPS)
  */
public final class Tracker extends Component implements ScreenListener {
    
    private WorkoutScreen[] screens;
    private int currentIndex;
    private int iconY;
    private boolean maxLapsReached;
    private TrainingSession host;
    private Timer autoAdvanceTimer;
    public TvTimeBar timeScreen;
    public GpsScreen gpsScreen;
    private ConnectionListener dispatcher;
    public boolean pendingLocate;
    private boolean pendingNoGps;
    private boolean promptShown;
    
    public Tracker(final TrainingSession aParent, final ConnectionListener aDispatcher, final Reporter aReporter) {
        super("Tracker");
        host = aParent;
        dispatcher = aDispatcher;
        // Index 0 is the time screen and index 1 is the GPS screen; currentIndex starts at the time
        // screen.
        screens = new WorkoutScreen[2];
        timeScreen = new TvTimeBar();
        gpsScreen = new GpsScreen(aReporter);
        screens[0] = timeScreen;
        screens[1] = gpsScreen;
        
        currentIndex = 0;
        pendingLocate = false;
        pendingNoGps = false;
        promptShown = false;
        // Icon row for paintLayer: screen height minus header, tab height and top offset, less one
        // pixel.
        iconY = Settings.screenHeight -
                  LayoutMetrics.getHeaderHeight() -
                  Layout.getTabHeight() -
                  Layout.getTopOffset() - 1;
    }
    
    public final void setActive(final boolean aStatus) {
        TouchEvent current = currentScreen();
        LayerManager.addLayer(current);
        current.setX(this.getX() + 10);
        current.setY(this.getY() + 40);
    }

    /**
     * Executes the super's paintLayer then
     * draws the current screen's icon.
     * @param aCurrent The current graphics context
     * @param aTouchable Passed on to the super's paintLayer
     */
    public final void paintLayer(final TranslatingGraphics aCurrent, final boolean aTouchable) {
        super.paintLayer(aCurrent, aTouchable);
        aCurrent.drawImage(
                currentScreen().icon,
                getWidth() / 2,
                iconY,
                Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Sets Bounds e.g. relative position for the screen
     */
    public final void invalidate() {
        TouchEvent current = currentScreen();
        current.setX(this.getX() + Layout.getMarginMini());
        current.setY(this.getY() + Layout.getTabTopY());
    }

    /**
     * Returns the current screen
     * @return The current screen
     */
    public final WorkoutScreen currentScreen() {
        return screens[currentIndex];
    }

    /**
     * Moves to the next screen and returns it
     * @return The next screen
     */
    public final WorkoutScreen nextScreen() {
        currentIndex++;
        // Wraps from the last screen back to the first; with two screens it toggles between them.
        if (currentIndex > screens.length - 1) {
            currentIndex = 0;
        }
        LayerManager.addLayer(screens[currentIndex]);
        // Each manual move restarts the timer, so the seven second delay runs from the last
        // switch.
        if (UserSettings.getInstance().isAutoSwitchViews()) {
            startAutoAdvance();
        }
        return screens[currentIndex];
    }

    /**
     * Returns the next screen without actually moving to it
     * @return The next screen
     */
    public final WorkoutScreen peekNextScreen() {
        int i = currentIndex + 1;
        if (i > screens.length - 1) {
            i = 0;
        }
        return screens[i];
    }

    /**
     * Returns the previous screen
     * @return The previous screen
     */
    public final WorkoutScreen previousScreen() {
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = screens.length - 1;
        }
        LayerManager.addLayer(screens[currentIndex]);
        if (UserSettings.getInstance().isAutoSwitchViews()) {
            startAutoAdvance();
        }
        return screens[currentIndex];
    }

    /**
     * Returns the previous screen without moving to it
     * @return The previous screen
     */
    public final WorkoutScreen peekPreviousScreen() {
        int i = currentIndex - 1;
        if (i < 0) {
            i = screens.length - 1;
        }
        return screens[i];
    }
    
    /**
     * Starts the auto advance timer if Settings specify it
     */
    public final void startAutoAdvance() {
        if (UserSettings.getInstance().isAutoSwitchViews()) {
            // Any earlier timer is cancelled first so only one auto advance timer is ever running.
            if (autoAdvanceTimer != null) {
                autoAdvanceTimer.cancel();
                autoAdvanceTimer = null;
            }
            autoAdvanceTimer = new Timer();
            final TimerTask task = new TimerTask() {

                public final void run() {
                    // Advances only while the current screen is on top and the host is not
                    // playing; otherwise the tick does nothing.
                    if (currentScreen() == LayerManager.getTopLayer() &&
                        !getHost(Tracker.this).isPaused()) {
                        currentScreen().slideForwardTo(peekNextScreen());
                        nextScreen();
                    }
                }
            };
            // Starts after 7000 ms, then repeats every 7000 ms, guarded by the check inside run.
            autoAdvanceTimer.schedule(task, 7000, 7000);
        }
    }
    
    /**
     * Stops the auto advance timer
     */
    public final void stopAutoAdvance() {
        if (autoAdvanceTimer != null) {
            autoAdvanceTimer.cancel();
            autoAdvanceTimer = null;
        }
    }

    /**
     * Refresh all inner items
     * @param aStatus The desired visibility status
     */
    public final void setAtRest(final boolean aStatus) {
        // Showing a component that was not active refreshes every screen; a pending locate prompt
        // is shown only when it was already active.
        if (aStatus && !isOnScreen()) {
            for (int i = 0; i < screens.length; i++) {
                screens[i].dropLayer();
            }
        } else if (aStatus && pendingLocate) {
            pendingLocate = false;
            showLocating(host.currentState);
        }
        super.setAtRest(aStatus);
    }

    /**
     * Callback for when a dialog gets closed
     * @param aBar ProgressScreen
     */
    public final void onDialogClosed(final ProgressScreen aBar) {
        // Clears the flag before replaying a deferred prompt so that prompt is not deferred again.
        promptShown = false;
        aBar.clearContent();
        // A deferred locate prompt takes precedence; a deferred no GPS prompt waits for the next
        // close.
        if (pendingLocate) {
            pendingLocate = false;
            showLocating((TrackHolder) Navigator.getCurrentScreen());
        } else if (pendingNoGps) {
            pendingNoGps = false;
            showNoGpsPrompt();
        }
        currentScreen().setActive(true);
    }
    
    /**
     * Shows the user a prompt that there is no GPS signal.
     * If another prompt is shown, it is postponed until that one is closed.
     */
    private void showNoGpsPrompt() {
        // Only one prompt is shown at a time; this one is flagged and shown from onDialogClosed.
        if (promptShown) {
            pendingNoGps = true;
            return;
        }
        promptShown = true;
        ProgressScreen dialog = new ProgressScreen();
        dialog.setBottomText(null);
        dialog.setOverlay(null);
        dialog.listener = this;
        dialog.setTopText(Localizer.getMessage("TNR_MM_NO_GPS_YNQ_TXT"));
        showDialog(dialog);
        ExitScreen screen = new ExitScreen(dialog, host.currentState, host, dispatcher);
        screen.setView(dialog);
        Navigator.showScreen(screen);
    }
    
    /**
     * Shows the user a dialog while the position is being located.
     * If another prompt is shown, it is postponed until that one is closed.
     */
    public final void showLocating(final TrackHolder aHolder) {
        if (promptShown) {
            pendingLocate = true;
            return;
        }
        promptShown = true;
        pendingLocate = false;
        ProgressScreen dialog = new ProgressScreen();
        dialog.setOverlay(null);
        dialog.setBottomText(null);
        dialog.listener = this;
        
        dialog.setTopText(Localizer.getMessage("TNR_MM_LOCATING_POSITION_TXT"));
        PopupScreen screen = new PopupScreen(aHolder, dispatcher, this);
        dialog.setOverlay(screen);
        screen.setView(dialog);
        Navigator.showScreen(screen);
        // Unlike showNoGpsPrompt, the dialog is shown after the screen is pushed.
        showDialog(dialog);
    }
    
    /**
     * Loads the given Session and passes the event further to all screens
     * @param aSession The Session to be loaded
     */
    public final void onData(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].loadValues(aSession);
        }
    }
    
    /**
     * Tells all screens that the clock runs: the training has started or the fix is back
     */
    public final void onRunning() {
        for (int i = 0; i < screens.length; i++) {
            screens[i].onRunning();
        }
        final UserSettings s = UserSettings.getInstance();
        if (s.isAutoSwitchViews()) {
            startAutoAdvance();
        }
    }
    
    /**
     * Asks each screen to draw the icons and stops the auto advance timer
     * @param aSession The Session to be loaded
     */
    public final void drawIcons(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].drawIcons(aSession);
        }
        stopAutoAdvance();
    }

    /**
     * Asks each screen to refresh lap values
     * @param aSession The Session to be loaded
     */
    public final void refreshLap(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].refreshLap(aSession);
        }
        if (UserSettings.getInstance().isAutoSwitchViews()) {
            startAutoAdvance();
        }
    }
    
    /**
     * Tells screens that the fix is lost and the clock is held (automatic pause)
     * @param aSession The automatic pause record
     */
    public final void onAutoPause(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].onAutoPause(aSession);
        }
        stopAutoAdvance();
    }
    
    /**
     * Passes the onLap event to all screens
     * @param lap The lap number that was completed 
     */
    public final void onLap(final short lap, final ProfileSource aSession) {
        // After lap 99 further laps only show the max laps dialog.
        if (!maxLapsReached) {
            for (int i = 0; i < screens.length; i++) {
                screens[i].setLap(lap, aSession);
            }
            startAutoAdvance();
        } else {
            ProgressScreen ps = new ProgressScreen();
            ps.setTopText(Localizer.getMessage("TNR_TV_MAX_LAPS_TXT"));
            showDialog(ps);
            TimedScreen p = new TimedScreen(ps, (TrackHolder) Navigator.getCurrentScreen());
            p.setView(ps);
            Navigator.showScreen(p);
        }
        // Set after the branch, so lap 99 is still passed to the screens.
        if (lap == 99) {
            maxLapsReached = true;
        }
    }
    
    /**
     * Same deferral rule as showNoGpsPrompt.
     */
    public final void requestNoGpsPrompt() {
        if (promptShown) {
            pendingNoGps = true;
        } else {
            showNoGpsPrompt();
        }
    }
    
    public final void onInit(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].onInit(aSession);
        }
    }
    
    public final void onStop(final ProfileSource aSession) {
        for (int i = 0; i < screens.length; i++) {
            screens[i].onStop(aSession);
        }
    }
    
    public final void dropLayer() {
        super.dropLayer();
        stopAutoAdvance();
        WorkoutScreen.reset();
    }
    
    /**
     * Only sets the flag; the prompt appears when a dialog next closes.
     */
    public final void markPendingPrompt() {
        pendingNoGps = true;
    }

    /**
     * @return the host
     */
    public static TrainingSession getHost(final Tracker aDisplay) {
        // Static accessor so the timer task can reach host via Tracker.this.
        return aDisplay.host;
    }
}
