package unnamed;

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

   public static final byte iconMargin() {
      return Settings.screenHeight == 320?(byte)13:(byte)3;
   }

   /**
    * Values up to 127 fit the byte return; larger sizes such as 214 use short.
    */
   public static final byte rowHeight() {
      return Settings.screenHeight == 320?(byte)96:(byte)67;
   }

   public static final byte footerMargin() {
      return Settings.screenHeight == 320?tallMargin:shortMargin;
   }

   public static final byte headerHeight() {
      return Settings.screenHeight == 320?(byte)75:(byte)64;
   }

   public static final short slotWidth() {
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
}
