package unnamed;

 public final class HeightUnitScreen extends ListScreen
 {
     public final ChoiceItem meterItem;
     public final ChoiceItem feetItem;
     private ProfileForm profile;
 
 
 
     public HeightUnitScreen(ProfileForm profile)
     {
        super(Localizer.getMessage("TNR_PP_HEIGHT_UNIT_TITLE_TXT"));
        meterItem =  new ChoiceItem  (Localizer.getMessage("TNR_UNIT_METERS_TXT")); 
        feetItem  =  new ChoiceItem  (Localizer.getMessage("TNR_UNIT_FEET_TXT"));
        this.profile = profile;
 
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
 
        itemList.addItem (meterItem);
        itemList.addItem (feetItem);
        selectUnit(profile.heightUnit);
       
    }
    /**
     * Value 1 selects meters and 2 selects feet. Any other value leaves the current selection as
     * it is.
     */
    private void selectUnit(byte unit)
    {
    if (1 == unit)
        {
            selectItem(meterItem);
        }
     else if (2 == unit)
     {
         selectItem(feetItem);
     }
             
    }
    /**
     * Meters opens HeightEntryScreen and feet opens HeightEntryForm. Both are given the profile
     * and this screen.
     */
    public final void layoutItem(int index, FormItem item)
    {
        if (item == meterItem)
        {
            selectItem(meterItem);
            HeightEntryScreen entry = new HeightEntryScreen(profile, this);
            transitionTo(entry, entry);
        } 
        else if (item == feetItem)
        {
            selectItem(feetItem);
            HeightEntryForm form = new HeightEntryForm(profile, this);
            transitionTo(form, form);
        }
    }
 
 
    
    /**
     * Called by the entry forms when OK is accepted, before they return to the profile form,
     * which drops this list from the stack.
     */
    public final void resetSelection()
    {
        if (Screen.isInputEnabled())
        {
            setSelectedIndex(0);
        }
    }
    /**
     * Selects the stored unit again so the list matches the profile after an entry screen changes
     * them.
     */
    public final void reselectUnit()
    {
      selectUnit(profile.heightUnit);
      
    }
 
 }//HeightUnitScreen
