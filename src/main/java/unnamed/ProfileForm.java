/*
 * A profile editing form that works on copies of the height, weight, birth year, gender and unit
 * values taken from the UserSettings singleton. Picking one of the four static labels opens an
 * editor screen. The editor calls back through the setters, which mark the form dirty and refresh
 * the label subtitles. Leaving with changes writes to UserSettings only when all six values are
 * present; otherwise a dialog asks for the missing values. RESET clears both the copies and the
 * stored profile. Dialog outcomes come back through onDialogClosed, which acts on the
 * needConfirmValidation and returnPending flags. When the stored profile is incomplete, calorie
 * counting is switched off.
 */
package unnamed;

import javax.microedition.lcdui.Command;

/**
 * collects personal data in the user profile.
 */
public final class ProfileForm extends RouteScreen implements ScreenListener {
	/**
	 * Link to user settings.
	 */
	private  UserSettings profile;

	/**
	 * settings have been changed
	 */
	private boolean isDirty;

	/**
	 * height value
	 */
	public double heightMeters;

	/**
	 * weight value
	 */
	public double weightKg;

	/**
	 * year of birth value
	 */
	public int birthYear;

	/**
	 * gender value (1=female, 2=male)
	 */
	public byte gender;

	/**
	 * weight unit value
	 */
	public byte weightUnit;

	/**
	 * height unit value
	 */
	public byte heightUnit;

	/**
	 * confirm validation needed (=values missing)
	 */
	private boolean needConfirmValidation;

	/**
	 * return to the parent form when the dialog closes
	 */
	private boolean returnPending;

    /**
     * Items of the form.
     */
    public static final MarqueeLabel heightItem = new MarqueeLabel(Localizer.getMessage("TNR_PP_HEIGHT_TXT"));

    /**
     * Like heightItem, these labels are static, so every ProfileForm instance adds and updates the
     * same four objects.
     */
    public static final MarqueeLabel weightItem = new MarqueeLabel(Localizer.getMessage("TNR_PP_WEIGHT_TXT"));

    public static final MarqueeLabel yearItem = new MarqueeLabel(Localizer.getMessage("TNR_PP_YEAR_OF_BIRTH_TXT"));

    public static final MarqueeLabel genderItem = new MarqueeLabel(Localizer.getMessage("TNR_PP_GENDER_TXT"));

	/**
	 * Parent form.
	 */
	private  SettingsForm parentScreen;

	/**
	 * Creates a new instance of ProfileForm.
	 */
	public ProfileForm(final SettingsForm parent) {
		super(Localizer.getMessage("TNR_PP_TITLE_TXT"));

		this.parentScreen = parent;
		// Edits go to this form's fields and reach the shared settings only through saveProfile or
		// resetProfile.
		this.profile = UserSettings.getInstance();

		this.isDirty = false;
		this.returnPending = false;

        // This also sets the label subtitles, which the shared labels keep when added below.
        loadFromProfile();

		// Four commands: SELECT confirms, BACK goes back, SAVE finishes editing, RESET clears the
		// profile.
		this.commands = new Command[] { Commands.SELECT, Commands.BACK, Commands.SAVE, Commands.RESET };

        this.itemList.addItem(heightItem);
        this.itemList.addItem(weightItem);
        this.itemList.addItem(yearItem);
        this.itemList.addItem(genderItem);

	}

    /**
     * RESET closes the form only when confirmClearProfile cleared the profile at once. When
     * calorie counting is on, a confirmation screen opens instead and the form stays.
     */
    public final void onCommandSelected(final Command command) {
		if(Screen.isInputEnabled()) {
			if (command == Commands.SELECT) {
				this.select();
			} else if (command == Commands.BACK) {
			    goBack();
			} else if (command == Commands.SAVE) {
				this.finishEditing(false);
			} else if (command == Commands.RESET) {
				if (this.confirmClearProfile()) {
                    reloadAndClose();
                }
			}
		}
	}

    private void loadFromProfile() {
		this.heightMeters = this.profile.height;
		this.weightKg = this.profile.weight;
		this.birthYear = this.profile.birthYear;
		this.gender = this.profile.gender;
		this.heightUnit = this.profile.heightUnit;
		this.weightUnit = this.profile.weightUnit;
		this.refreshItems();
	}

	/**
	 * All six values are needed. A zero height, weight or birth year, or a zero gender or unit,
	 * counts as missing.
	 */
	private boolean isComplete() {
		if (this.hasHeight() && this.hasWeight() && this.hasBirthYear() && this.hasGender() && this
				.hasHeightUnit() && this.hasWeightUnit()) {
			return (true);
        }
		return (false);
	}

