package unnamed;

/**
 * Gender choice of the personal profile: 1 is female, 2 is male. Choosing one sets it on the
 * profile form, which saves it with the other values.
 */
public final class GenderScreen extends ListScreen
{
    public final ChoiceItem femaleItem;
    public final ChoiceItem maleItem;
    private ProfileForm profile;

    public GenderScreen(ProfileForm profile)
    {
        super(Localizer.getMessage("TNR_PP_GENDER_TXT"));
        femaleItem = new ChoiceItem(Localizer.getMessage("TNR_PP_FEMALE_TXT"));
        maleItem = new ChoiceItem(Localizer.getMessage("TNR_PP_MALE_TXT"));
        this.profile = profile;

        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;

        itemList.addItem(femaleItem);
        itemList.addItem(maleItem);
        // Preselects the stored value so the list opens on the current choice.
        selectGender(profile.gender);
    }

    /**
     * Any value other than 1 or 2 (0 = not set) leaves both unchecked.
     */
    private void selectGender(byte gender)
    {
        if (1 == gender)
        {
            selectItem(femaleItem);
        }
        else if (2 == gender)
        {
            selectItem(maleItem);
        }
    }

    /**
     * Rows other than the two choices return without changing the profile or leaving.
     */
    public final void layoutItem(int index, FormItem item)
    {
        if (item == femaleItem)
        {
            selectItem(femaleItem);
            profile.setGender((byte) 1);
        }
        else if (item == maleItem)
        {
            selectItem(maleItem);
            profile.setGender((byte) 2);
        }
        else
        {
            return;
        }
        goBack();
    }

    /**
     * Returns to the profile form with the first row focused for the next visit.
     */
    private void goBack()
    {
        // The gender is already set on the form, even when input is disabled and the screen stays.
        if (Screen.isInputEnabled())
        {
            setSelectedIndex(0);
            // The profile form is both the target screen and its view.
            transitionFrom(profile, profile);
        }
    }
}
