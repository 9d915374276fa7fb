package unnamed;

/**
 * Menu screen for the calorie counting setting. On and Off options.
 */
public final class SoundEffectMenu extends ListScreen {
   /**
    * This is the form that is returned to after a choice, and whose labels are refreshed.
    */
   private SettingsForm owner;  // parent form
   public static final ChoiceItem onItem = new ChoiceItem(Localizer.getMessage("TNR_SE_ON_TXT"));  // On radio
   public static final ChoiceItem offItem = new ChoiceItem(Localizer.getMessage("TNR_SE_OFF_TXT"));  // Off radio

   /** Constructor. Creates menu and selects current setting. */
   public SoundEffectMenu(SettingsForm parent) {
      super(Localizer.getMessage("TNR_SE_CALORIE_COUNTING_TITLE_TXT"));
      owner = parent;
      commands[0] = Commands.SELECT;
      commands[1] = Commands.BACK;
      itemList.addItem(onItem);
      itemList.addItem(offItem);
      selectOption(UserSettings.getInstance().calorieCounting);
   }

   /** Select the radio button matching the given setting. */
   private void selectOption(byte value) {
      // Values other than 1 or 0 leave no option selected.
      if(1 == value) {
         selectItem(onItem);
      } else if(0 == value) {
         selectItem(SoundEffectMenu.offItem);
      }
   }

   /** Handle key events. Returns true if handled. */
   public final boolean onKeyEvent(int key) {
      boolean handled = true;
      if(key == -5) {
         select();
      } else if(key == -1) {
         moveUp();
      } else if(key == -2) {
         moveDown();
      } else if(key == -3) {
         moveLeft();
      } else if(key == -4) {
         moveRight();
      } else if(key == -11) {
         goBack();
      } else {
         handled = false;
      }
      return handled;
   }

   /** Apply selected setting, or ask for the personal profile first. */
   public final void layoutItem(int index, FormItem item) {
      UserSettings settings = UserSettings.getInstance();
      // Choosing the option that is already selected skips the change and only returns to the
      // owner.
      if(item != getSelectedItem()) {
         if(item == onItem) {
            // Calorie counting is turned on only when the personal profile status is 1. Otherwise
            // the profile form is shown with a notice, and the setting stays unchanged.
            if(settings.personalProfileStatus != 1) {
               ProgressScreen dialog = new ProgressScreen();
               dialog.setTopText(Localizer.getMessage("TNR_SE_SET_PERSONAL_PROFILE_TXT"));
               ProfileNeededNotice notice = new ProfileNeededNotice(this, new ProfileForm(owner), owner);
               notice.setView(dialog);
               showDialog(dialog);
               Navigator.showScreen(notice);
               return;
            }
            selectItem(onItem);
            settings.calorieCounting = 1;
            settings.save();
            SettingsForm.refreshItemLabels();
         } else if(item == offItem) {
            selectItem(offItem);
            settings.calorieCounting = 0;
            settings.save();
            SettingsForm.refreshItemLabels();
         } else {
            return;
         }
      }
      goBack();
   }

   /** Return to the owner form when possible. */
   public final void goBack() {
      // The return to the owner only happens when Screen.isInputEnabled() is true. Otherwise the
      // menu stays open and its focus is untouched.
      if(Screen.isInputEnabled()) {
         setSelectedIndex(0);
         transitionFrom(owner, owner);
      }
   }
}
