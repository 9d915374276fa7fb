/*
 * List screen for picking the speed unit from three shared choice items. The constructor selects
 * the row for the stored unit; confirming a different row stores its id, refreshes the settings
 * labels and saves, and then the screen returns to its owning SettingsForm.
 */
package unnamed;

public final class SpeedUnitScreen extends ListScreen {
    public static final ChoiceItem kphOption;
    public static final ChoiceItem mpsOption;
    public static final ChoiceItem mphOption;
    private SettingsForm owner;

    public SpeedUnitScreen(SettingsForm owner) {
        super(Localizer.getMessage("TNR_SE_SPEED_UNIT_TITLE_TXT"));
        this.owner = owner;
        // Slot 0 holds SELECT and slot 1 holds BACK.
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
        itemList.addItem(kphOption);
        itemList.addItem(mpsOption);
        itemList.addItem(mphOption);
        selectUnit(UserSettings.getInstance().speedUnit);
    }

    /**
     * Ids 0, 2 and 3 map to kph, mps and mph; for any other id no selectItem call is made.
     */
    private void selectUnit(byte unitId) {
        if(0 == unitId) {
            selectItem(kphOption);
        } else {
            if(2 == unitId) {
                selectItem(mpsOption);
            } else if(3 == unitId) {
                selectItem(mphOption);
                return;
            }
        }
    }

    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        // -5 is fire, -1 to -4 are up, down, left and right, and -11 goes back; any other key is
        // left unhandled.
        if(keyCode == -5) {
            select();
        } else if(keyCode == -1) {
            moveUp();
        } else if(keyCode == -2) {
            moveDown();
        } else if(keyCode == -3) {
            moveLeft();
        } else if(keyCode == -4) {
            moveRight();
        } else if(keyCode == -11) {
            goBack();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The choice is saved only when it differs from the current item; it goes back in either case.
     */
    public final void layoutItem(int selectedIndex, FormItem itemChoice) {
        UserSettings settings = UserSettings.getInstance();
        if(itemChoice != getSelectedItem()) {
            if(itemChoice == kphOption) {
                selectItem(kphOption);
                settings.speedUnit = 0;
                // The labels are refreshed right after each change so the settings form shows the
                // new unit.
                SettingsForm.refreshItemLabels();
            } else if(itemChoice == mpsOption) {
                selectItem(mpsOption);
                settings.speedUnit = 2;
                SettingsForm.refreshItemLabels();
            } else if(itemChoice == mphOption) {
                selectItem(mphOption);
                settings.speedUnit = 3;
                SettingsForm.refreshItemLabels();
            }
            // Saved once, after whichever branch ran.
            settings.save();
        }
        goBack();
    }

    /**
     * Goes back to Settings only while input is enabled, after resetting the cursor to the first row.
     */
    public final void goBack() {
        if(Screen.isInputEnabled()) {
            setSelectedIndex(0);
            // owner is passed as both arguments of the transition.
            transitionFrom(owner, owner);
        }
    }

    static {
        // Created once at class load and shared by every instance, so each new screen adds the
        // same items again.
        kphOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KPH_TXT"));
        mpsOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_MPS_TXT"));
        mphOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_MPH_TXT"));
    }
}
