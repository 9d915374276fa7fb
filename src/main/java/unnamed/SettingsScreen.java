package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Controller of the summary screen: switches and scrolls the tabs of its HighScoreScreen, and offers
 * done and reset.
 */
public final class SettingsScreen extends PointerScreen {
   public HighScoreScreen view;

   /**
    * Commands are done, options only when softKeyCount is 3, then reset, so reset sits at index 1 or
    * 2.
    */
   public SettingsScreen() {
      int index = 0;
      this.commands[index++] = Commands.DONE;
      if(Settings.softKeyCount == 3) {
         this.commands[index++] = Commands.OPTIONS;
      }

      this.commands[index] = Commands.RESET;
   }

   /**
    * -11 returns true even when isInputEnabled() is false. -2 and -1 scroll the current tab, and other
    * keys fall through to tab switching.
    */
   public final boolean onKeyEvent(int key) {
      boolean handled = true;
      if(key == -11) {
         if(NavigableScreen.isInputEnabled()) {
            this.returnToPrevious();
         }
      } else if(NavigableScreen.isInputEnabled()) {
         switch(key) {
         case -2:
            this.view.getCurrentTab().scrollForward();
            break;
         case -1:
            this.view.getCurrentTab().scrollBack();
            break;
         default:
            return super.onKeyEvent(key);
         }
      } else {
         handled = false;
      }

      return handled;
   }

   /**
    * Scrolls like onKeyEvent for -2 and -1 and ignores every other key.
    */
   public final void onKeyRepeated(int key) {
      if(NavigableScreen.isInputEnabled()) {
         switch(key) {
         case -2:
            this.view.getCurrentTab().scrollForward();
            return;
         case -1:
            this.view.getCurrentTab().scrollBack();
            return;
         default:
            return;
         }
      }
   }

   /**
    * Returns to the previous game screen, restoring that screen's current state.
    */
   public final void returnToPrevious() {
      this.navigateBack(Navigator.getPreviousScreen(), Navigator.getPreviousScreen().getView());
   }

   public final void onCommandSelected(Command command) {
      if(command == Commands.BACK || command == Commands.DONE) {
         if(NavigableScreen.isInputEnabled()) {
            this.returnToPrevious();
            return;
         }

      } else if(command == Commands.RESET && NavigableScreen.isInputEnabled()) {
         this.confirmReset();
      }

   }

   /**
    * The question overlay is attached to both the view and the confirm screen before the confirm
    * screen is shown.
    */
   private void confirmReset() {
      ProgressScreen dialog;
      (dialog = new ProgressScreen()).setTopText(Localizer.getMessage("TNR_HI_RESET_SUMMARY_YNQ_TXT"));
      this.view.showDialog(dialog);
      ResetSummaryConfirm confirmScreen;
      (confirmScreen = new ResetSummaryConfirm()).setView(dialog);
      Navigator.showScreen(confirmScreen);
   }

   public final void onShow() {
      super.onShow();
      // view stays null until setView runs.
      if(this.view != null) {
         this.view.resetTabs();
      }

   }

   /**
    * track must be a HighScoreScreen, otherwise the cast throws ClassCastException.
    */
   public final void setView(Trackable track) {
      super.setView(track);
      this.view = (HighScoreScreen)track;
   }
}