	/**
	 * Both the working copy and the stored settings are cleared. Units go back to 1, which the
	 * subtitle code shows as metres and kilograms. A status of 0 marks the stored profile as
	 * incomplete.
	 */
	private void resetProfile() {
		this.heightMeters = (0.0);
		this.weightKg = (0.0);
		this.birthYear = (0);
		this.gender = (0);
		this.heightUnit = (1);
		this.weightUnit = (1);

		this.profile.height = (this.heightMeters);
		this.profile.weight = (this.weightKg);
		this.profile.birthYear = (this.birthYear);
		this.profile.gender = (this.gender);
		this.profile.heightUnit = (this.heightUnit);
		this.profile.weightUnit = (this.weightUnit);
		this.profile.personalProfileStatus = 0;
		this.profile.save();

		if (this.profile.calorieCounting == 1) {
            turnOffCalorieCounting();
		}

		this.refreshItems();
	}

    /**
     * The changed flag is saved, and the settings form labels are refreshed so they show it.
     */
    private void turnOffCalorieCounting() {
        profile.calorieCounting = 0;
        profile.save();
        SettingsForm.refreshItemLabels();
    }

    /**
     * Returns true only when the profile was cleared at once. With calorie counting on, it opens a
     * confirmation screen with this form as dialog listener and returns false, leaving the profile
     * unchanged here.
     */
    private boolean confirmClearProfile() {

		if (this.profile.calorieCounting == 1) {
			final ProgressScreen dialog = new ProgressScreen();

            dialog.setTopText(Localizer.getMessage("TNR_PP_CLEARING_PROFILE_YNQ_TXT"));
            dialog.setBottomText(Localizer.getMessage("TNR_CONTINUE_TXT"));

            final ConfirmScreen confirm = new ConfirmScreen(this);

			confirm.setView(dialog);
			dialog.listener = (this);
			this.showDialog(dialog);

            Navigator.showScreen(confirm);

			return (false);
		}

        resetProfile(); // just clear

		return (true);
	}

	/**
	 * Status 1 marks the stored profile complete; goBack and finishEditing check this status.
	 */
	private void saveProfile() {
		this.profile.height = (this.heightMeters);
		this.profile.weight = (this.weightKg);
		this.profile.birthYear = (this.birthYear);
		this.profile.gender = (this.gender);
		this.profile.heightUnit = (this.heightUnit);
		this.profile.weightUnit = (this.weightUnit);
		this.profile.personalProfileStatus = 1;
		this.profile.save();

        SettingsForm.refreshItemLabels();
	}

	/**
	 * If deferDialog is true, the missing-values dialog is deferred until the current dialog closes,
	 * so two dialogs are never open at once.
	 */
	public final void finishEditing(final boolean deferDialog) {
		// With changes, a complete profile is saved and the form closes. An incomplete one gets a
		// missing-values dialog, either now or after the current dialog closes. With no changes
		// and a stored profile that is not complete, calorie counting is switched off before
		// leaving.
		if (this.isDirty) {
			if (this.isComplete()) {
				this.saveProfile();
				this.reloadAndClose();
			} else if (!deferDialog) {
				final ProgressScreen dialog = new ProgressScreen();

				dialog.setTopText(Localizer.getMessage("TNR_PP_ALL_VALUES_NEEDED_TXT"));

                final MenuScreen confirm = new MenuScreen(this);

				confirm.setView(dialog);
				this.showDialog(dialog);
				Navigator.showScreen(confirm);
			} else {
				// onDialogClosed reads this flag and opens the missing-values dialog there.
				this.needConfirmValidation = true;
			}

			// The dirty path never reaches goBack, which would ask about saving changes again.
			return;
		} else if (this.profile.personalProfileStatus != 1) {
			if (this.profile.calorieCounting == 1) {
                turnOffCalorieCounting();
			}
		}

		this.goBack();
	}

    /**
     * A deferred missing-values notice wins over a pending return and cancels it, so the form
     * stays open for the user to fill in values. Otherwise a pending return reloads the stored
     * values, selects the first row and shows the parent.
     */
    public final void onDialogClosed(final ProgressScreen dialog) {
		dialog.clearContent();

		if (this.needConfirmValidation) {
			this.needConfirmValidation = false;

			final ProgressScreen notice = new ProgressScreen();

			notice.setTopText(Localizer.getMessage("TNR_PP_ALL_VALUES_NEEDED_TXT"));

            final MenuScreen confirm = new MenuScreen(this);

			confirm.setView(notice);
			this.showDialog(notice);
			Navigator.showScreen(confirm);
			this.returnPending = false;
		} else if (this.returnPending) {
			this.returnPending = false;
			this.reloadFromProfile();
			this.refreshItems();
			this.setSelectedIndex(0);
			transitionFrom(parentScreen, parentScreen);
		}
	}

