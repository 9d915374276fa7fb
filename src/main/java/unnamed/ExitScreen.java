package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen that returns to the next screen on a key, command or event.
 * 
 */
public final class ExitScreen extends NavigableScreen implements GestureListener {


   // ------------------------------------------------------------------------
   // Fields.
   // ------------------------------------------------------------------------

   /** Screen to return to if selected. */
   private TrackHolder nextScreen;

   /** The training session. */
   private TrainingSession controller;

   /** GPS service whose events close the prompt. */
   private ConnectionListener gps;


   // ------------------------------------------------------------------------
   // Constructor.
   // ------------------------------------------------------------------------


   /**
    * Constructor.
    * 
    * @param dialog the dialog box showing the prompt
    * @param next the screen to return to
    * @param controller the training session
    * @param gps the GPS service, whose events close the prompt
    */
   public ExitScreen(Trackable dialog, TrackHolder next, TrainingSession controller, ConnectionListener gps) {
      setView(dialog);
      this.nextScreen = next;
      this.controller = controller;
      this.gps = gps;
      commands[0] = Commands.CLOSE;
      // Registered as a listener here. Every exit path through returnToNext or onHide unregisters
      // it.
      gps.addListener(this);
   }


   // ------------------------------------------------------------------------
   // Public methods.
   // ------------------------------------------------------------------------

   
   /** @see NavigableScreen#onKeyEvent(int) */
   public final boolean onKeyEvent(int vKey) {
      boolean result = true;
      if (vKey == -11) {
         if (isInputEnabled()) {
            returnToNext();
         }
      }
      else if (vKey == -5) {
         if (isInputEnabled()) {
            returnToNext();
         }
      }
      else if (isInputEnabled()) {
         result = false;
      }
      return result;
   }
   
   
   /** Unregister events and then return to the screen being controlled. */
   public final void onCommandSelected(Command command) {
      if (isInputEnabled()) {
         if (command == Commands.CLOSE) {
            returnToNext();
         }
      }
   }


   /**
    * Unregister events and then return to the screen being controlled.
    */
   private void returnToNext() {
      gps.removeListener(this);
      // Cleared on every exit. The tick, fix-acquired and fix paths then set it back to true after
      // returning.
      controller.getDisplay().pendingLocate = false;
      currentView.dismiss();
      Navigator.showScreen(nextScreen);
      Navigator.removeScreen(this);
   }


   /** @see NavigableScreen#onHide() */
   public final void onHide() {
      gps.removeListener(this);
      controller.getDisplay().pendingLocate = false;
      currentView.dismiss();
      // Unlike returnToNext, this does not show the next screen.
      Navigator.removeScreen(this);
   }
      

   /**
    * @see NavigableScreen#onTick(FixSource)
    */
   public final void onTick(FixSource fixes) {
      returnToNext();
      controller.getDisplay().pendingLocate = true;
   }
   
   
   /**
    * @see GestureListener#onSourceStarted(FixSource)
    */
   public final void onSourceStarted(FixSource fixes) {
   }
   
   
   /**
    * @see GestureListener#onFixAcquired(FixSource)
    */
   public final void onFixAcquired(FixSource fixes) {
      returnToNext();
      controller.getDisplay().pendingLocate = true;
   }
   
   
   /** @see GestureListener#onAccuracyPoor(FixSource) */
   public final void onAccuracyPoor(FixSource fixes) {
      // Intentionally left blank.
   }
   
   
   /** @see GestureListener#onSourceStopped(FixSource) */
   public final void onSourceStopped(FixSource fixes) {
      // Intentionally left blank.
   }
   
   
   /** @see GestureListener#onFixLost(FixSource) */
   public final void onFixLost(FixSource fixes) {
      // Intentionally left blank.
   }
   
   
   /** @see GestureListener#onAccuracyGood(FixSource) */
   public final void onAccuracyGood(FixSource fixes) {
      // Intentionally left blank.
   }


   /** @see GestureListener#onAccuracyChanged(FixSource) */
   public final void onAccuracyChanged(FixSource fixes) {
      // Intentionally left blank.
   }

   
   /** Returns to the next screen when a fix event arrives. */
   public final void onFix(LocationFix fix, FixSource src) {
      returnToNext();
      controller.getDisplay().pendingLocate = true;
   }


}
