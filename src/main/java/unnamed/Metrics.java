package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Layout sizes chosen by screen height: exactly 320 gets the larger set, any other height the
 * smaller one.
 */
public final class Metrics {

   /**
    * Computed once when the class loads; the byte cast wraps any result outside -128 to 127.
    */
   private static final byte tallMargin = (byte)(40 - LayoutMetrics.getBorderWidth());
   private static final byte shortMargin = (byte)(24 - LayoutMetrics.getBorderWidth());

   public static final byte marginLarge() {
      return Settings.screenHeight == 320?(byte)6:(byte)3;
   }

   public static final byte marginMedium() {
      return Settings.screenHeight == 320?(byte)6:(byte)3;
   }

   public static final byte marginSmall() {
      return Settings.screenHeight == 320?(byte)4:(byte)3;
   }

   public static final byte dialogX() {
      return Settings.screenHeight == 320?(byte)13:(byte)3;
   }

   /**
    * Values up to 127 fit the byte return; larger sizes such as 214 use short.
    */
   public static final byte stripY() {
      return Settings.screenHeight == 320?(byte)96:(byte)67;
   }

   public static final byte stripX() {
      return Settings.screenHeight == 320?tallMargin:shortMargin;
   }

   public static final byte dialogY() {
      return Settings.screenHeight == 320?(byte)75:(byte)64;
   }

   public static final short stripWidth() {
      return Settings.screenHeight == 320?(short)125:(short)100;
   }

   public static final short slotHeight() {
      return Settings.screenHeight == 320?(short)55:(short)44;
   }

   public static final short panelWidth() {
      return Settings.screenHeight == 320?(short)214:(short)170;
   }

   public static final short panelHeight() {
      return Settings.screenHeight == 320?(short)123:(short)82;
   }

   public static final short borderWidth() {
      return Settings.screenHeight == 320?(short)7:(short)5;
   }

   /*
    * Text of the message dialog (ProgressScreen), whose box is dialogX, dialogY,
    * panelWidth and panelHeight, with its inner frame borderWidth in.
    */

   /**
    * Height of about three text lines; ProgressScreen compares the wrapped top text with it.
    */
   public static final int menuBarHeight = 3 * (Font.getDefaultFont().getHeight() + 2);

   public static final Font getFont() {
      return Settings.screenHeight == 320
            ? Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)
            : Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   }

   /** Space between two text lines. */
   public static final int getLineSpacing() {
      return LayoutMetrics.getLineGap();
   }

   /** Step from one text line to the next. */
   public static final int getFontLineHeight() {
      return getFont().getHeight() + getLineSpacing();
   }

   /** Wrap width: the inner frame less a small margin on each side. */
   public static final int getMaxWidth() {
      return panelWidth() - 2 * borderWidth() - LayoutMetrics.getBorderWidth() - 2 * marginSmall();
   }

   public static final int getLightColor() {
      return 0xFFFFFF;
   }

   public static final int getDarkColor() {
      return 0x000000;
   }

   /*
    * Number entry panel (DisplayPanel), panelWidth by panelHeight: digit values right-aligned
    * with their unit labels after them. The entry screens move the values to centre them.
    */

   /** Gap between a digit value and its unit label. */
   public static final int getPadding() {
      return Settings.screenHeight == 320 ? 4 : 3;
   }

   /**
    * Inset of the first value's right edge from the panel's right edge: room for its unit label
    * and for the second value with its label.
    */
   public static final int getLeftMargin() {
      return Settings.screenHeight == 320 ? 110 : 85;
   }

   /** Inset of the second value's right edge from the panel's right edge. */
   public static final int getRightMargin() {
      return Settings.screenHeight == 320 ? 60 : 45;
   }

   /** Distance of the values' bottom line from the panel bottom. */
   public static final int getTopMargin() {
      return Settings.screenHeight == 320 ? 30 : 20;
   }
}
