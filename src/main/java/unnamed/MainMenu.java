package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Tracker main menu with the items to start a training, show the history and open the settings.
 * <p>
 * Starting a training asks the user how to proceed when no GPS is available or a usage limit is reached.
 * Otherwise the tracker is started and the track screen is shown.
 */
public final class MainMenu extends MenuScreen implements DialogListener {
    /**
     * The three items are static and compared by identity in handleItemSelect, so selection is
     * recognised by reference, not by text.
     */
    public static final MenuItem startTrainingItem = new TextMenuItem(Messages.getMessage("TNR_MM_START_TRAINING_TXT"));
    public static final MenuItem historyItem = new TextMenuItem(Messages.getMessage("TNR_MM_HISTORY_TXT"));
    public static final MenuItem settingsItem = new TextMenuItem(Messages.getMessage("TNR_MM_SETTINGS_TXT"));
    private boolean pendingGpsCheck;
    private boolean pendingSave;
    private boolean trackingEnabled;
    private boolean dialogOpen;
    /**
     * Set when the limit dialog is shown and no start may follow; blocks starting the tracker afterwards.
     */
    private boolean suppressed;
    /**
     * Holds the last track built by createTrack; showTrackScreen reads it, so a track must be
     * created before the track screen is shown.
     */
    private TrackSession activeTrack;

    public MainMenu(TrackerModel model) {
        super("Tracker");
        this.session = model;
        this.trackingEnabled = true;

        this.items.addItem(startTrainingItem);
        this.items.addItem(historyItem);
        this.items.addItem(settingsItem);

        this.softKeys[0] = Commands.SELECT;
        this.softKeys[1] = Commands.EXIT;

        this.suppressed = false;
    }

    private TrackerModel session;

    /**
     * Commands are ignored while a dialog started here is open, so a second dialog cannot be
     * stacked on the first.
     */
    public final void handleCommand(Command cmd) {
        if (BaseScreen.isInputEnabled()) {
            if (!active) {
                return;
            } else if (dialogOpen) {
                return;
            } else if (cmd == Commands.SELECT) {
                activateSelection();
            } else if (cmd == Commands.EXIT) {
                showExitDialog();
            }
        }
    }

    /**
     * Clears the block from a previous limit dialog, so each selection starts unblocked.
     */
    public final void handleItemSelect(int selectIndex, MenuItem activeItem) {
        suppressed = false;

        if (activeItem == startTrainingItem) {
            if (UsageLimits.hasCapacity()) {
                // When the receiver has no last fix, nothing happens and no dialog is shown.
                if (GpsReceiver.getInstance().getLastFix() != null) {
                    if (session.hasGpsFix()) {
                        createTrack();
                        showTrackScreen();
                    } else {
                        showNoGpsDialog();
                    }
                }
            } else if (UsageLimits.isStorageFull()) {
                showTvLimitDialog();
            } else if (UsageLimits.isQuotaReached()) {
                showTvLimitDialog();
            } else {
                // Only this last branch blocks the start; the storage and quota branches leave the
                // pending flags as they were.
                showTvLimitDialog();
                pendingGpsCheck = false;
                pendingSave = false;
                suppressed = true;
            }
        } else if (activeItem == settingsItem) {
            SettingsScreen screen = new SettingsScreen();
            openScreen(screen, screen);
        } else if (activeItem == historyItem) {
            HistoryScreen screen = new HistoryScreen();
            openScreen(screen, screen);
        }
        setSelection(selectIndex);
    }

    private void createTrack() {
        TrackRecorder rm = new TrackRecorder();
        // The recorder and the session refer to each other, so the back reference is set before
        // the session is registered.
        activeTrack = new TrackSession(session, GpsReceiver.getInstance().getLastFix(), rm);
        rm.track = activeTrack;
        TrackRegistry.register(activeTrack);
    }

    private void showTrackScreen() {
        // trackingEnabled is true from the constructor unless prepareTrack changed it.
        activeTrack.recordingState.autoStart = trackingEnabled;
        openScreen(activeTrack.recordingState, activeTrack.getInputHandler());
    }

    private void showNoGpsDialog() {
        dialogOpen = true;

        InfoDialog info = new InfoDialog();
        info.setTopText(Messages.getMessage("TNR_MM_NO_GPS_YNQ_TXT"));
        info.setBottomText(Messages.getMessage("TNR_CONTINUE_TXT"));
        prepareDialog(info);

        NoGpsDialogHandler gpsState = new NoGpsDialogHandler(this, session);

        gpsState.setDialog(info);
        ScreenStack.show(gpsState);
        // The listener is set after the handler is shown; onDialogDismissed relies on it to clear
        // dialogOpen.
        info.listener = this;
    }

    private void showTvLimitDialog() {
        dialogOpen = true;

        InfoDialog info = new InfoDialog();
        info.setTopText(Messages.getMessage("TNR_TV_LIMIT_REACHED_YNQ_TXT"));
        info.setBottomText(Messages.getMessage("TNR_CONTINUE_TXT"));
        prepareDialog(info);

        LimitDialogHandler creator = new LimitDialogHandler(this);

        creator.setDialog(info);
        ScreenStack.show(creator);
        info.listener = this;
    }

    /**
     * Presents the user with a YesNo-Dialog to decide if he really wants to exit the application.
     */
    public final void showExitDialog() {
        if (BaseScreen.isInputEnabled()) {
            InfoDialog info = new InfoDialog();

            info.setTopText(Messages.getMessage("TNR_MM_EXIT_YNQ_TXT"));
            prepareDialog(info);

            ExitDialogHandler exitHandler = new ExitDialogHandler();
            exitHandler.setDialog(info);
            ScreenStack.show(exitHandler);

            setSelection(0);
        }
    }

    public final void onVisibilityChanged(boolean visible) {
        if (visible && needsCleanup()) {
            System.gc();
        }
        super.onVisibilityChanged(visible);
    }

    /**
     * This is called when a dialog is closed. It continues a pending start of the training.
     */
    public final void onDialogDismissed(InfoDialog source) {
        source.clearContent();

        if (!suppressed) {
            if (pendingGpsCheck) {
                pendingGpsCheck = false;
                if (GpsReceiver.getInstance().getLastFix() != null) {
                    if (session.hasGpsFix()) {
                        showTrackScreen();
                    } else {
                        showNoGpsDialog();
                    }
                }
            } else if (pendingSave) {
                pendingSave = false;
                showTrackScreen();
            }
        }

        dialogOpen = false;
    }

    private void markGpsPending() {
        pendingGpsCheck = true;
    }

    /**
     * Builds the track now but shows it only when the next dialog is dismissed, through
     * pendingSave.
     */
    public final void prepareTrack(boolean recording) {
        createTrack();
        this.trackingEnabled = recording;
        pendingSave = true;
    }

    /**
     * Called after the limit dialog is accepted; without a fix it leaves the GPS check pending for
     * dismissal.
     */
    public final void onLocationAvailable() {
        if (suppressed) {
            return;
        }
        if (session.hasGpsFix()) {
            prepareTrack(true);
        } else {
            markGpsPending();
        }
    }
}
