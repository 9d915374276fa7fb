package unnamed;

import javax.microedition.lcdui.Command;

 public final class ControlScreen extends NavigableScreen
 {
     private ExerciseScreen owner;
     private Pager controller;
 

     /**
      * Command slots are 0 save, 1 discard and 2 back, matched by identity in onCommandSelected.
      */
     public ControlScreen(ExerciseScreen ownerPage, Pager pager, Page firstScreen)
     {
         commands[0] = Colors.saveCommand;
         commands[1] = Colors.discardCommand;
         commands[2] = Colors.backCommand;
 
         owner      = ownerPage;
         controller = pager;
        setPage(firstScreen);
     }
 
 
     /**
      * Navigates back to the owner before the superclass runs its enter handling.
      */
     @Override
     public void onEnter ()
     {
         Navigator.navigateBack (owner);
         super.onEnter();
     }
 

     // cursor keys: -1 up, -2 down, -3 left, -4 right
     @Override
     public boolean onKeyEvent (int code)
     {
         boolean consumed = true;
 
         // Returns true for handled codes even when the guarded action does not run; only unknown
         // codes return false.
         switch (code)
         {
             case -11:
                 if (NavigableScreen.getHeight())
                 {
                     onEnter();
                 }
                 break;
 
 
             case -1:
                controller.previous();
                 break;
 
 
             case -2:
                 controller.next();
                 break;
 
 
             // Left and right return to the owner only when the neighbouring pager index is 0,
             // which means paging would wrap.
             case -3:
                 if (controller.getPreviousIndex() == 0)
                 {
                     Navigator.navigateTo(owner);
                 }
                 break;
 
 
             case -4:
                 if (controller.getNextIndex() == 0)
                 {
                     Navigator.navigateTo(owner);
                 }
                 break;
 
             default:
                 consumed = false;
                 break;
         }
 
         return consumed;
     }
    
     @Override
    public void setBackColor (int code)
     {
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
     public void setTextColor(int code)
     {
 
     }
     
     @Override
     public boolean getWidth2()
    {
         return false;
     }
 
 
     @Override
     public boolean getContentHeight()
    {
         final boolean drawBackground = false; 
         return drawBackground;
     }
     
     @Override
     public void onCommandSelected(final Command cmd)
     {
        // Back returns early. Save and discard act only when NavigableScreen.getHeight() is true.
        if (cmd == Colors.backCommand)
         {
             if (NavigableScreen.getHeight())
             {
                 onEnter();
             }
		
            return;
         }
        else if (cmd == Colors.saveCommand)
         {
            saveAndExit();
         }
         else if (cmd == Colors.discardCommand)
         {
            discardAndExit();
         }
     }
	
     /**
      * Saves through the pager before returning to the owner.
      */
     private void saveAndExit()
     {
         if (NavigableScreen.getHeight())
        {
             controller.save();
             Navigator.navigateTo(owner);
         }
     }
    
     /**
      * Resets the pager before returning to the owner, so its changes are dropped.
      */
     private void discardAndExit()
     { 
         if (NavigableScreen.getHeight())
         {
            controller.reset();
             Navigator.navigateTo(owner);
         }
     }

    // pointer taps on the left/right buttons at the bottom or on the up/down arrow
    @Override
    public void onSizeChanged(final int width, final int height)
     {
        // width and height are used as the tap's x and y. h1 is the top of the bottom button row.
        // obi is the left edge of a centred map panel; for example a 240-wide screen gives 120 -
        // 97/2 = 72.
        final int h1 = Settings.screenHeight - LayoutMetrics.getHeaderHeight() - Layout.getTabHeight() - Layout.getTopOffset() - 1;
         final int obi = Settings.screenWidth / 2 - Layout.getMapPanelWidth() / 2;
         final int m = PanelMetrics.width - SideMargins.getLeft() - SideMargins.getRight();
         final int m2 = PanelMetrics.height - PanelMetrics.getTopInset() - PanelMetrics.getHeaderGap() - PanelMetrics.getFooterGap() - PanelMetrics.getBottomInset();
         final int v0 = SideMargins.getLeft() + m + PanelMetrics.getRightInset() - 4 - ButtonMetrics.getArrowWidth();
         final int v = LayoutMetrics.getRowHeight() + PanelMetrics.getTopInset() + (m2 + 18) / 2 - ButtonMetrics.getArrowHeight() / 2;
         // All bounds are strict, so taps exactly on an edge are ignored.
         if (height > h1 && height < h1 + Layout.getButtonHeight())
         {
             if (width > obi && width < obi + Layout.getLinkWidth())
            {
                onKeyEvent(-3);
                return;
             }
            if (width < obi + Layout.getMapPanelWidth() && width > obi + Layout.getMapPanelWidth() - Layout.getLinkWidth())
             {
                onKeyEvent(-4);
                return;
             }
        }
        else if (width > v0 && width < v0 + ButtonMetrics.getArrowWidth() && height > v && height < v + ButtonMetrics.getArrowHeight())
         {
             // The upper half of the arrow box maps to up (-1) and the lower half to down (-2).
             if (height < v + ButtonMetrics.getArrowHeight() / 2)
             {
                onKeyEvent(-1);
                return;
            }
            onKeyEvent(-2);
         }
     }
 
 }
