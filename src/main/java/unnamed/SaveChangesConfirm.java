package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Yes/No dialog over a ProfileForm; both answers mark a reload pending and release the current
 * state.
 */
public final class SaveChangesConfirm extends NavigableScreen {
   private ProfileForm model;

   public SaveChangesConfirm(ProfileForm model) {
      this.model = model;
      this.commands[0] = Commands.YES;
      this.commands[1] = Commands.NO;
   }

   public final boolean onKeyEvent(int key) {
      // -11 returns true even when getHeight() blocks onEnter.
      if(key == -11) {
         this.onEnter();
         return true;
      } else {
         return false;
      }
   }

   public final void onCommandSelected(Command command) {
      if(NavigableScreen.getHeight()) {
         if(command == Commands.YES) {
            this.confirmAction();
            return;
         }

         if(command == Commands.NO) {
            this.cancelAction();
            return;
         }
      }

   }

   /**
    * Yes finishes editing with true and removes this screen, without showing the form again.
    */
   private void confirmAction() {
      if(NavigableScreen.getHeight()) {
         this.model.markReturnPending();
         super.currentState.release();
         this.model.finishEditing(true);
         Navigator.removeScreen(this);
      }
   }

   /**
    * No shows the form again before removing this screen.
    */
   private void cancelAction() {
      if(NavigableScreen.getHeight()) {
         this.model.markReturnPending();
         super.currentState.release();
         Navigator.showScreen(this.model);
         Navigator.removeScreen(this);
      }
   }

   /**
    * Unlike No, this neither marks a reload nor removes this screen.
    */
   public final void onEnter() {
      if(NavigableScreen.getHeight()) {
         super.currentState.release();
         Navigator.showScreen(this.model);
      }
   }
}
