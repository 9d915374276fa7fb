/*
 * Settings list that lets the user pick kilometres or miles for distances. The constructor
 * highlights the stored choice; layoutItem, given the chosen item, stores 0 or 1 in
 * UserSettings.distanceUnit, saves, refreshes the SettingsForm labels and returns through goBack,
 * which also clears Hud.unitLabel.
 */
package unnamed;

public final class DistanceUnitScreen extends ListScreen
{
    /**
     * Shared static items: layoutItem and applyUnit compare against them by identity to decide
     * which unit was chosen.
     */
    public final static ChoiceItem kilometers = new ChoiceItem(Localizer.getMessage("TNR_UNIT_KILOMETERS_TXT"));
    public final static ChoiceItem miles = new ChoiceItem(Localizer.getMessage("TNR_UNIT_MILES_TXT"));
    
    public DistanceUnitScreen ()
    {
        super (Localizer.getMessage("TNR_SE_DISTANCE_UNIT_TITLE_TXT"));
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
        
        itemList.addItem(kilometers);
        itemList.addItem(miles);
        
        byte distanceUnit = UserSettings.getInstance().distanceUnit;
        applyUnit(distanceUnit);
    }
    
    // 0 = kilometers, 1 = miles
    private void applyUnit(byte distanceUnit)
    {
        // Any stored value other than 0 or 1 leaves the selection untouched.
        if (0 == distanceUnit)
        {
            selectItem(kilometers);
        }
        else if (1 == distanceUnit)
        {
            selectItem(miles);
        }        
    }
    
    // device key codes
    public final boolean onKeyEvent(int keyCode)
    {
        boolean result = true;
        
        // Returns false for every unlisted key code so the caller can handle it; -5 selects, -1 to
        // -4 move, -11 goes back.
        if (keyCode == -5)       { select();   }
        else if (keyCode == -1)  { moveUp();   }
        else if (keyCode == -2)  { moveDown(); }
        else if (keyCode == -3)  { moveLeft(); }
        else if (keyCode == -4)  { moveRight();}
        else if (keyCode == -11) { goBack();}
        else result = false;    
        
       return result;
    }

    public final void layoutItem(int index, FormItem item)
    {
        UserSettings settings = UserSettings.getInstance();
        
        // Only a change of item writes the setting and saves; choosing the current unit again just
        // goes back.
        if (item !=  getSelectedItem())
        {
            if (item == kilometers)
            {
                selectItem(kilometers);
                settings.distanceUnit = 0;
                SettingsForm.refreshItemLabels();
            }
            else if (item == miles)
            {
                selectItem(miles);
                settings.distanceUnit = 1;
                SettingsForm.refreshItemLabels();
            }
            
            settings.save();
        }
        
        goBack();
    }

    public final void goBack() 
    {
        if(Screen.isInputEnabled())
        {
            // Clearing Hud.unitLabel makes it get rebuilt in the new unit. This reset, like the
            // rest of goBack, runs only while Screen.isInputEnabled() is true.
            Hud.unitLabel = null;
            this.setSelectedIndex(0);
            returnToPrevious();
        }
    }     
}
