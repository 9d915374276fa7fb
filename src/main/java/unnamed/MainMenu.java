package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Tracker main menu with the items to start a training, show the history and open the settings.
 * <p>
 * Starting a training asks the user how to proceed when no GPS is available or a usage limit is reached.
 * Otherwise the tracker is started and the track screen is shown.
 */
public final class MainMenu extends ListScreen implements ScreenListener {
    /**
     * The three items are static and compared by identity in layoutItem, so selection is
     * recognised by reference, not by text.
     */
    public static final FormItem startTrainingItem = new LabelItem(Localizer.getMessage("TNR_MM_START_TRAINING_TXT"));
    public static final FormItem historyItem = new LabelItem(Localizer.getMessage("TNR_MM_HISTORY_TXT"));
    public static final FormItem settingsItem = new LabelItem(Localizer.getMessage("TNR_MM_SETTINGS_TXT"));
    private boolean pendingGpsCheck;
    private boolean pendingSave;
    private boolean autoStart;
    private boolean dialogOpen;
    /**
     * Set when the limit dialog is shown and no start may follow; blocks starting the tracker afterwards.
     */
    private boolean suppressed;
    /**
     * Holds the last track built by createTrack; showTrackScreen reads it, so a track must be
     * created before the track screen is shown.
     */
    private TrainingSession activeTrack;

    public MainMenu(ConnectionListener gps) {
        super("Tracker");
        this.gps = gps;
        this.autoStart = true;

        this.itemList.addItem(startTrainingItem);
        this.itemList.addItem(historyItem);
        this.itemList.addItem(settingsItem);

        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.EXIT;

        this.suppressed = false;
    }

    private ConnectionListener gps;

    /**
     * Commands are ignored while a dialog started here is open, so a second dialog cannot be
     * stacked on the first.
     */
    public final void onCommandSelected(Command cmd) {
        if (Screen.isInputEnabled()) {
            if (!active) {
                return;
            } else if (dialogOpen) {
                return;
            } else if (cmd == Commands.SELECT) {
                select();
            } else if (cmd == Commands.EXIT) {
                showExitDialog();
            }
        }
    }

    /**
     * Clears the block from a previous limit dialog, so each selection starts unblocked.
     */
    public final void layoutItem(int selectIndex, FormItem activeItem) {
        suppressed = false;

        if (activeItem == startTrainingItem) {
            if (UsageLimits.hasLargeFreeSpace()) {
                // When the receiver has no last fix, nothing happens and no dialog is shown.
                if (GpsReceiver.getInstance().createTrack() != null) {
                    if (gps.hasFix()) {
                        createTrack();
                        showTrackScreen();
                    } else {
                        showNoGpsDialog();
                    }
                }
            } else if (UsageLimits.hasMediumFreeSpace()) {
                showTvLimitDialog();
            } else if (UsageLimits.hasSmallFreeSpace()) {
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
            SettingsForm screen = new SettingsForm();
            transitionTo(screen, screen);
        } else if (activeItem == historyItem) {
            ResultsMenuScreen screen = new ResultsMenuScreen();
            transitionTo(screen, screen);
        }
        requestSelection(selectIndex);
    }

    private void createTrack() {
        Reporter recorder = new Reporter();
        // The recorder and the session refer to each other, so the back reference is set before
        // the session is registered.
        activeTrack = new TrainingSession(gps, GpsReceiver.getInstance().createTrack(), recorder);
        autoStart = true;
        recorder.session = activeTrack;
        WorkoutScreen.init(activeTrack);
    }

    private void showTrackScreen() {
        // autoStart is true from createTrack unless prepareTrack changed it after.
        activeTrack.recordingState.autoStart = autoStart;
        transitionTo(activeTrack.recordingState, activeTrack.getDisplay());
    }

    private void showNoGpsDialog() {
        dialogOpen = true;

        ProgressScreen info = new ProgressScreen();
        info.setTopText(Localizer.getMessage("TNR_MM_NO_GPS_YNQ_TXT"));
        info.setBottomText(Localizer.getMessage("TNR_CONTINUE_TXT"));
        showDialog(info);

        NoGpsDialogHandler handler = new NoGpsDialogHandler(this, gps);

        handler.setView(info);
        Navigator.showScreen(handler);
        // The listener is set after the handler is shown; onDialogClosed relies on it to clear
        // dialogOpen.
        info.listener = this;
    }

    private void showTvLimitDialog() {
        dialogOpen = true;

        ProgressScreen info = new ProgressScreen();
        info.setTopText(Localizer.getMessage("TNR_TV_LIMIT_REACHED_YNQ_TXT"));
        info.setBottomText(Localizer.getMessage("TNR_CONTINUE_TXT"));
        showDialog(info);

        LimitDialogHandler creator = new LimitDialogHandler(this);

        creator.setView(info);
        Navigator.showScreen(creator);
        info.listener = this;
    }

    /**
     * Presents the user with a YesNo-Dialog to decide if he really wants to exit the application.
     */
    public final void showExitDialog() {
        if (Screen.isInputEnabled()) {
            ProgressScreen info = new ProgressScreen();

            info.setTopText(Localizer.getMessage("TNR_MM_EXIT_YNQ_TXT"));
            showDialog(info);

            ExitConfirm exitHandler = new ExitConfirm();
            exitHandler.setView(info);
            Navigator.showScreen(exitHandler);

            requestSelection(0);
        }
    }

    public final void setActive(boolean visible) {
        if (visible && isOnScreen()) {
            System.gc();
        }
        super.setActive(visible);
    }

    /**
     * This is called when a dialog is closed. It continues a pending start of the training.
     */
    public final void onDialogClosed(ProgressScreen source) {
        source.clearContent();
        // Cleared first, so a no-GPS dialog opened below keeps commands blocked.
        dialogOpen = false;

        if (!suppressed) {
            if (pendingGpsCheck) {
                pendingGpsCheck = false;
                if (GpsReceiver.getInstance().createTrack() != null) {
                    if (gps.hasFix()) {
                        createTrack();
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
    }

    private void markGpsPending() {
        pendingGpsCheck = true;
    }

    /**
     * Builds the track now but shows it only when the next dialog is dismissed, through
     * pendingSave.
     */
    public final void prepareTrack(boolean autoStart) {
        createTrack();
        this.autoStart = autoStart;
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
        if (gps.hasFix()) {
            prepareTrack(true);
        } else {
            markGpsPending();
        }
    }
}
