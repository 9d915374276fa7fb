/*
 * A two-item list with a results entry and a summary entry, where SELECT and BACK act only while
 * input is enabled. For the results item, layoutItem opens a ResultsScreen when the session's
 * count 0 is above zero; otherwise it shows a no-results dialog. For the summary item it shows a
 * HighScoreScreen inside a SettingsScreen. Either way, the item is then selected again.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class ResultsMenuScreen extends ListScreen {

    /**
     * Both items are built once at class load, so their labels use the language active at that
     * time.
     */
    public final static FormItem resultsItem = new LabelItem(Localizer.getMessage("TNR_HI_RESULTS_TITLE_TXT"));
    public final static FormItem summaryItem = new LabelItem(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"));

    public ResultsMenuScreen() {
        super(Localizer.getMessage("TNR_HI_TITLE_TXT"));
        itemList.addItem(resultsItem);
        itemList.addItem(summaryItem);
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
    }

    public final void onCommandSelected(Command cmd) {
        if (Screen.isInputEnabled()) {
            if (cmd == Commands.SELECT) {
                select();
            } else if (cmd == Commands.BACK) {
                returnToPrevious();
            }
        }
    }

    public final void layoutItem(int itemIndex, FormItem item) {
        if (item == resultsItem) {
            if (Session.getInstance().getCount(0) > 0) {
                ResultsScreen resultsScreen = new ResultsScreen();
                transitionTo(resultsScreen, resultsScreen);
            } else {
                ProgressScreen dialog;
                dialog = new ProgressScreen();
                dialog.setTopText(Localizer.getMessage("TNR_HI_NO_RESULTS_TXT"));
                NumericScreen notice = new NumericScreen();
                notice.setView(dialog);
                showDialog(dialog);
                // The notice becomes the current screen after the dialog box is shown.
                Navigator.showScreen(notice);
            }
        } // end if-else if
        else if (item == summaryItem) {
            SettingsScreen containerScreen = new SettingsScreen();
            HighScoreScreen innerScreen = new HighScoreScreen();
            containerScreen.setView(innerScreen);
            transitionTo(containerScreen, innerScreen);
        } // end if

        // Runs after either branch, so the activated item stays selected.
        requestSelection(itemIndex);
    } // end layoutItem(int, FormItem)

    public final void setActive(boolean visible) {
        if (visible) {
            // Collects garbage each time the screen becomes visible, before the base class shows
            // it.
            System.gc();
        }

        super.setActive(visible);
    }
}