	/**
	 * Unsaved edits are discarded and the dirty flag is cleared. Subtitles are not refreshed here;
	 * callers call refreshItems.
	 */
	private void reloadFromProfile() {
		this.isDirty = (false);
		this.heightMeters = this.profile.height;
		this.weightKg = this.profile.weight;
		this.birthYear = this.profile.birthYear;
		this.gender = this.profile.gender;
		this.heightUnit = this.profile.heightUnit;
		this.weightUnit = this.profile.weightUnit;
	}

	/**
	 * Each setter marks the form dirty, so leaving will offer to save, then updates all subtitles.
	 */
	public final void setHeightMeters(final double heightMeters) {
		this.isDirty = (true);
		this.heightMeters = heightMeters;
		this.refreshItems();
	}

	public final void setWeightKg(final double weightKg) {
		this.isDirty = (true);
		this.weightKg = weightKg;
		this.refreshItems();
	}

	public final void setBirthYear(final int birthYear) {
		this.isDirty = (true);
		this.birthYear = birthYear;
		this.refreshItems();
	}

	public final void setGender(final byte gender) {
		this.isDirty = (true);
		this.gender = gender;
		this.refreshItems();
	}

	// PRIVATE Methods

	private boolean hasHeight() {
		// Zero or negative heights count as missing, and the same holds for weight below.
		if (this.heightMeters > 0.0f) {
			return (true);
		}
		return (false);
	}

	private boolean hasWeight() {
		if (this.weightKg > 0.0f) {
			return (true);
		}
		return (false);
	}

	private boolean hasBirthYear() {
		if (this.birthYear > 0) {
			return (true);
        }
		return (false);
	}

	private boolean hasGender() {
		if (this.gender != 0) {
			return (true);
        }
		return (false);
	}

	private boolean hasHeightUnit() {
		if (this.heightUnit != 0) {
			return (true);
		}
		return (false);
	}

	private boolean hasWeightUnit() {
		if (this.weightUnit != 0) {
			return (true);
        }
		return (false);
	}

	private void refreshItems() {
		this.updateHeightItem();
		this.updateWeightItem();
		this.updateYearItem();
		this.updateGenderItem();
	}

	private void updateHeightItem() {
		// A zero height blanks the subtitle whatever the unit. Unit 1 shows metres, unit 2 shows
		// feet and inches, and other units leave the subtitle unchanged.
		if (this.heightMeters == 0.0f) {
			heightItem.setSubtitle("");
		} else if (this.heightUnit == 1) {
			heightItem.setSubtitle(formatMeters(this.heightMeters));
		} else if (this.heightUnit == 2) {
			heightItem.setSubtitle(formatFeetInches(this.heightMeters));
		} else if (this.heightUnit == 0) {
			heightItem.setSubtitle("");
		}
	}

	private void updateWeightItem() {
		// Unit 1 is kilograms, 2 pounds and 3 stones and pounds. A zero weight, or unit 0, blanks
		// the subtitle.
		if (this.weightKg == 0.0f) {
			weightItem.setSubtitle("");
		} else if (this.weightUnit == 1) {
			weightItem.setSubtitle(formatKg(this.weightKg));
		} else if (this.weightUnit == 2) {
			weightItem.setSubtitle(formatPounds(this.weightKg));
		} else if (this.weightUnit == 3) {
			weightItem.setSubtitle(formatStonePounds(this.weightKg));
		} else if (this.weightUnit == 0) {
			weightItem.setSubtitle("");
		}
	}

	private void updateYearItem() {
		if (this.birthYear > 0) {
			yearItem.setSubtitle(String.valueOf(this.birthYear));
		} else {
			yearItem.setSubtitle("");
		}
	}

    public final void updateGenderItem() {
		// Values other than 0, 1 and 2 leave the previous subtitle in place.
		if (this.gender == 1) {
			genderItem.setSubtitle(Localizer.getMessage("TNR_PP_FEMALE_TXT"));
		} else if (this.gender == 2) {
			genderItem.setSubtitle(Localizer.getMessage("TNR_PP_MALE_TXT"));
		} else if (this.gender == 0) {
			genderItem.setSubtitle("");
		}
	}

	// PRIVATE static methods

	/**
	 * gets height with correct format string
	 *
	 * @param m
	 * @return formatted height string
	 */
	private static String formatMeters(final double m) {
		// The value is rounded to two decimals and padded with zeros to four characters. For
		// example, 1.8 becomes "1.80" before the unit is added.
		String out = String.valueOf(UnitFormat.roundTo(m, 2));
		out += "";

		while (out.length() < 4) {
			out = out + "0";
		}
		out = out + " " + Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");

		return out;
	}

