package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Archive level between the year list and one month's results: lists the months of one year
 * that have records, oldest first; a month opens its results (MonthResultsScreen).
 */
public final class MonthScreen extends ListScreen {
    private int year;
    /**
     * Month (0-11) shown in each row, index-aligned with the rows.
     */
    private int[] months;

    public MonthScreen(int year) {
        super(Localizer.getMessage("TNR_HI_ARCHIVE_TITLE_TXT"));
        this.year = year;
        loadMonths();
        this.initialized = false;
        commands = new Command[2];
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
    }

    /**
     * Fills the list with the months that have records, keeping the selection inside the list.
     */
    private void loadMonths() {
        // The old selection is read before the rows are cleared, so a reload keeps the same row
        // where it still exists.
        int selected = itemList.selectedIndex;
        itemList.clearItems();
        months = new int[12];
        int count = 0;
        for (int m = 0; m < 12; m++) {
            if (Session.getInstance().countRecords(this.year, m) > 0) {
                // Only the first count entries are filled, and row i always holds months[i].
                months[count++] = m;
                itemList.addItem(new LabelItem(DateUtil.getMonthName(m) + " " + this.year));
            }
        }
        // If months were emptied since the last show, the selection falls back to the last row.
        // With no rows, -1 becomes 0.
        if (selected > count - 1) {
            selected = count - 1;
        }
        if (selected < 0) {
            selected = 0;
        }
        setSelectedIndex(selected);
    }

    public final void onCommandSelected(Command command) {
        if (Screen.isInputEnabled()) {
            if (command == Commands.SELECT) {
                select();
            } else if (command == Commands.BACK) {
                returnToPrevious();
            }
        }
    }

    /**
     * Opens the results of the chosen month and keeps the row selected.
     */
    public final void layoutItem(int index, FormItem item) {
        // index is a row index, so months maps it back to the month number 0-11.
        MonthResultsScreen monthResults = new MonthResultsScreen(this.year, this.months[index]);
        transitionTo(monthResults, monthResults);
        requestSelection(index);
    }

    /**
     * Reloads on every show, so months emptied by a delete disappear.
     */
    public final void onShow() {
        loadMonths();
        super.onShow();
        if (listView != null) {
            listView.scrollTo(itemList.selectedIndex);
        }
    }

    /**
     * A year without records left is skipped when going back.
     */
    public final boolean hasContent() {
        return Session.getInstance().getRecordCount(this.year) > 0;
    }
}
