package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen shown while a training session is running.
 *
 */
public final class SessionScreen extends AbstractScreen {


   // ------------------------------------------------------------------------
   // Fields.
   // ------------------------------------------------------------------------


   /** Time of the last lap mark, in millis. */
   private long lastLapTime;   


   // ------------------------------------------------------------------------
   // Static methods.
   // ------------------------------------------------------------------------


   /**
    * Stops playing currently playing voice.
    */
   private static void stopVoice() {
      VoicePlayer.getInstance().stop();
   }


   // ------------------------------------------------------------------------
   // Constructor.
   // ------------------------------------------------------------------------


   /**
    * Constructor.
    *
    * @pre		  tracker != null
    * @param 	  tracker the model that the view represents
    * @param      controller the training session that the view is bound to
    */
   public SessionScreen(WorkoutDisplay tracker, TrainingSession controller) {
      super(tracker, controller);
      lastLapTime = System.currentTimeMillis();
      // Slot 0 is pause and slot 1 is lap. onCommandSelected handles both.
      commands[0] = Commands.PAUSE;
      commands[1] = Commands.LAP;
   }


   // ------------------------------------------------------------------------
   // Public methods.
   // ------------------------------------------------------------------------

  
   /** @see NavigableScreen#onKeyEvent(int) */
   public final boolean onKeyEvent(int vKey) {
      boolean result = true;
      // -11 opens the end-training dialog and -5 goes to page 1. Other keys fall through to view
      // switching.
      if (vKey == -11) {
         if(getHeight()) {
            onEnter();
         }
      }
      else if (vKey == -5) {
         if(getHeight()) {
            goToPage((byte) 1);
         }
      }
      else {
         return super.onKeyEvent(vKey);
      }
      return result;
   }
	
	
	/** 
    * Marks a lap, at most once every two seconds.
    */
   private void markLap() {
      // Marks at most once every two seconds, measured from construction or the last mark. A
      // lap command inside that window does nothing.
      if (System.currentTimeMillis() - lastLapTime > 2000L) {
         controller.markLap(false);
         lastLapTime = System.currentTimeMillis();
      }
   }
	
	
   /**
    * Transit to a new screen.
    * @param    view the navigable view to transit to
    */
   public final void goToPage(byte view) {
      // Flushes first, then shows the idle state and closes this screen. The controller is paused
      // on the given page only after the navigation.
      controller.snapshotElapsed();
      Navigator.showScreen(controller.pausedState);
      Navigator.removeScreen(this);
      controller.pause(view);
   }
	

	/** Shows the end training dialog. */
   public final void onEnter() {
      showEndTrainingDialog();
   }
   

	/** Leaves this screen for page 3. */
   public final void wrapUp() {
      goToPage((byte) 3);
   }

   
	/** @see AbstractScreen#onCommandSelected(javax.microedition.lcdui.Command) */
	public final void onCommandSelected(Command command) {
		if (command == Commands.SELECT || command == Commands.BACK) {
		   if (getHeight()) {
		      onEnter();
		   }
		}
		else if (command == Commands.PAUSE) {
         goToPage((byte) 1);
		}
      else if(command == Commands.STOP_VOICE) {
         stopVoice();
      }
      else if (command == Commands.LAP) {
         markLap();
      }
	}

   
	/** @see AbstractScreen#onTick(FixSource) */
   public final void onTick(FixSource event) {
      if(!controller.isPaused()) {
         // When playback has stopped, leaves for page 2. The model is still ticked afterwards.
         goToPage((byte) 2);
      }
      super.onTick(event);
   }

 
}
