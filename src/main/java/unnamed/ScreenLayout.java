package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Layout constants for screens, icons, and navigation elements.
 */
public final class ScreenLayout {
   /**
    * All margins derive from the screen width when the class is loaded, so Settings.screenWidth
    * must be set before the first use. With a width of 240, the large margins are 194 and the
    * small ones are 208.
    */
   private static final int topMarginLarge = Settings.screenWidth - 46;  // top margin for large screens
   private static final int topMarginSmall = Settings.screenWidth - 32;  // top margin for small screens
   private static final int bottomMarginLarge = Settings.screenWidth - 46;  // bottom margin for large screens
   private static final int bottomMarginSmall = Settings.screenWidth - 32;  // bottom margin for small screens
   private static final int leftMarginLarge = Settings.screenWidth - 46;  // left margin for large screens
   private static final int rightMarginLarge = Settings.screenWidth - 46;  // right margin for large screens
   /**
    * This gap also depends on ListLayout footer height at class load, and both screen sizes use the
    * same value.
    */
   private static final int sideGapA = 89 - ListLayout.getListTop();  // side gap offset on large screens
   private static final int sideGapB = 89 - ListLayout.getListTop();  // side gap offset on small screens
   private static final int innerMarginLarge = Settings.screenWidth - 46;  // inner margin on large screens
   private static final int innerMarginSmall = Settings.screenWidth - 32;  // inner margin on small screens
   private static int paddingX = 5;  // horizontal input padding
   private static int paddingY = 5;  // vertical input padding
   /**
    * The content offsets add 5 to the padding once, at load. Changing the padding later does not
    * move them.
    */
   private static int contentX = 5 + paddingX;  // horizontal content offset
   private static int contentY = 5 + paddingY;  // vertical content offset
   private static int barHeight = 35;  // bar height on large screens
   private static int barWidth = 26;  // bar height on small screens

   static {
      // Built but never stored
      new StringBuffer().append(Settings.getResolutionDir()).append("New_L_arrow_240x320.png").toString();
      new StringBuffer().append(Settings.getResolutionDir()).append("New_R_arrow_240x320.png").toString();
      new StringBuffer().append(Settings.getResolutionDir()).append("New_L_arrow_176x220.png").toString();
      new StringBuffer().append(Settings.getResolutionDir()).append("New_R_arrow_176x220.png").toString();
   }

   /**
    * The image paths are fixed when the class loads, using the resolution directory at that
    * moment.
    */
   private static final String arrowImagePath = new StringBuffer().append(Settings.getResolutionDir()).append("Arrows_240x320.png").toString();  // path to arrow image. 240x320
   private static final String arrowImagePathSmall = new StringBuffer().append(Settings.getResolutionDir()).append("Arrows_176x220.png").toString();  // path to arrow image. 176x220
   private static final String arrowImagePathSymbian = new StringBuffer().append(Settings.getResolutionDir()).append("Arrows_240x320_Symbian.png").toString();  // path to arrow image. 240x320 Symbian

   /** Get the height for a row based on screen size. */
   public static final int getRowHeight() {
      // Every getter treats a height of exactly 320 as the large layout, and any other height as
      // the small one.
      if(Settings.screenHeight == 320) {
         return 23;
      } else {
         return 16;
      }
   }

   /** Get the height of the title bar. */
   public static final int getTitleHeight() {
      if(Settings.screenHeight == 320) {
         return 63;
      } else {
         return 26;
      }
   }

   /** Get the top margin height. */
   public static final int getTopMargin() {
      if(Settings.screenHeight == 320) {
         return topMarginLarge;
      } else {
         return topMarginSmall;
      }
   }

   /** Get the left label width. */
   public static final int getLabelWidth() {
      if(Settings.screenHeight == 320) {
         return 29;
      } else {
         return 21;
      }
   }

   /** Get the bar height */
   public static final int getBarHeight() {
      if(Settings.screenHeight == 320) {
         return barHeight;
      } else {
         return barWidth;
      }
   }

   /** Get the icon height */
   public static final int getIconHeight() {
      if(Settings.screenHeight == 320) {
         return 23;
      } else {
         return 16;
      }
   }

   /** Get the panel height */
   public static final int getPanelHeight() {
      if(Settings.screenHeight == 320) {
         return 32;
      } else {
         return 23;
      }
   }

