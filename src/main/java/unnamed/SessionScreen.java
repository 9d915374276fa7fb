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
   public SessionScreen(Tracker tracker, TrainingSession controller) {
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
      // -11 opens the end-training dialog and -5 pauses (type 1). Other keys fall through to view
      // switching.
      if (vKey == -11) {
         if(isInputEnabled()) {
            returnToPrevious();
         }
      }
      else if (vKey == -5) {
         if(isInputEnabled()) {
            pause((byte) 1);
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
    * Pauses the training and moves to the paused screen.
    * @param    pauseType the kind of pause passed to the controller
    */
   public final void pause(byte pauseType) {
      // Flushes first, then shows the paused state and closes this screen. The controller is
      // paused with the given type only after the navigation.
      controller.snapshotElapsed();
      Navigator.showScreen(controller.pausedState);
      Navigator.removeScreen(this);
      controller.pause(pauseType);
   }
	

	/** Shows the end training dialog. */
   public final void returnToPrevious() {
      showEndTrainingDialog();
   }
   

	/** Leaves this screen with pause type 3. */
   public final void wrapUp() {
      pause((byte) 3);
   }

   
	/** @see AbstractScreen#onCommandSelected(javax.microedition.lcdui.Command) */
	public final void onCommandSelected(Command command) {
		if (command == Commands.SELECT || command == Commands.BACK) {
		   if (isInputEnabled()) {
		      returnToPrevious();
		   }
		}
		else if (command == Commands.PAUSE) {
         pause((byte) 1);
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
         // When playback has stopped, pauses with type 2. The model is still ticked afterwards.
         pause((byte) 2);
      }
      super.onTick(event);
   }

 
}
