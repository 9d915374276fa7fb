/*
 * Screen-size layout constants: fonts, derived pixel positions and image paths, with getters that
 * return one value when Settings.screenHeight is 320 and another for every other height. Positions
 * are computed once, from Settings and LayoutMetrics, when the class loads. Several getters, such
 * as getTopPadding, getLineSpacing, getNoValue and getPaddingSmall, return the same number in both
 * branches.
 */
package unnamed;

import javax.microedition.lcdui.Font;

 /**
  * Layout/measurement constants for the application
  * 
  */
 public final class Layout
 {
     public static final Font boldMediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
     public static final Font boldSmallFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
     public static final Font smallFont      = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
     
     /**
      * leftIconX and rightIconX sit 12 and 6 pixels left of the screen width, shifted right by the
      * border width; a width of 240 and a border of 2 give 230 and 236.
      */
     public static final short leftIconX = (short)(Settings.screenWidth - 12 + LayoutMetrics.getBorderWidth());
    public static final short rightIconX = (short)(Settings.screenWidth - 6 + LayoutMetrics.getBorderWidth());
     /**
      * The sum is narrowed to byte before it widens to short, so a row height above 122 wraps to a
      * negative value.
      */
     private static final short tabTopY = (byte) (5 + LayoutMetrics.getRowHeight());
     private static final byte navIconGap = (byte) (0 + 6 + LayoutMetrics.getBorderWidth());
     private static final byte arrowIconGap = (byte) (12 - 6 + LayoutMetrics.getBorderWidth());
     /**
      * The path fields are assigned only in the static block at the end, which runs after every
      * field initializer above it.
      */
     private static final String runningIcons240Path; 
     private static final String runningIcons176Path; 
     private static final String routeIcons240Path; 
     private static final String routeIcons176Path;
     private static final String runningIconsSymbianPath; 
     private static final String routeIconsSymbianPath; 
     private static final String upArrow240Path;
     private static final String upArrow176Path;
     private static final String downArrow240Path;
     private static final String downArrow176Path; 
     /**
      * rightIconXOffset and rightIconXOffsetSmall equal leftIconX and rightIconX. The two offsets
      * without a border term serve getDownArrowX.
      */
     private static final short rightIconXOffset = (short)(Settings.screenWidth + LayoutMetrics.getBorderWidth() - 12);
     private static final short leftIconXOffset = (short)(Settings.screenWidth - 12);
     private static final short rightIconXOffsetSmall = (short)(Settings.screenWidth + LayoutMetrics.getBorderWidth() - 6);
     private static final short leftIconXOffsetSmall = (short)(Settings.screenWidth - 6);
    /**
     * On 320-high screens the bar sits a row, a header and 35 more pixels above the bottom; a row
     * of 20 and a header of 25 give 240. The small variant subtracts 19 instead, so a height of
     * 220 with the same sizes gives 156.
     */
    public static final short bottomBarY = (short)(Settings.screenHeight - LayoutMetrics.getRowHeight() - LayoutMetrics.getHeaderHeight() - 5 - 30 - 0);          
     private static final short tabTopYSmall = (byte)(2 + LayoutMetrics.getRowHeight());
     public static final short bottomBarYSmall = (short)(Settings.screenHeight - LayoutMetrics.getRowHeight() - LayoutMetrics.getHeaderHeight() - 2 - 20 + 3);
     private static final short arrowX = (short) (leftIconXOffset - LayoutMetrics.getBorderWidth() - 8 - 1);
     private static final short arrowY = (short) (leftIconXOffsetSmall - LayoutMetrics.getBorderWidth() - 4);
     /**
      * scrollBarX and scrollBarY start from 131 and 100, the two values getMapBarHeight returns.
      */
     private static final short scrollBarX =(short)(131-LayoutMetrics.getBorderWidth()-20-6);
     private static final short scrollBarY=(short)(100-LayoutMetrics.getBorderWidth()-15-4);
     
     
     
     /**
      * Both branches return 4.
      */
     public static final byte getTopPadding(){
    	 if(Settings.screenHeight==320)
    		 return 4;
    	 else
    		 return 4;
     }
    
     
     /**
      * Returns the x 12 pixels left of the width on 320-high screens and 6 pixels left otherwise;
      * getRightIconX returns the same pair of values.
      */
     public static final short getLeftIconX(){
    	 if(Settings.screenHeight==320)
    		 return leftIconX;
    	 else
    		 return rightIconX;
     }
     
     /**
      * Returns bottomBarY on 320-high screens and bottomBarYSmall otherwise.
      */
     public static final short getBottomBarY(){
    	 if(Settings.screenHeight==320)
    		 return bottomBarY;
    	 else
             return bottomBarYSmall;
     }
    
     
     public static final byte getLineSpacing(){
    	 if(Settings.screenHeight==320)
    		 return 6;
    	 else
    		 return 6;
     }
     
     /**
      * Byte getters can hold values only up to 127. 131, 354, 260 and 219 are larger, so
      * getMapBarHeight, getMapWidth and getMapHeight return short.
      */
     public static final byte getTextRowHeight(){
    	 if(Settings.screenHeight==320)
    		 return 117;
    	 else
    		 return 87;
     }
     
     
     public static final byte getTitleHeight(){
    	 if(Settings.screenHeight==320)
    		 return 68;
    	 else
    		 return 49;
     }
     
     
     public static final byte getListItemHeight(){
    	 if(Settings.screenHeight==320)
    		 return 51;
    	 else
    		 return 37;
     }
     
     
     
     public static final byte getMapScrollHeight(){
    	 if(Settings.screenHeight==320)
    		 return 53;
    	 else
    		 return 39;
     }
     
     /**
      * Returns -1 for both sizes.
      */
     public static final byte getNoValue(){
    	 if(Settings.screenHeight==320)
    		 return -1;
    	 else
    		 return -1;
     }
     
     /**
      * Three columns on 320-high screens and two on all others.
      */
     public static final byte getColumnCount()
     {
    	 if(Settings.screenHeight==320)
    		 return 3;
    	 else
    		 return 2;
     }
     
     
     
    public static final short getRightIconX(){
    	 if(Settings.screenHeight==320)
    		 return Layout.rightIconXOffset;
    	 else
    		 return Layout.rightIconXOffsetSmall;
     }
     
     
     
     public static final byte getMapAreaHeight(){
    	 if(Settings.screenHeight==320)
    		 return 122;
    	 else
    		 return 79;
     }
     
     
     /**
      * Unlike the icon getters this has no border term: the width minus 12, or minus 6.
      */
     public static final short getDownArrowX(){
    	 if(Settings.screenHeight==320)
    		 return Layout.leftIconXOffset;
    	 else
    		 return Layout.leftIconXOffsetSmall;
     }
     
     public static final short getMapBarHeight(){
    	 if(Settings.screenHeight==320)
    		 return 131;
    	 else
    		 return 100;
     }
     
     public static final byte getItemHeightSmall(){
    	 if(Settings.screenHeight==320)
    		 return 60;
    	 else
    		 return 44;
     }
     
     public static final byte getBarHeight(){
    	 if(Settings.screenHeight==320)
    		 return 68;
    	 else
    		 return 49;
     }
     
     /**
      * Both values are negative: -185, or -135.
      */
     public static final short getSpeedOffsetX(){
    	 if(Settings.screenHeight==320)
    		 return -185;
    	 else
    		 return -135;
     }
     
     public static final byte getIconSize(){
    	 if(Settings.screenHeight==320)
    		 return 36;
    	 else
    		 return 27;
     }
     
     public static final byte getLabelWidth(){
    	 if(Settings.screenHeight==320)
    		 return 48;
    	 else
    		 return 36;
     }
     
     public static final byte getGaugeInset(){
    	 if(Settings.screenHeight==320)
    		 return 14;
    	 else
    		 return 11;
     }
     
     public static final byte getStatusBarHeight(){
    	 if(Settings.screenHeight==320)
    		 return 119;
    	 else
    		 return 87;
     }
     
     public static final byte getTextBoxHeight(){
    	 if(Settings.screenHeight==320)
    		 return 68;
    	 else
    		 return 49;
     }
    
     
     public static final byte getTextOffsetY(){
    	 if(Settings.screenHeight==320)
    		 return 49;
    	 else
    		 return 38;
     }
     
     public static final byte getDialogHeight(){
    	 if(Settings.screenHeight==320)
    		 return 108;
    	 else
    		 return 81;
     }
     
     public static final short getMapWidth(){
    	 if(Settings.screenHeight==320)
    		 return 354;
    	 else
    		 return 260;
     }
     
     public static final short getMapHeight(){
    	 if(Settings.screenHeight==320)
    		 return 219;
    	 else
    		 return 151;
     }
     
     /**
      * Margins for 320-high and other screens: tiny 3/2, mini 6/3, small 15/10, large 20/15.
      */
     public static final byte getMarginSmall(){
    	 if(Settings.screenHeight==320)
    		 return 15;
    	 else
    		 return 10;
     }
     
     
     public static final byte getMarginTiny(){
    	 if(Settings.screenHeight==320)
    		 return 3;
    	 else
    		 return 2;
     }
     
     public static final byte getMarginLarge(){
    	 if(Settings.screenHeight==320)
    		 return 20;
    	 else
    		 return 15;
     }
     
     public static final byte getMarginMini(){
    	 if(Settings.screenHeight==320)
    		 return 6;
    	 else
    		 return 3;
     }
     
     public static final byte getPaddingSmall(){
    	 if(Settings.screenHeight==320)
    		 return 6;
    	 else
    		 return 6;
     }
     
     /**
      * ControlScreen subtracts this in its tap test, so -3 moves the button row 3 pixels lower on
      * smaller screens.
      */
     public static final short getTopOffset(){
    	 if(Settings.screenHeight==320)
    		 return 0;
    	 else
    		 return -3;
     }
     
    /**
     * 5 plus the row height on 320-high screens, 2 plus it otherwise.
     */
    public static final short getTabTopY(){
	    if(Settings.screenHeight==320)
	   		 return Layout.tabTopY;
	   	else 
	   		 return Layout.tabTopYSmall;
	    }
	   
	    public static final short getTabHeight(){
	    	 if(Settings.screenHeight==320)
	    		 return 29;
	    	 else
	    		 return 21;
	     }
	    
	    /**
	     * The arrow paths depend on height only; touchScreen plays no part, unlike the icon
	     * sheets.
	     */
	    public static final String getUpArrowPath(){
	    	if(Settings.screenHeight==320)
	    			return Layout.upArrow240Path;
	    		else
	    			return Layout.upArrow176Path;
	    	
	    }
	    
	    
	    public static final String getDownArrowPath(){
	    	 if(Settings.screenHeight==320)
	    			return Layout.downArrow240Path;
	    		else
	    			return Layout.downArrow176Path;
	     }
	    
	    /**
	     * On 320-high screens the choice also depends on Settings.touchScreen. Other screens always
	     * get the 176 path.
	     */
	    public static final String getRunningIconPath(){
		     if(Settings.screenHeight==320)
		     {
		    	 if(Settings.touchScreen)
		    	 return Layout.runningIconsSymbianPath;
		    	 else
		    	    	 return Layout.runningIcons240Path;		    		 
		     }
		    	
		    else
		    		return Layout.runningIcons176Path;
	    }
	    
	    /**
	     * Chooses the same way as getRunningIconPath: the Symbian sheet on 320-high touch screens,
	     * the 240x320 sheet on other 320-high screens, and the 176x220 sheet on every other
	     * height.
	     */
	    public static final String getRouteIconPath(){
	    	if(Settings.screenHeight==320)
	    	{
	    		if(Settings.touchScreen)
	    			return Layout.routeIconsSymbianPath;
	    			   		
	    		else
	    			return Layout.routeIcons240Path;
	    	}
	    	
	    	else
	    		return Layout.routeIcons176Path;	    	 
	    }
	    
	    /**
	     * ControlScreen centres a panel of this width and hit-tests its first and last
	     * getLinkWidth pixels inside a bottom row getButtonHeight tall.
	     */
	    public static final int getMapPanelWidth(){
	    	  if(Settings.screenHeight==320)
		    		return 97;
		    	else
		    		return 72;
	    	
	    }
	    
	    public static final int getButtonHeight(){
	    	 if(Settings.screenHeight==320)
	    		 return 37;
	    	 else
	    		 return 27;	    	 		
	    }
	    
	    public static final int getLinkWidth(){
	    	 if(Settings.screenHeight==320)
	    		 return 20;
	    	 else
	    		 return 15;	    	 		
	    }
	    
	
	    	    
	public static final byte getContentOffset(){
    	 if(Settings.screenHeight==320)
    		 return 95;
    	 else
    		 return 64;	    	 		
	}
	    
    static {
         
         Math.abs(2 - LayoutMetrics.getBorderWidth());
        // Each path is the resolution directory followed by a file name, built once when the class
        // loads.
        runningIcons240Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_running_2_icons240x320.png"));
         runningIcons176Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_running_2_icons176x220.png"));
         routeIcons240Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_route_2_icons240x320.png"));
         routeIcons176Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_route_2_icons176x220.png"));
         runningIconsSymbianPath = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_running_2_icons240X320_Symbian.png"));
         routeIconsSymbianPath = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Nav_route_2_icons240X320_Symbian.png"));
         upArrow240Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Up_arrow_240x320.png"));
         upArrow176Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Up_arrow_176x220.png"));
         downArrow240Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Down_arrow_240x320.png"));
        downArrow176Path = String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("Down_arrow_176x220.png"));
         
     }
 
 }
