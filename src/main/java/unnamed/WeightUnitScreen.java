/*
 * Offers three weight units and, when one is picked, opens the matching entry form, passing it the
 * profile and this list. The constructor marks the stored profile.weightUnit, using the codes 1, 2
 * and 3. The entry forms call back into resetSelection or reselectUnit when they leave.
 */
package unnamed;

public final class WeightUnitScreen extends ListScreen {

    public final ChoiceItem kilogramsUnit = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KILOGRAMS_TXT"));

    public final ChoiceItem poundsUnit = new ChoiceItem(Localizer.getMessage("TNR_UNIT_POUNDS_TXT"));

    public final ChoiceItem stonesPoundsUnit = new ChoiceItem(Localizer.getMessage("TNR_PP_STONES_POUNDS_TXT"));

    private ProfileForm profile;

    public WeightUnitScreen(ProfileForm profile) {
        super(Localizer.getMessage("TNR_PP_WEIGHT_UNIT_TITLE_TXT"));
        this.profile = profile;
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.BACK;
        this.itemList.addItem(this.kilogramsUnit);
        this.itemList.addItem(this.poundsUnit);
        this.itemList.addItem(this.stonesPoundsUnit);
        selectUnit(this.profile.weightUnit);
    }

    /**
     * Codes other than 1, 2 or 3 leave the base class's default selection.
     */
    private void selectUnit(byte unit) {
        if (1 == unit) {
            selectItem(this.kilogramsUnit);
        } else if (2 == unit) {
            selectItem(this.poundsUnit);
        } else if (3 == unit) {
            selectItem(this.stonesPoundsUnit);
        }
    }

    /**
     * Each pick marks its entry before moving on, so the list shows it while the form is open; the
     * profile's unit is not changed here.
     */
    public final void layoutItem(int position, FormItem item) {
        if (item == this.kilogramsUnit) {
            selectItem(this.kilogramsUnit);
            WeightEntryScreen weightEntry = new WeightEntryScreen(this.profile, this);
            transitionTo(weightEntry, weightEntry);
        } else if (item == this.poundsUnit) {
            selectItem(this.poundsUnit);
            WeightInputScreen weightPounds = new WeightInputScreen(this.profile, this);
            transitionTo(weightPounds, weightPounds);
        } else if (item == this.stonesPoundsUnit) {
            selectItem(this.stonesPoundsUnit);
            StonePoundsEntryScreen weightStones = new StonePoundsEntryScreen(this.profile, this);
            transitionTo(weightStones, weightStones);
        }
    }

    /**
     * Called by the entry forms when OK is accepted, before they return to the profile form,
     * which drops this list from the stack.
     */
    public final void resetSelection() {
        if (Screen.isInputEnabled()) {
            setSelectedIndex(0);
        }
    }

    /**
     * Re-marks the entry for the stored unit, replacing any entry marked by layoutItem.
     */
    public final void reselectUnit() {
        selectUnit(this.profile.weightUnit);
    }
}