	/**
	 * gets height with correct format string
	 *
	 * @param m
	 * @return formatted height string
	 */
	private static String formatFeetInches(final double m) {
		// This uses the same feet and inches split as HeightEntryForm, so the subtitle matches
		// what that editor shows.
		final int inches = UnitFormat.metersToInches(m);

		final int feet = inches / 12;
		final int inchesRemainder = inches - feet * 12;
		final int inchesRounded = UnitFormat.roundToInt(inchesRemainder);

		return feet + " " + Localizer.getMessage("TNR_UNIT_FEET_SHORT_TXT") + " " + inchesRounded + " " + Localizer
				.getMessage("TNR_UNIT_INCH_SHORT_TXT");
	}
	/**
	 * gets weight with correct format string
	 *
	 * @param kg
	 * @return formatted weight string
	 */
	private static String formatKg(final double kg) {
		return String.valueOf(UnitFormat.roundTo(kg, 1)) + " " + Localizer.getMessage("TNR_UNIT_KILOGRAM_SHORT_TXT");
	}

	/**
	 * gets pounds with correct format string
	 *
	 * @param kg
	 * @return formatted weight string
	 */
	private static String formatPounds(final double kg) {
		// Pounds are rounded to one decimal.
		final double pounds = UnitFormat.kgToPounds(kg);

		// round to one digit
		return String.valueOf(UnitFormat.roundTo(pounds, 1)) + " " + Localizer.getMessage("TNR_UNIT_POUND_SHORT_TXT");
	}

	/**
	 * gets stones with correct format string
	 *
	 * @param kg
	 * @return formatted weight string
	 */
	private static String formatStonePounds(final double kg) {
		// Pounds are rounded to a whole number, then split into 14-pound stones. For example, 150
		// lb gives 10 st 10 lb.
		final int pounds = UnitFormat.roundToInt(UnitFormat.kgToPounds(kg));
		final int stones = pounds / 14;

		return stones + " " + Localizer.getMessage("TNR_UNIT_STONE_SHORT_TXT") + " " + (pounds - stones * 14) + " " + Localizer
				.getMessage("TNR_UNIT_POUND_SHORT_TXT");
	}

    /**
     * Each editor receives this form, so its result comes back through the setters. The picked row
     * is then requested as the selection.
     */
    public final void layoutItem(final int index, final FormItem item) {
        if (item == heightItem) {
            HeightUnitScreen screen = new HeightUnitScreen(this);
            transitionTo(screen, screen);
        } else if (item == weightItem) {
            WeightUnitScreen screen = new WeightUnitScreen(this);
            transitionTo(screen, screen);
        } else if (item == yearItem) { // born year
            YearPickerScreen screen = new YearPickerScreen(this);
            transitionTo(screen, screen);
        } else if (item == genderItem) {
            GenderScreen screen = new GenderScreen(this);
            transitionTo(screen, screen);
        }
        this.requestSelection(index);

    }

	/**
	 * Reloading discards unsaved edits. After a save it reads back the values just written and
	 * clears the dirty flag. Navigation happens only while input is enabled.
	 */
	private void reloadAndClose() {
		if(Screen.isInputEnabled()) {
			this.reloadFromProfile();
			this.refreshItems();
			this.setSelectedIndex(0);
			transitionFrom(parentScreen, parentScreen);
		}
	}

	/**
	 * With unsaved changes, a save-changes confirmation opens with this form as dialog listener.
	 * Without changes, the form closes and discards nothing.
	 */
	public final void goBack() {
		if(Screen.isInputEnabled()) {
			if (this.isDirty) {
				final ProgressScreen dialog = new ProgressScreen();

				dialog.listener = (this);

				dialog.setTopText(Localizer.getMessage("TNR_PP_SAVE_CHANGES_YNQ_TXT"));

                final SaveChangesConfirm confirm = new SaveChangesConfirm(this);

				confirm.setView(dialog);
				this.showDialog(dialog);
				Navigator.showScreen(confirm);
			} else {
				if (this.profile.personalProfileStatus != 1) {
					if (this.profile.calorieCounting == 1) {
                        turnOffCalorieCounting();
					}
                }
                reloadAndClose();
			}
		}
	}

	/**
	 * onDialogClosed acts on this flag when the next dialog closes.
	 */
	public final void markReturnPending() {
		this.returnPending = true;
	}

	/**
	 * The reset always happens. Returning to the parent waits for the next dialog close if input
	 * is disabled now.
	 */
	public final void resetAndReturn() {
		this.resetProfile();
		if (Screen.isInputEnabled()) {
			this.setSelectedIndex(0);
			transitionFrom(parentScreen, parentScreen);
		} else {
			this.markReturnPending();
		}
	}
}
