/*
 * Lets the user pick the energy unit from a two-entry list and stores the choice in the shared
 * UserSettings. The constructor marks the entry matching the stored energyUnit. Choosing an entry
 * writes 0 for kilocalories or 1 for kilojoules, refreshes the settings labels and saves. The
 * screen then leaves through goBack.
 */
package unnamed;

public final class CalorieUnitScreen extends ListScreen {

    /**
     * Static, so every instance of this screen shares these two list items.
     */
    public static final ChoiceItem kilocaloriesUnit = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KILOCALORIES_TXT"));

    public static final ChoiceItem kilojouleUnit = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KILOJOULE_TXT"));

    public CalorieUnitScreen() {
        super(Localizer.getMessage("TNR_SE_CALORIE_UNIT_TITLE_TXT"));
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.BACK;
        this.itemList.addItem(kilocaloriesUnit);
        this.itemList.addItem(kilojouleUnit);
        selectUnit(UserSettings.getInstance().energyUnit);
    }

    /**
     * Only 0 and 1 are mapped; any other stored value leaves the list's default selection in
     * place.
     */
    private void selectUnit(byte unit) {
        if (0 == unit) {
            selectItem(kilocaloriesUnit);
        } else if (1 == unit) {
            selectItem(kilojouleUnit);
        }
    }

    /**
     * Handles -5 select, -1 to -4 move and -11 back, and returns false for any other key so the
     * caller can still handle it.
     */
    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        if (keyCode == -5) {
            select();
        } else if (keyCode == -1) {
            moveUp();
        } else if (keyCode == -2) {
            moveDown();
        } else if (keyCode == -3) {
            moveLeft();
        } else if (keyCode == -4) {
            moveRight();
        } else if (keyCode == -11) {
            goBack();
        } else {
            handled = false;
        }
        return handled;
    }

    public final void layoutItem(int position, FormItem item) {
        UserSettings settings = UserSettings.getInstance();
        // Settings are saved only when the choice actually changes; the screen goes back either
        // way.
        if (item != getSelectedItem()) {
            if (item == kilocaloriesUnit) {
                selectItem(kilocaloriesUnit);
                settings.energyUnit = 0;
                SettingsForm.refreshItemLabels();
            } else if (item == kilojouleUnit) {
                selectItem(kilojouleUnit);
                settings.energyUnit = 1;
                SettingsForm.refreshItemLabels();
            }
            // Saving follows whichever branch ran, so one save covers either unit.
            settings.save();
        }
        goBack();
    }

    /**
     * Nothing happens while input is disabled; otherwise the list is reset to its first entry
     * before returning.
     */
    public final void goBack() {
        if (Screen.isInputEnabled()) {
            setSelectedIndex(0);
            returnToPrevious();
        }
    }
}
