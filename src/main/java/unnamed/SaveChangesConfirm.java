/*
 * Yes/no screen for a ProfileForm with unsaved changes. Yes and no both call markReturnPending and
 * dismiss the dialog view. Yes then calls finishEditing(true) and removes this screen. No shows
 * the profile again and removes this screen. Key -11 only dismisses the dialog and shows the
 * profile.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SaveChangesConfirm extends NavigableScreen {
   private ProfileForm profile;

   public SaveChangesConfirm(ProfileForm profile) {
      this.profile = profile;
      // The commands array comes from the superclass and needs at least two slots.
      this.commands[0] = Commands.YES;
      this.commands[1] = Commands.NO;
   }

   public final boolean onKeyEvent(int key) {
      // -11 returns true even when isInputEnabled() blocks returnToPrevious.
      if(key == -11) {
         this.returnToPrevious();
         return true;
      } else {
         return false;
      }
   }

   public final void onCommandSelected(Command command) {
      if(NavigableScreen.isInputEnabled()) {
         if(command == Commands.YES) {
            this.saveChanges();
            return;
         }

         if(command == Commands.NO) {
            this.discardChanges();
            return;
         }
      }

   }

   private void saveChanges() {
      if(NavigableScreen.isInputEnabled()) {
         this.profile.markReturnPending();
         super.currentView.dismiss();
         this.profile.finishEditing(true);
         Navigator.removeScreen(this);
      }
   }

   private void discardChanges() {
      if(NavigableScreen.isInputEnabled()) {
         this.profile.markReturnPending();
         super.currentView.dismiss();
         Navigator.showScreen(this.profile);
         Navigator.removeScreen(this);
      }
   }

   public final void returnToPrevious() {
      if(NavigableScreen.isInputEnabled()) {
         super.currentView.dismiss();
         // Unlike saveChanges and discardChanges, this path does not remove this screen from
         // Navigator.
         Navigator.showScreen(this.profile);
      }
   }
}
