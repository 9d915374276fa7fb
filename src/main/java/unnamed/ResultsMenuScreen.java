package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Menu with two entries: results and summary.
 */
public final class ResultsMenuScreen extends ListScreen {

    public final static FormItem resultsItem = new LabelItem(Localizer.getMessage("TNR_HI_RESULTS_TITLE_TXT"));
    public final static FormItem summaryItem = new LabelItem(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"));

    public ResultsMenuScreen() {
        super(Localizer.getMessage("TNR_HI_TITLE_TXT"));
        items.add(resultsItem);
        items.add(summaryItem);
        commands[0] = Commands.OK;
        commands[1] = Commands.BACK;
    }

    public final void onCommand(Command cmd) {
        if (NavigableScreen.isActive()) {
            if (cmd == Commands.OK) {
                confirm();
            } else if (cmd == Commands.BACK) {
                exitMenu();
            }
        }
    }

    public final void onItemSelected(int itemIndex, FormItem item) {
        if (item == resultsItem) {
            // With no stored results a progress screen with a message is shown instead of the
            // list.
            if (Session.getInstance().getResultCount(0) > 0) {
                ResultsScreen resultsScreen = new ResultsScreen();
                navigateTo(resultsScreen, resultsScreen);
            } else {
                ProgressScreen noResultsScreen;
                noResultsScreen = new ProgressScreen();
                ((ProgressScreen) noResultsScreen).setTopText(Localizer.getMessage("TNR_HI_NO_RESULTS_TXT"));
                ScreenWrapper wrapper = new ScreenWrapper();
                wrapper.setScreen(noResultsScreen);
                showScreen(noResultsScreen);
                // The wrapper becomes the current screen after the inner screen is shown.
                Navigator.setScreen(wrapper);
            }
        } // end if-else if
        else if (item == summaryItem) {
            HighScoreHost containerScreen = new HighScoreHost();
            HighScoreScreen innerScreen = new HighScoreScreen();
            containerScreen.setScreen(innerScreen);
            navigateTo(containerScreen, innerScreen);
        } // end if

        afterSelect(itemIndex);
    } // end onItemSelected(int, FormItem)

    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Frees memory each time the menu appears, before the base class handles it.
            System.gc();
        }

        super.onVisibilityChanged(visible);
    }
}
