/*
 * Full-screen view that pages a WorkoutSession. Keys, soft commands and taps all lead into
 * onKeyEvent or onCommandSelected, which step the session, save it, reset it, or show the owning
 * ExerciseScreen. Up and down step through the session. Left and right show the owner only when
 * the session's previous or next index is 0. Back, save, discard and key -11 act only while
 * NavigableScreen.isInputEnabled holds.
 */
package unnamed;

import javax.microedition.lcdui.Command;

 public final class ControlScreen extends NavigableScreen
 {
     private ExerciseScreen owner;
     private WorkoutSession controller;
 

     public ControlScreen(ExerciseScreen ownerPage, WorkoutSession pager, RoutePage firstScreen)
     {
         commands[0] = Commands.SAVE;
         commands[1] = Commands.DISCARD;
         commands[2] = Commands.BACK;
 
         owner      = ownerPage;
         controller = pager;
        setView(firstScreen);
     }
 
 
     @Override
     public void returnToPrevious ()
     {
         // The owner is navigated back to before the superclass runs its own return step.
         Navigator.navigateBack (owner);
         super.returnToPrevious();
     }
 

     // cursor keys: -1 up, -2 down, -3 left, -4 right
     @Override
     public boolean onKeyEvent (int code)
     {
         boolean consumed = true;
 
         switch (code)
         {
             // Key -11 acts as back only while input is enabled, but it is reported as consumed
             // either way.
             case -11:
                 if (NavigableScreen.isInputEnabled())
                 {
                     returnToPrevious();
                 }
                 break;
 
 
             case -1:
                controller.previous();
                 break;
 
 
             case -2:
                 controller.next();
                 break;
 
 
             case -3:
                 // Nothing happens unless getPreviousIndex returns 0; the key is consumed in both
                 // cases.
                 if (controller.getPreviousIndex() == 0)
                 {
                     Navigator.showScreen(owner);
                 }
                 break;
 
 
             case -4:
                 if (controller.getNextIndex() == 0)
                 {
                     Navigator.showScreen(owner);
                 }
                 break;
 
             default:
                 consumed = false;
                 break;
         }
 
         return consumed;
     }
    
     @Override
    public void onKeyRepeated (int code)
     {
         // On repeat, -11 and any unlisted code do nothing, while up and down step the session
         // once per repeat.
         if (code == -11);
         else if (code == -1)
        {
             onKeyEvent(code);
         }
         else if (code == -2)
         {
             onKeyEvent(code);
        }
     }

    @Override
     public void onKeyReleased(int code)
     {
 
     }
     
     @Override
     public boolean isHorizontalSwipeInverted()
    {
         return false;
     }
 
 
     @Override
     public boolean isVerticalSwipeInverted()
    {
         final boolean drawBackground = false; 
         return drawBackground;
     }
     
     @Override
     public void onCommandSelected(final Command cmd)
     {
        if (cmd == Commands.BACK)
         {
             if (NavigableScreen.isInputEnabled())
             {
                 returnToPrevious();
             }
		
            return;
         }
        else if (cmd == Commands.SAVE)
         {
            saveAndExit();
         }
         else if (cmd == Commands.DISCARD)
         {
            discardAndExit();
         }
     }
	
     private void saveAndExit()
     {
         if (NavigableScreen.isInputEnabled())
        {
             controller.save();
             Navigator.showScreen(owner);
         }
     }
    
     private void discardAndExit()
     { 
         if (NavigableScreen.isInputEnabled())
         {
            // Discard resets the session and then shows the owner, in the same order save uses.
            controller.reset();
             Navigator.showScreen(owner);
         }
     }

    // pointer taps on the left/right buttons at the bottom or on the up/down arrow
    @Override
    public void onPointerPressed(final int x, final int y)
     {
        // buttonRowTop is the top of the bottom button row. mapPanelLeft is the left edge of a
        // centred map panel; for example a 240-wide screen gives 120 - 97/2 = 72.
        final int buttonRowTop = Settings.screenHeight - LayoutMetrics.getHeaderHeight() - Layout.getTabHeight() - Layout.getTopOffset() - 1;
         final int mapPanelLeft = Settings.screenWidth / 2 - Layout.getMapPanelWidth() / 2;
         final int contentWidth = ScreenConstants.panelWidth - Metrics.marginLarge() - Metrics.marginMedium();
         final int contentHeight = ScreenConstants.panelHeight - ScreenConstants.getTopInset() - ScreenConstants.getHeaderGap() - ScreenConstants.getFooterGap() - ScreenConstants.getBottomInset();
         final int arrowBoxX = Metrics.marginLarge() + contentWidth + ScreenConstants.getRightInset() - 4 - UiMetrics.getBoxWidth();
         final int arrowBoxY = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + (contentHeight + 18) / 2 - UiMetrics.getBoxHeight() / 2;
         // Every bound is exclusive, so a tap exactly on an edge misses. A tap inside the button
         // row that hits neither link does nothing and skips the arrow test.
         if (y > buttonRowTop && y < buttonRowTop + Layout.getButtonHeight())
         {
             // The left link is the first getLinkWidth pixels of the panel; on a 240-wide,
             // 320-high screen x must be above 72 and below 92.
             if (x > mapPanelLeft && x < mapPanelLeft + Layout.getLinkWidth())
            {
                onKeyEvent(-3);
                return;
             }
            // The right link is the last getLinkWidth pixels; with the same sizes the panel ends
            // at 72 + 97 = 169, so x must be above 149 and below 169.
            if (x < mapPanelLeft + Layout.getMapPanelWidth() && x > mapPanelLeft + Layout.getMapPanelWidth() - Layout.getLinkWidth())
             {
                onKeyEvent(-4);
                return;
             }
        }
        else if (x > arrowBoxX && x < arrowBoxX + UiMetrics.getBoxWidth() && y > arrowBoxY && y < arrowBoxY + UiMetrics.getBoxHeight())
         {
             // The upper half of the arrow box steps up (-1), and the lower half, including the
             // middle row, steps down (-2).
             if (y < arrowBoxY + UiMetrics.getBoxHeight() / 2)
             {
                onKeyEvent(-1);
                return;
            }
            onKeyEvent(-2);
         }
     }
 
 }
