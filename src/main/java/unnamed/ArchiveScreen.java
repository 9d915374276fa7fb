package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;

/**
 * Offers the user the years that have archived workouts; a year opens its month list
 */
public final class ArchiveScreen extends ListScreen {

    static {
        // Runs once on class load; the created objects are not kept.
        new Date();
        new LabelItem(Localizer.getMessage("TNR_HI_ARCHIVE_TXT"));
    }

    /**
     * Creates a new ArchiveScreen with the predefined label.
     */
    public ArchiveScreen() {
        super(Localizer.getMessage("TNR_HI_ARCHIVE_TITLE_TXT"));
        loadYears();
        initialized = false;
        commands = new Command[2];
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
    }

    /**
     * Fills the list with the years that have records
     */
    private void loadYears() {
        // The previous selection is read before clearing so it can be restored.
        int selected = itemList.selectedIndex;
        itemList.clearItems();
        int count = 0;
        int firstYear = Session.getInstance().getFirstYear();
        int lastYear = Session.getInstance().getLastYear();
        // Only years with at least one record are listed, so list positions need not match year
        // offsets.
        for (int i = firstYear; i <= lastYear; i++) {
            int cnt = Session.getInstance().getRecordCount(i);
            if (cnt > 0) {
                itemList.addItem(new LabelItem("" + i));
                count++;
            }
        }
        // If the list shrank below the old selection, it moves to the last row, or to 0 when none
        // is left.
        if (count - 1 < selected) {
            selected = Math.max(count - 1, 0);
        }
        setSelectedIndex(selected);
    }

    public final void onCommandSelected(final Command command) {
        if (Screen.isInputEnabled()) {
            if (command == Commands.BACK) {
                returnToPrevious();
            } else if (command == Commands.SELECT) {
                select();
            }
        }
    }

    public final boolean onKeyEvent(final int key) {
        return active ? super.onKeyEvent(key) : false;
    }

    /**
     * Opens the month list (MonthScreen) of the year given by the label
     * @param index The index of the selected item
     * @param item The selected item
     */
    public final void layoutItem(final int index, final FormItem item) {
        // Matches the label against the years 1970 to 2098; labels outside that range open
        // nothing.
        for (int y = 1970; y < 2099; y++) {
            if (item.getLabel().equals(y + "")) {
                final Screen monthScreen = new MonthScreen(y);
                transitionTo(monthScreen, monthScreen.getView());
                requestSelection(index);
            }
        }
    }

    /**
     * Checks if there are any archived items
     */
    public final boolean hasContent() {
        // Reports items only when getCount(0) is positive.
        if (Session.getInstance().getCount(0) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Refresh the list by re-reading the dataset each time it is shown
     */
    public final void onShow() {
        loadYears();
        super.onShow();
        // Reapplies the selection to the list view after the reload.
        if (listView != null) {
            listView.scrollTo(itemList.selectedIndex);
        }
    }
}
