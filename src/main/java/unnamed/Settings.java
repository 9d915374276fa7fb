package unnamed;

/**
 * Application wide settings.
 * 
 */
public final class Settings {


   // ------------------------------------------------------------------------
   // Static Fields.
   // ------------------------------------------------------------------------


   /** A flag for properly initialized settings. */
   public static boolean initialized = true;

   /** A flag for indicating if in emulator or not. */
   public static boolean emulatorMode;

   /** Tells which width the phone has. */
   public static short screenWidth;

   /** Tells which height the phone has. */
   public static short screenHeight;
   
   /** The number of soft keys: 2 on JP-6 and JP-7 phones, 3 otherwise. */
   public static byte softKeyCount;

   /** The Sony Ericsson Java platform (com.sonyericsson.java.platform), lower case; "jp6" when unset. */
   public static String javaPlatform;

   /** Flag that tells if the phone has a touch screen (pointer events). */
   public static boolean touchScreen = false;
   
   /** Larger bytes free space threshold in bytes. */
   public static int requiredSpaceLarge  =  (200 * 1024); // 200 kb
   
   /** Medium bytes free space threshold in bytes. */
   public static int requiredSpaceMedium =  (100 * 1024); // 100 kb

   /** Small bytes free space threshold in bytes. */
   public static int requiredSpaceSmall  =  ( 30 * 1024); // 30 kb

   /** Smallest / tiniest bytes free space threshold in bytes. */
   public static int requiredSpaceTiny   =  ( 10 * 1024); // 10 kb
   
   /** The first two letters of the locale, e.g. "en". */
   public static String languagePrefix;

   /** Language preference setting. */
   public static String languageCode;
   
   
   
   // ------------------------------------------------------------------------
   // Constructor.
   // ------------------------------------------------------------------------
   

   /**
    * Private construct to prevent class from being instantiated - all methods static
    */
   private Settings() {
      // Intentionally left blank.
   }


   // ------------------------------------------------------------------------
   // Static Methods.
   // ------------------------------------------------------------------------


   /**
    * Get flash root URL.
    * 
    * @return flash root URL
    */
   private static final String getRootUrl() {
	   // The emulator and the device expose different file system roots.
	   String flashRootUrl = null;
      if (emulatorMode) {
         flashRootUrl = "file:///root1/";
      }
      else {
    	  flashRootUrl = "file:///C:/";
      }
      return flashRootUrl;
   }
   

   /**
    * Get path to user settings file.
    * 
    * @return String with path
    */
   public static final String getUserSettingsPath() {
      return getAppDataPath() + "usersettings.txt";
   }


   /**
    * Get path for application data.
    * 
    * @return path for application data
    */
   private static String getAppDataPath() {
      String appDataPath = getRootUrl() + "other/sports2/";
      return appDataPath;
   }


   /**
    * Returns absolute directory path to the directory where results are stored.
    * 
    * @return results directory path including trailing slash
    */
   public static final String getResultsPath() {
      return getAppDataPath() + "results/";
   }


   /**
    * Returns the fixed path of the test marker file.
    * 
    * @return test marker file path
    */
   public static final String getTestMarkerPath() {
      // Always points at the emulator root, whichever mode is active.
      return "file:///root1/iam_a_mule";
   }
   
   
   /**
    * Returns absolute path to the GPS data file.
    * 
    * @return GPS data file path
    */
   public static final String getGpsDataPath() {
      return getRootUrl() + "other/sports2/" + "gpsdata.csv";
   }


   /**
    * Returns path to the resources for respective screen size.
    * 
    * @return resource directory for the screen size
    */
   public static final String getResolutionDir() {
      // For example, a 240 by 320 screen gives "/r240x320/".
      return "/r" + screenWidth + "x" + screenHeight + "/";
   }
    
   
   /**
    * Returns path to the font pixelmaps for respective screen size.
    * 
    * @return font directory for the screen size
    */
   public static final String getFontDir() {
      return "/r" + screenWidth + "x" + screenHeight + "_fonts/";
   }


   /**
    * Returns path to the voices for alarms.
    * 
    * @return dir path including trailing slash.
    */
   public static final String getVoicesPath() {
      return getAppDataPath() + "voices/";
   }
   

   /**
    * Returns true if the screen height is 320.
    * @return true if 320, false else
    */
   public static final boolean isHeight320() {
      boolean height320 = false;

      if (screenHeight == 320) {
         height320 = true;
      }
      return height320;
   }
   
   
	
}
