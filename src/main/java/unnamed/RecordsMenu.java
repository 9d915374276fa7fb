/*
 * Counts the stored result's lap entries once at construction, then builds a RecordModel sized by
 * that count. The model's page index decides the command set: rebuildCommands runs after every
 * page change made through previousPage, nextPage or backToOverview. Map and Start open a map or a
 * workout only when the model reports a route; otherwise a dialog says none was recorded. Delete
 * shows a confirmation dialog owned by a DeleteResultConfirm built with this screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Shows one stored result in pages (overview and laps), with commands that change as the page
 * position changes.
 */
public final class RecordsMenu extends PagedListScreen {

    private RecordModel model;

    /**
     * Number of kind-76 entries, which is also the highest page index that key -4 may move past.
     */
    private int lapCount;

    private int resultType;

    private int resultId;

    public RecordsMenu(int resultType, int resultId) {
        this.resultType = resultType;
        this.resultId = resultId;
        this.lapCount = countLaps();
        this.model = new RecordModel(resultType, resultId, this.lapCount);
        rebuildCommands();
        setView(this.model);
    }

    /**
     * Reads entries with receive(true) until null or an end entry, counting kind 76. The channel
     * is closed only if one was obtained, and an empty or missing result gives 0.
     */
    private int countLaps() {
        int count = 0;
        GpsChannel channel = Session.getInstance().getChannel(this.resultId, this.resultType);
        if (channel != null) {
            for (ProfileSource source = channel.receive(true); source != null && !source.isEnd(); source = channel.receive(true)) {
                if (source.getKind() == 76) {
                    count++;
                }
            }
            channel.close();
        }
        return count;
    }

    /**
     * On the overview page, results with at most one lap get Map, Start, Delete and Back. With
     * more laps, PREV_PAGE is added in the first slot, e.g. three laps give PREV_PAGE, MAP, START,
     * DELETE, BACK. On other pages REMOVE takes that slot. refreshScreen then shows the new set.
     */
    private void rebuildCommands() {
        if (this.model.currentIndex == 0) {
            int i = 0;
            if (this.lapCount <= 1) {
                this.commands = new Command[4];
            } else {
                this.commands = new Command[5];
                i++;
                this.commands[0] = Commands.PREV_PAGE;
            }
            this.commands[i++] = Commands.MAP;
            this.commands[i++] = Commands.START;
            this.commands[i++] = Commands.DELETE;
            this.commands[i] = Commands.BACK;
            Navigator.refreshScreen();
            return;
        }
        this.commands = new Command[5];
        this.commands[0] = Commands.REMOVE;
        this.commands[1] = Commands.MAP;
        this.commands[2] = Commands.START;
        this.commands[3] = Commands.DELETE;
        this.commands[4] = Commands.BACK;
        Navigator.refreshScreen();
    }

    /**
     * Every key is ignored until NavigableScreen.getHeight() is true; -4 and -3 move only while
     * the page index stays within 0 to lapCount.
     */
    public final void onKeyRepeated(int keyCode) {
        if (NavigableScreen.isInputEnabled()) {
            switch (keyCode) {
                // A repeated back key does nothing, so holding it cannot leave the screen.
                case -11:
                    return;
                // Page moves are forwarded only while the index stays within 0 to lapCount; at
                // either end the repeat is dropped.
                case -4:
                    if (this.model.currentIndex < this.lapCount) {
                        onKeyEvent(keyCode);
                        return;
                    } else {
                        return;
                    }
                case -3:
                    if (this.model.currentIndex > 0) {
                        onKeyEvent(keyCode);
                        return;
                    } else {
                        return;
                    }
                case -2:
                    onKeyEvent(keyCode);
                    return;
                case -1:
                    onKeyEvent(keyCode);
                    return;
                // Other keys skip this class's onKeyEvent and go straight to the base class.
                default:
                    super.onKeyEvent(keyCode);
                    return;
            }
        }
    }

    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        // Back reports handled even when input is disabled and nothing happens.
        if (keyCode == -11) {
            if (NavigableScreen.isInputEnabled()) {
                returnToPrevious();
            }
        } else if (!NavigableScreen.isInputEnabled()) {
            handled = false;
        } else {
            // Up and down scroll within the current page; other keys fall to the base class.
            switch (keyCode) {
                case -2:
                    this.model.getCurrentPage().scrollForward();
                    break;
                case -1:
                    this.model.getCurrentPage().scrollBack();
                    break;
                default:
                    handled = super.onKeyEvent(keyCode);
                    break;
            }
        }
        return handled;
    }

    public final void onCommandSelected(Command command) {
        if (command == Commands.BACK) {
            if (NavigableScreen.isInputEnabled()) {
                returnToPrevious();
            }
        } else if (command == Commands.MAP) {
            if (NavigableScreen.isInputEnabled()) {
                // Without a route, both Map and Start show the same no-route dialog instead of
                // opening a screen.
                if (this.model.hasRoute()) {
                    System.gc();
                    ChartSeriesBuilder builder = new ChartSeriesBuilder(this.resultId, 0);
                    MapScreen map = new MapScreen(builder, 0, 0);
                    map.setRouteIds(this.resultId, this.resultType);
                    navigateTo(map, map.getView());
                    return;
                }
                showNoRouteDialog();
            }
        } else if (command == Commands.START) {
            if (NavigableScreen.isInputEnabled()) {
                if (this.model.hasRoute()) {
                    System.gc();
                    ExerciseScreen workout = new ExerciseScreen();
                    workout.startSession(this.resultId, this.resultType, -1L, this.model.getPointCount());
                    navigateTo(workout, workout.page);
                    return;
                }
                showNoRouteDialog();
            }
        } else if (command == Commands.REMOVE) {
            if (NavigableScreen.isInputEnabled()) {
                backToOverview();
            }
        } else if (command == Commands.PREV_PAGE) {
            if (NavigableScreen.isInputEnabled()) {
                previousPage();
            }
        } else if (command == Commands.DELETE && NavigableScreen.isInputEnabled()) {
            // The question is shown in a ProgressScreen dialog, and the DeleteResultConfirm screen
            // built with this screen takes input.
            ProgressScreen progress = new ProgressScreen();
            progress.setTopText(Localizer.getMessage("TNR_HI_DELETE_RESULT_YNQ_TXT"));
            DeleteResultConfirm confirm = new DeleteResultConfirm(this, 0);
            confirm.setView(progress);
            currentView.showDialog(progress);
            Navigator.showScreen(confirm);
        }
    }

    private void showNoRouteDialog() {
        ProgressScreen progress = new ProgressScreen();
        progress.clearContent();
        progress.setTopText(Localizer.getMessage("TNR_HI_NO_ROUTE_RECORDED_TXT"));
        BackScreenListener back = new BackScreenListener(this);
        back.setView(progress);
        currentView.showDialog(progress);
        Navigator.showScreen(back);
    }

    /**
     * currentView is the RecordModel installed by setView in the constructor, so the cast holds
     * for this screen.
     */
    public final void previousPage() {
        ((RecordModel) currentView).previousLap();
        rebuildCommands();
    }

    public final void nextPage() {
        ((RecordModel) currentView).nextLap();
        rebuildCommands();
    }

    private void backToOverview() {
        ((RecordModel) currentView).resetToOverview();
        rebuildCommands();
    }

    public final void onShow() {
        super.onShow();
    }

    public final void deleteAndClose() {
        // Deletes this result from the store before leaving.
        Session.getInstance().delete(this.resultId, 0);
        returnToPrevious();
    }
}
