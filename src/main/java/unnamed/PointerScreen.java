package unnamed;

public abstract class PointerScreen extends NavigableScreen {

   /**
    * Slides from the current tab to the next one and then advances; key -4 leads here.
    */
   public final void goPrevious() {
      if(NavigableScreen.isInputEnabled()) {
         HighScoreScreen screen;
         ((screen = (HighScoreScreen)this.currentView).getCurrentTab()).slideForwardTo(screen.peekNextTab());
         screen.nextTab();
      }

   }

   /**
    * Slides back to the previous tab and steps back; key -3 leads here.
    */
   public final void goNext() {
      if(NavigableScreen.isInputEnabled()) {
         HighScoreScreen screen;
         ((screen = (HighScoreScreen)this.currentView).getCurrentTab()).slideBackTo(screen.peekPreviousTab());
         screen.previousTab();
      }

   }

   /**
    * Only -4 and -3 are handled; any other key returns false so callers can try it.
    */
   public boolean onKeyEvent(int key) {
      boolean handled = true;
      if(key == -4) {
         if(NavigableScreen.isInputEnabled()) {
            this.goPrevious();
         }
      } else if(key == -3) {
         if(NavigableScreen.isInputEnabled()) {
            this.goNext();
         }
      } else {
         handled = false;
      }

      return handled;
   }

   // taps on the arrows at either end of the tab bar act like the left/right keys
   public final void handlePointer(int x, int y) {
      int barY = ScreenLayout.getTitleHeight();
      int barHeight = ScreenLayout.getTabBarX();
      int buttonSize = ScreenLayout.getTextOffset();
      // rightStart is measured from barHeight. The right button is the last buttonSize pixels
      // before barHeight + rightStart, and bounds are strict, so edge pixels miss.
      int rightStart = ScreenLayout.getTopMargin() + buttonSize * 2;
      if(y > barY && y < barY + ScreenLayout.getBarHeight()) {
         if(x > barHeight && x < barHeight + buttonSize) {
            this.onKeyEvent(-3);
         } else if(x < barHeight + rightStart && x > barHeight + rightStart - buttonSize) {
            this.onKeyEvent(-4);
         }
      }

   }
}
