package unnamed;

/**
 * List for choosing the speed unit; stored ids are 0 for km/h, 2 for m/s and 3 for mph.
 */
public final class SpeedUnitScreen extends ListScreen {
    public static final ChoiceItem kphOption;
    public static final ChoiceItem mpsOption;
    public static final ChoiceItem mphOption;
    private Preferences settings;

    public SpeedUnitScreen(Preferences settings) {
        super(Localizer.getMessage("TNR_SE_SPEED_UNIT_TITLE_TXT"));
        this.settings = settings;
        commands[0] = Commands.primaryCommand;
        commands[1] = Commands.secondaryCommand;
        ring.addItem(kphOption);
        ring.addItem(mpsOption);
        ring.addItem(mphOption);
        selectUnit(UserSettings.getInstance().speedUnit);
    }

    /**
     * Any other id selects nothing.
     */
    private void selectUnit(byte unitId) {
        if(0 == unitId) {
            select(kphOption);
        } else {
            if(2 == unitId) {
                select(mpsOption);
            } else if(3 == unitId) {
                select(mphOption);
                return;
            }
        }
    }

    public final boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        // -5 is fire, -1 to -4 are up, down, left and right, and -11 confirms; any other key is
        // left unhandled.
        if(keyCode == -5) {
            onFire();
        } else if(keyCode == -1) {
            onUp();
        } else if(keyCode == -2) {
            onDown();
        } else if(keyCode == -3) {
            onLeft();
        } else if(keyCode == -4) {
            onRight();
        } else if(keyCode == -11) {
            confirm();
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The choice is saved only when it differs from the current item; it confirms in either case.
     */
    public final void onItemChanged(int selectedIndex, FormItem itemChoice) {
        UserSettings settings = UserSettings.getInstance();
        if(itemChoice != getCurrentItem()) {
            if(itemChoice == kphOption) {
                select(kphOption);
                settings.speedUnit = 0;
                Preferences.storeChoice(kphOption);
            } else if(itemChoice == mpsOption) {
                select(mpsOption);
                settings.speedUnit = 2;
                Preferences.storeChoice(mpsOption);
            } else if(itemChoice == mphOption) {
                select(mphOption);
                settings.speedUnit = 3;
                Preferences.storeChoice(mphOption);
            }
            settings.save();
        }
        confirm();
    }

    /**
     * Goes back only when the screen stack is empty, after resetting the cursor to the first row.
     */
    public final void confirm() {
        if(Screen.isStackEmpty()) {
            setCursor(0);
            navigateBack(settings, settings);
        }
    }

    static {
        kphOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KPH_TXT"));
        mpsOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_MPS_TXT"));
        mphOption = new ChoiceItem(Localizer.getMessage("TNR_UNIT_MPH_TXT"));
    }
}
