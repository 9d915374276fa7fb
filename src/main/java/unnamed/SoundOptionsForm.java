/*
 * A two-choice screen for the sounds setting. The constructor marks the item that matches the
 * stored flag. Picking an item that is not already selected stores 1 or 0, saves the settings and
 * refreshes the settings form labels. Every pick and the back key return to the parent settings
 * form.
 */
package unnamed;

/**
 * Sound on/off selection screen.
 */
public final class SoundOptionsForm extends ListScreen {
	/**
	 * Sound on.
	 */
	public final ChoiceItem onItem;

	/**
	 * Sound off.
	 */
	public final ChoiceItem offItem;

	/**
	 * Parent settings form.
	 */
	private  SettingsForm parent;

	/**
	 * Creates a new instance of SoundOptionsForm.
	 */
	public SoundOptionsForm(final SettingsForm parent) {
		super(Localizer.getMessage("TNR_SE_SOUND_TITLE_TXT"));

		this.onItem = new ChoiceItem(Localizer.getMessage("TNR_SE_ON_TXT"));
		this.offItem = new ChoiceItem(Localizer.getMessage("TNR_SE_OFF_TXT"));

		this.parent = (parent);

		this.commands[0] = Commands.SELECT;
		this.commands[1] = Commands.BACK;

		this.itemList.addItem(this.onItem);
		this.itemList.addItem(this.offItem);

		// A stored flag other than 0 or 1 leaves no item selected.
		this.selectChoice(UserSettings.getInstance().sounds);
	}

    private void selectChoice(final byte flag) {
		if (1 == flag) {
			this.selectItem(this.onItem);
		} else if (0 == flag) {
			this.selectItem(this.offItem);
		}
	}

    /**
     * Codes -5 and -1 to -4 select and move, and -11 goes back. Any other code returns false so
     * the caller can handle it.
     */
    public final boolean onKeyEvent(final int code) {
		boolean handled = true;

		if (code == -5) {
			this.select();
		} else if (code == -1) {
			this.moveUp();
		} else if (code == -2) {
			this.moveDown();
		} else if (code == -3) {
			this.moveLeft();
		} else if (code == -4) {
			this.moveRight();
		} else if (code == -11) {
            goBack();
		} else {
			handled = false;
		}

		return handled;
	}

    public final void layoutItem(final int index, final FormItem item) {
		final UserSettings settings = UserSettings.getInstance();

		// Picking the item that is already selected skips the save and only returns.
		if (item != this.getSelectedItem()) {
			if (item == this.onItem) {
				this.selectItem(this.onItem);
				settings.sounds = 1;
                SettingsForm.refreshItemLabels();
			} else if (item == this.offItem) {
				this.selectItem(this.offItem);
				settings.sounds = 0;
                SettingsForm.refreshItemLabels();
			}

			settings.save();
		}

		this.goBack();
	}

    public final void goBack() {

		if(Screen.isInputEnabled()) {
			// The selection is reset to the first row before returning, while input is enabled.
			this.setSelectedIndex(0);
			this.transitionFrom(this.parent, this.parent);
		}
	}
}
