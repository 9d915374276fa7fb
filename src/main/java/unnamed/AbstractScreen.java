package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Base class for screens shown during a training session.
 *
 */
public abstract class AbstractScreen extends NavigableScreen implements ScreenListener {
   
   
   // ------------------------------------------------------------------------
   // Fields.
   // ------------------------------------------------------------------------   

   
   /** Reference to the model behind this screen. */
   public final Tracker model;

   /** Reference to the navigator this screen is bound to. */
   public final TrainingSession controller;
   
   /**
    * Not read or written in this class.
    */
   public boolean pendingExit;
   
   public boolean active;

   
   // ------------------------------------------------------------------------
   // Constructor.
   // ------------------------------------------------------------------------

   
   /**
    * Constructor.
    *
    * @pre      tracker != null
    * @param    tracker the tracker that this screen observes
    * @param    controller the navigator that this screen is bound to
    */
   public AbstractScreen(Tracker tracker, TrainingSession controller) {
      this.model = tracker;
      this.controller = controller;
      // Passes the model on to the base class as this screen's track.
      setView(tracker);
   }

     
   // ------------------------------------------------------------------------
   // Public methods.
   // ------------------------------------------------------------------------


   /** Switch to the next view of the model. */
   public final void nextScreen() {
      // getHeight() acts as a gate on view switching and keys. Nothing happens when it is false.
      if (isInputEnabled()) {
         model.currentScreen().slideForwardTo(model.peekNextScreen());
         model.nextScreen();
      }
   }


   /** Switch to the previous view of the model. */
   public final void previousScreen() {
      if (isInputEnabled()) {
         model.currentScreen().slideBackTo(model.peekPreviousScreen());
         model.previousScreen();
      }
   }


   /**
    * @see NavigableScreen#onKeyEvent(int)
    */
   public boolean onKeyEvent(int vKey) {
      boolean result = true;
      // -4 moves to the next view and -3 to the previous one. Any other key returns false so that
      // subclasses or callers can handle it.
      if (vKey == -4) {
         if (isInputEnabled()) {
            nextScreen();
         }
      }
      else if (vKey == -3) {
         if (isInputEnabled()) {
            previousScreen();
         }
      }
      else {
         result = false;
      }
      return result;
   }


   /**
    * @see NavigableScreen#onShow()
    */
   public void onShow() {
      // Records this screen as the controller's current state before the base class handles the
      // show.
      controller.currentState = this;
      super.onShow();
   }
   
   
   /**
    * @see NavigableScreen#onCommandSelected(javax.microedition.lcdui.Command)
    */
   public void onCommandSelected(Command command) {
      // Intentionally left blank.
   }
   

   /**
    * Show dialog for wrapping up training.
    */
   public final void showEndTrainingDialog() {
      UserSettings settings = UserSettings.getInstance();
      if (settings.isAutoSwitchViews()) {
         // Auto advance is stopped while the dialog is open. onDialogResult restarts it unless the
         // controller has stopped.
         controller.getDisplay().stopAutoAdvance();
      }
      ProgressScreen navDialog = new ProgressScreen();
      navDialog.setTopText(Localizer.getMessage("TNR_TV_END_TRAINING_YNQ_TXT"));
      navDialog.listener = this;
      currentView.showDialog(navDialog);
      // This local shadows the controller field. The field is passed explicitly as
      // this.controller.
      DialogController controller = new DialogController(navDialog, this, this.model, this.controller);
      Navigator.showScreen(controller);
   }
  

   /**
    * Stop the controller and leave this screen, opening the records menu
    * if a mode was active.
    */
   public final void saveAndExit() {
      // Read before stop(), because stopping may change the state. A value of -1 or less means no
      // mode was active, so the records menu is skipped.
      int currentModeId = controller.getWorkoutId();
      controller.release();
      if (currentModeId > -1) {
         NavigableScreen saveMenu = new RecordsMenu(0, currentModeId);
         EntityTransitions.joinThenAct(model, saveMenu, saveMenu.currentView);
         Navigator.removeScreen(this);
      }
      else {
         EntityTransitions.separateThenAct(model, Navigator.getPreviousScreen(), Navigator.getPreviousScreen().getView());
         Navigator.removeScreen(this);
      }
   }

      
   /** @see NavigableScreen#onTick(FixSource) */
   public void onTick(FixSource event) {
     model.requestNoGpsPrompt();
   }
   
   /** @see NavigableScreen#onHide() */
   public final void onHide() {
      // Intentionally left blank.
   }
    
   
   // ------------------------------------------------------------------------
   // Implementation of ScreenListener.
   // ------------------------------------------------------------------------

   
   /** @see ScreenListener#onItemAdded(ProfileSource) */
   public final void onItemAdded(ProfileSource item) {
      model.onAutoPause(item);
   }
   
   
   /** @see ScreenListener#onItemChanged(ProfileSource) */
   public final void onItemChanged(ProfileSource item) {
      model.onData(item);
   }
   
   
   /** @see ScreenListener#onItemDeleted(ProfileSource) */
   public final void onItemDeleted(ProfileSource item) {
      model.onStop(item);
   }
   
   
   /** @see ScreenListener#onItemRemoved(ProfileSource) */
   public final void onItemRemoved(ProfileSource item) {
      model.onRunning();
   }
   
   
   /** @see ScreenListener#onItemMoved(ProfileSource) */
   public final void onItemMoved(ProfileSource item) {
      model.drawIcons(item);
   }
   
   
   /** @see ScreenListener#onItemSelected(ProfileSource) */
   public final void onItemSelected(ProfileSource item) {
      model.refreshLap(item);
   }
   
   
   /** The training has started: the views start their display. */
   public final void onRefresh() {
      model.onRunning();
   }
   
   
   /** @see ScreenListener#onItemEvent(short, ProfileSource) */
   public final void onItemEvent(short event, ProfileSource item) {
      model.onLap(event, item);
   }
   
   
   /** @see ScreenListener#onDialogClosed(ProgressScreen) */
   public final void onDialogClosed(ProgressScreen dialog) {
      boolean autoViewSwitch = UserSettings.getInstance().isAutoSwitchViews();
      if (autoViewSwitch && !controller.isStopped()) {
          // Resume auto-advancing
          controller.getDisplay().startAutoAdvance();
      }
   }

   
   public final boolean isHorizontalSwipeInverted() {
      boolean needsSoftkeys = false;
      return needsSoftkeys;
   }

   /**
    * Despite its name, this is used as a hit test for a tap at (x, y) on the two links at the
    * bottom. A left-link hit acts like key -3 and a right-link hit like key -4. Both bounds are
    * exclusive.
    */
   public final void onPointerPressed(int x, int y) {
      final int linkDisplacementX = 1;
      // The links are getLinkWidth wide and getButtonHeight high, as in ControlScreen.
      final int linkY = Settings.screenHeight - LayoutMetrics.getHeaderHeight() - Layout.getTabHeight() - Layout.getTopOffset() - linkDisplacementX;
      final int linkStartX = LayerManager.getOriginX() / 2 - Layout.getMapPanelWidth() / 2;

      if (y > linkY && y < linkY + Layout.getButtonHeight()) {
         // Check if left-aligned link was hit:
         if (x > linkStartX && x < linkStartX + Layout.getLinkWidth()) {
            onKeyEvent(-3);
         }
         // or if right-aligned link hit:
         else if (x < linkStartX + Layout.getMapPanelWidth() && x > linkStartX + Layout.getMapPanelWidth() - Layout.getLinkWidth()) {
            onKeyEvent(-4);
         }
      }
   }

}
