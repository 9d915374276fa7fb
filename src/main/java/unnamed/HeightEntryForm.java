/*
 * A two-field entry screen that edits the profile height as feet (primary field) and inches
 * (secondary field). The constructor and setActive split the profile's height in metres into whole
 * feet and inches. SELECT converts the two fields back to metres and, when the result is within
 * the upper limit, writes it to the ProfileForm with height unit 2. It then returns there.
 * getMaxPrimary and getMaxSecondary limit the fields so the entered height cannot pass maxBound.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Height entry screen in feet and inches.
 */
public final class HeightEntryForm extends NumberEntryForm {
	private  ProfileForm profile;

	private  HeightUnitScreen parentScreen;

	/**
	 * Creates a new instance of HeightEntryForm.
	 */
    public HeightEntryForm(final ProfileForm profile, final HeightUnitScreen parent) {
		super(Localizer.getMessage("TNR_PP_TITLE_TXT"));

        this.profile = profile;
        this.parentScreen = parent;

        this.primaryCount = 1;
        this.secondaryCount = 2;

		this.commands = new Command[] { Commands.SELECT, Commands.CLEAR, Commands.BACK };

		// Maximum and minimum height in metres, written as float-rounded values; onCommandSelected
		// checks the same upper limit.
		this.maxBound = 2.7200000286102295; // height limit
		this.minBound = 0.30000001192092896;

		// The fields start from the stored height. For example, 71 inches becomes 5 ft and 11 in.
		int[] split = this.splitFeetInches(profile.heightMeters);

		this.primaryValue = split[0];
		this.secondaryValue = split[1];

        this.label = Localizer.getMessage("TNR_PP_ENTER_HEIGHT_TITLE_TXT");

		this.unit = Localizer.getMessage("TNR_UNIT_FEET_SHORT_TXT");
		this.hint = Localizer.getMessage("TNR_UNIT_INCH_SHORT_TXT");
	}

	/**
	 * Whole inches are divided by 12 for feet, and the remainder becomes the inches. For example,
	 * 71 gives 5 and 11.
	 */
	private static int[] splitFeetInches(final double valueMeters) {
		int[] split = new int[2];
		int valueInches = UnitFormat.metersToInches(valueMeters);
		split[0] = valueInches / 12;
		split[1] = UnitFormat.roundToInt(valueInches - split[0] * 12);
		return split;
	}

	private static double feetInchesToMeters(final int feet, final int inches) {
		// Total inches are divided by inches per metre. For example, 5 ft 11 in gives 71 / 39.37,
		// about 1.803 m.
		final double meters = ((feet * 12) + inches) / 39.3700787;
		return (meters);
	}

    public final void onCommandSelected(final Command command) {
		if(Screen.isInputEnabled()) {
			if (command == Commands.SELECT) {
				// A value above the limit is not stored, and the screen stays open.
				if (this.feetInchesToMeters(this.primaryValue, this.secondaryValue) <= 2.7200000286102295) {
					// In ProfileForm, unit 2 makes the height subtitle show feet and inches. It is
					// set before setHeightMeters so that its refresh uses the new unit.
					this.profile.heightUnit = 2;
					this.profile.setHeightMeters(this.feetInchesToMeters(this.primaryValue, this.secondaryValue));
					this.commitAndReturn();
				}
			} else if (command == Commands.CLEAR) {
					// CLEAR zeroes both fields and the secondary offset, then redraws the panel.
					this.primaryValue = 0;
					this.secondaryValue = 0;

					this.secondaryOffset = 0;
					this.refreshPanel();
			} else if (command == Commands.BACK) {
				this.goBack();
			}
		}
	}

    public final boolean onKeyEvent(final int keyCode) {
		if (super.active) {
			// Key -8 zeroes only the active field; field 0 is feet. For inches, the offset is also
			// reset.
			if (keyCode == -8) {
				if(this.activeField == 0) {
					primaryValue = 0;
				} else {	
					secondaryValue = 0;
					secondaryOffset = 0;
				}

				return true;
			}

			// All other keys go to NumberEntryForm's handling.
			return super.onKeyEvent(keyCode);
		}

		return false;
	}

    public final void goBack() {
        if(Screen.isInputEnabled()) {
            // The unit screen's choice is set again before it is shown.
            this.parentScreen.reselectUnit();
            this.transitionFrom(parentScreen, parentScreen);
        }
    }

	private void commitAndReturn() {
		if(Screen.isInputEnabled()) {
			// The unit screen's selection is reset before returning to the profile.
			this.parentScreen.resetSelection();
			this.transitionFrom(this.profile, this.profile);
		}
	}

    public final void setActive(final boolean revealed) {
		super.setActive(revealed);
		
        // When this form is the top layer, the fields reload from the profile. This replaces any
        // digits typed earlier.
        if (LayerManager.getTopLayer().equals(this)) {
            int[] split = this.splitFeetInches(profile.heightMeters);
			this.primaryValue = split[0];
			this.secondaryValue = split[1];
		}
	}

    /**
     * Returns the height in metres.
     */
    public final double getValue(final int primaryValue, final int secondaryValue)
    {
        // The result comes from the arguments, not from the current fields.
        return feetInchesToMeters(primaryValue,secondaryValue);
    }

    public final int getMaxPrimary() {
        int[] split = splitFeetInches(maxBound);
        if (secondaryValue > split[1]) {
            return split[0] - 1;
        }
        return split[0];
    }

    public final int getMaxSecondary() {
        int[] split = splitFeetInches(maxBound);
        if (primaryValue == split[0]) {
            return split[1];
        }
        return 11;
    }
}