   /** Get the bottom margin height. */
   public static final int getBottomMargin() {
      if(Settings.screenHeight == 320) {
         return bottomMarginLarge;
      } else {
         return bottomMarginSmall;
      }
   }

   /** Get the panel width */
   public static final int getPanelWidth() {
      if(Settings.screenHeight == 320) {
         return 129;
      } else {
         return 96;
      }
   }

   /** Get the horizontal margin. */
   public static final int getMarginX() {
      if(Settings.screenHeight == 320) {
         return 23;
      } else {
         return 16;
      }
   }

   /** Get the scroll step size */
   public static final int getScrollStep() {
      if(Settings.screenHeight == 320) {
         return 3;
      } else {
         return 2;
      }
   }

   /** Get the button panel height */
   public static final int getButtonHeight() {
      if(Settings.screenHeight == 320) {
         return 23;
      } else {
         return 23;
      }
   }

   /** Get the inner element gap. */
   public static final int getInnerGap() {
      if(Settings.screenHeight == 320) {
         return sideGapA;
      } else {
         return sideGapB;
      }
   }

   /** Get the item spacing value */
   public static final int getItemSpacing() {
      if(Settings.screenHeight == 320) {
         return 66;
      } else {
         return 49;
      }
   }

   /** Get the inner bottom margin. */
   public static final int getBottomGap() {
      if(Settings.screenHeight == 320) {
         return innerMarginLarge;
      } else {
         return innerMarginSmall;
      }
   }

   /** Get the footer height */
   public static final int getFooterHeight() {
      if(Settings.screenHeight == 320) {
         return 63;
      } else {
         return 47;
      }
   }

   /** Get the list area height */
   public static final int getListHeight() {
      if(Settings.screenHeight == 320) {
         return 120;
      } else {
         return 80;
      }
   }

   /** Get the small value gap */
   public static final int getSmallGap() {
      if(Settings.screenHeight == 320) {
         return 4;
      } else {
         return 2;
      }
   }

   /** Get the indicator width */
   public static final int getIndicatorWidth() {
      if(Settings.screenHeight == 320) {
         return 10;
      } else {
         return 10;
      }
   }

   /** Get the cursor width */
   public static final int getCursorWidth() {
      if(Settings.screenHeight == 320) {
         return 7;
      } else {
         return 7;
      }
   }

   /** Get the arrow image path. */
   public static final String getArrowImagePath() {
      if(Settings.screenHeight == 320) {
         // On large screens, the touchScreen setting picks the Symbian arrow image.
         if(Settings.touchScreen) {
            return arrowImagePathSymbian;
         } else {
            return arrowImagePath;
         }
      } else {
         return arrowImagePathSmall;
      }
   }

   /**
    * Get the x of the tab/page bar with the arrow image: the bar, getTopMargin() plus two
    * getTextOffset() wide, is centred, which gives 6 on 240-wide and 4 on 176-wide screens.
    */
   public static final int getTabBarX() {
      return getRowHeight() - getTextOffset();
   }

   /** Get the top of the scrolling rows under the tab bar (the same as a Widget's top). */
   public static final int getTabListTop() {
      return getPanelHeight() + getTitleHeight();
   }

   /** Get the height of the scrolling rows, down to the soft-key bar, less one row gap. */
   public static final int getTabListHeight() {
      return Settings.screenHeight - LayoutMetrics.getHeaderHeight() - getTabListTop() - getScrollStep();
   }

   /** Get the text offset */
   public static final int getTextOffset() {
      if(Settings.screenHeight == 320) {
         return 17;
      } else {
         return 12;
      }
   }

   /** Get the line height */
   public static final int getLineHeight() {
      if(Settings.screenHeight == 320) {
         return 26;
      } else {
         return 20;
      }
   }

   private static final Font smallFont;  // font for large screens
   private static final Font defaultFont;  // font for small screens

   /** Get the font for the current screen size */
   public static final Font getFont() {
      if(Settings.screenHeight == 320) {
         return smallFont;
      } else {
         return defaultFont;
      }
   }

   static {
      // Both fonts are created with the same arguments, so getFont gives matching fonts on either
      // screen size.
      smallFont = Font.getFont(0, 1, 0);
      defaultFont = Font.getFont(0, 1, 0);
   }
}
