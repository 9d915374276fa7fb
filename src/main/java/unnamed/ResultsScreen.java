/*
 * Shows up to six records read from the Session, one row each with month, day and time. When more
 * than six exist, a separator row and an archive row follow. loadResults rebuilds the rows and the
 * static results array in row order, so row index and array index match, and later handlers index
 * results by the list selection. Choosing a result row opens a RecordsMenu, and choosing the
 * archive row opens an archive, month or month-result screen depending on the span of record
 * dates. Deleting goes through a confirmation dialog. While the archive row is selected, the
 * commands shrink to select and back.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;

public final class ResultsScreen extends ListScreen {
    /**
     * Shared by all instances and reused through setTime rather than reallocated for each row or
     * archive check.
     */
    public static Date startDate = new Date();
    public static Date endDate = new Date();
    public static Date tempDate = new Date();
    /**
     * Entry i is the record shown in row i, as filled by loadResults. This shared static state is
     * read by layoutItem and deleteSelected.
     */
    public static Session.RecordEntry[] results;
    /**
     * Both rows are single static objects recognised by identity (==), so the list must hold these
     * exact instances.
     */
    public static final FormItem archiveItem = new LabelItem(Localizer.getMessage("TNR_HI_ARCHIVE_TXT"));
    public static final FormItem separatorItem = new LineSeparator();

    public ResultsScreen() {
        super(Localizer.getMessage("TNR_HI_RESULTS_TITLE_TXT"));
        // The rows and the results array are built at construction, before the screen is shown.
        loadResults();
        this.initialized = false;
    }

    private void loadResults() {
        // Remembered before the list is cleared so the same row can be selected again after the
        // rebuild.
        int previousSelection = itemList.selectedIndex;
        itemList.clearItems();
        new Date();
        // The total count sets the loop bound and decides whether the archive rows appear. The
        // fetch itself asks for at most six records.
        int resultCount = Session.getInstance().getCount(0);
        results = Session.getInstance().getRecords(0, Session.getInstance().getNextId(), 6);
        Session.getInstance().getNextId();
        // Entries are copied at the index of their row, so a null record, which gets no row, shifts
        // later entries up with their rows.
        Session.RecordEntry[] compacted = new Session.RecordEntry[results.length];
        // Bounded both by six and by the total count, whichever is smaller.
        for (int visibleIndex = 0; visibleIndex < 6 && visibleIndex < resultCount; visibleIndex++) {
            if (results[visibleIndex] == null) continue;
            compacted[itemList.size()] = results[visibleIndex];
            tempDate.setTime(results[visibleIndex].getTimestamp());
            itemList.addItem(new LabelItem(DateUtil.getMonthNameOf(tempDate) + " " + DateUtil.getDayOfMonth(tempDate) + " - " + DateUtil.formatTime(tempDate)));
        }
        results = compacted;
        // Only with more than six records do the separator and archive rows exist, after the result
        // rows (at positions 6 and 7).
        if (resultCount > 6) {
            itemList.addItem(separatorItem);
            itemList.addItem(archiveItem);
        }
        // Keep the selection inside the rebuilt list
        if (resultCount - 1 < previousSelection && resultCount != 7) {
            previousSelection = resultCount == 6 ? 5 : resultCount - 1;
        }
        setSelectedIndex(previousSelection);
        if (listView != null) {
            listView.scrollTo(previousSelection);
        }
        // The command set follows the row that is now selected.
        if (itemList.getCurrentItem() == archiveItem) {
            applyArchiveMenu();
        } else {
            applyFullMenu();
        }
    }

    @Override
    public final void onCommandSelected(Command command) {
        // Commands are ignored while input is disabled.
        if (!Screen.isInputEnabled()) {
            return;
        }
        if (command == Commands.SELECT) {
            this.select();
        } else if (command == Commands.DELETE) {
            // The row index is handed to the confirmation so the same row is selected again after
            // the dialog.
            int selectedResult = itemList.selectedIndex;
            confirmDelete(selectedResult);
        } else if (command == Commands.BACK) {
            this.returnToPrevious();
        }
    }

    @Override
    public final boolean onKeyEvent(int key) {
        // An inactive screen passes every key on as unhandled.
        if (!this.active) {
            return false;
        }
        // Key -8 deletes, except on the separator and archive rows, where it is passed on as
        // unhandled.
        if (key == -8) {
            if (itemList.getCurrentItem() != separatorItem && itemList.getCurrentItem() != archiveItem) {
                this.onCommandSelected(Commands.DELETE);
                return true;
            }
            return false;
        }
        // Other keys go to the list's own handling.
        return super.onKeyEvent(key);
    }

    @Override
    public final void onShow() {
        // A result deleted from the result view is gone when the list shows again.
        this.reloadAfterDelete();
        super.onShow();
        // The command set is picked after the superclass has shown the list, based on the row
        // current at that point.
        if (itemList.getCurrentItem() == archiveItem) {
            applyArchiveMenu();
        } else {
            applyFullMenu();
        }
    }

    @Override
    public final void onSelectionChanged() {
        // Each selection move picks the command set again, dropping delete while the archive row
        // is selected.
        super.onSelectionChanged();
        if (itemList.getCurrentItem() == archiveItem) {
            applyArchiveMenu();
        } else {
            applyFullMenu();
        }
    }

    /**
     * Acts on the row at index. The archive row opens a screen chosen by the dates of the first
     * and last records, a result row opens RecordsMenu for its record, and the separator opens
     * nothing. The row is then selected again.
     */
    @Override
    public final void layoutItem(int index, FormItem item) {
        if (item == archiveItem) {
            Session.RecordEntry firstResult = Session.getInstance().first();
            Session.RecordEntry lastResult = Session.getInstance().last();
            // If there is no record at either end, nothing opens.
            if (firstResult != null && lastResult != null) {
                endDate.setTime(lastResult.getTimestamp());
                startDate.setTime(firstResult.getTimestamp());
                // Example: records from one December to the next January span two years and open
                // ArchiveScreen. Records from March to May of one year open MonthScreen for that
                // year. Records all within one month open MonthResultsScreen.
                if (DateUtil.getYear(startDate) != DateUtil.getYear(endDate)) {
                    Screen screen = new ArchiveScreen();
                    this.transitionTo(screen, screen.getView());
                } else if (DateUtil.getMonth(startDate) != DateUtil.getMonth(endDate)) {
                    Screen screen = new MonthScreen(DateUtil.getYear(startDate));
                    this.transitionTo(screen, screen.getView());
                } else {
                    Screen screen = new MonthResultsScreen(DateUtil.getYear(startDate), DateUtil.getMonth(startDate));
                    this.transitionTo(screen, screen.getView());
                }
            }
        } else if (item != separatorItem) {
            // results[index] relies on row index and array index matching, which loadResults keeps
            // true.
            NavigableScreen menu = new RecordsMenu(0, results[index].getId());
            this.transitionTo(menu, menu.currentView);
        }
        requestSelection(index);
    }

    /**
     * Shows the question in a ProgressScreen and hands control to DeleteResultConfirm, which
     * receives this screen and the row index.
     */
    private void confirmDelete(final int selectedResult) {
        ProgressScreen dialog = new ProgressScreen();
        dialog.setTopText(Localizer.getMessage("TNR_HI_DELETE_RESULT_YNQ_TXT"));
        DeleteResultConfirm confirmScreen = new DeleteResultConfirm(this, selectedResult);
        confirmScreen.setView(dialog);
        this.showDialog(dialog);
        Navigator.showScreen(confirmScreen);
        this.requestSelection(selectedResult);
    }

    private void applyFullMenu() {
        // Builds a fresh array of three commands, then asks the Navigator to refresh.
        this.commands = new Command[3];
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.DELETE;
        this.commands[2] = Commands.BACK;
        Navigator.refreshScreen();
    }

    private void applyArchiveMenu() {
        // The archive row holds no record, so delete is left out.
        this.commands = new Command[2];
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.BACK;
        Navigator.refreshScreen();
    }

    @Override
    public final void updateSelection() {
        super.updateSelection();
        // Always installs the three-command set, whatever row is current, and does not call
        // Navigator.refreshScreen.
        this.commands = new Command[3];
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.DELETE;
        this.commands[2] = Commands.BACK;
    }

    public final void deleteSelected() {
        // Deletes the record behind the selected row. The value 0 matches the one passed to
        // getCount and getRecords.
        Session.getInstance().delete(ResultsScreen.results[itemList.selectedIndex].getId(), 0);
        // If no records remain, the screen is left; otherwise the rows and results are rebuilt and
        // the selection is clamped again.
        if (Session.getInstance().getCount(0) == 0) {
            this.returnToPrevious();
        } else {
            this.loadResults();
        }
    }

    @Override
    public final void setActive(boolean resuming) {
        if (resuming) {
            // A garbage collection is requested when resuming, before the superclass runs.
            System.gc();
        }
        super.setActive(resuming);
    }

    public final boolean hasContent() {
        // True when at least one record exists for the value 0 used throughout this screen.
        return Session.getInstance().getCount(0) > 0;
    }

    public final void reloadAfterDelete() {
        // Rebuilds the rows and the results array from the Session.
        this.loadResults();
    }

}
