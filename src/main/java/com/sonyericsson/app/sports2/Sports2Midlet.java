/*
 * Runs the MIDlet lifecycle around an ad manager. startApp first shows a start ad, and only once
 * the manager's static startMainApp flag is true does it run startMainApp, which builds the app a
 * single time. That build reads device properties into the static Settings and
 * PlatformCapabilities, and creates one ConnectionListener. It runs the LoadingTask on that
 * listener synchronously, then builds the MainMenu, registers four filters and shows the menu.
 * exitApp records a summary entry, resets the listener, stops the event dispatcher and shows an
 * end ad at most once; pauseApp does nothing until the start flag is set.
 */
package com.sonyericsson.app.sports2;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.CommandScreen;
import unnamed.ConnectionListener;
import unnamed.EventDispatcher;
import unnamed.Hud;
import unnamed.LayerManager;
import unnamed.LoadingTask;
import unnamed.MainMenu;
import unnamed.MovingAverageFilter;
import unnamed.Navigator;
import unnamed.GameMode;
import unnamed.PlatformCapabilities;
import unnamed.PointFilter;
import unnamed.Session;
import unnamed.Settings;
import unnamed.SpeedTracker;
import unnamed.StationaryFilter;
import unnamed.Trackable;
import unnamed.UserSettings;
import unnamed.ViewControl;

public class Sports2Midlet extends MIDlet {
    
    /**
     * Set by the constructor, so getInstance returns null only before the MIDlet object exists.
     */
    private static Sports2Midlet instance;
    private Display display;
    /**
     * Guards startMainApp: the platform may call startApp again after a pause, and without this
     * flag the whole app would be built a second time.
     */
    private boolean appStarted;
    /**
     * screenManager and mainCanvas both hold the same MainMenu, seen through two types.
     */
    private CommandScreen screenManager;
    private ViewControl mainCanvas;
    /**
     * Stays null until initialize runs; exitApp checks for that before resetting it.
     */
    private ConnectionListener gps;
    
    public Sports2Midlet() {
        constructorMainApp();
    }

    public static Sports2Midlet getInstance() {
        return instance;
    }

    public void startMainApp() throws MIDletStateChangeException {
        if (appStarted) {
            return;
        }
        appStarted = true;
        // NORM_PRIORITY is 5, so the calling thread runs at 8, below MAX_PRIORITY of 10.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 3);
        GameMode.setLevel((byte) 3);
        initialize();
    }

    /**
     * Order matters: capabilities and screen size must be known before loading, and the loader
     * needs gps before screens are built on it.
     */
    private void initialize() {
        display = Display.getDisplay(this);
        detectCapabilities();
        initLocaleAndStorage();
        gps = new ConnectionListener();
        runLoader();
        initScreens();
        showMainScreen();
    }

    private static void detectCapabilities() {
        // Ends true only when the location API version property is present, and false otherwise.
        PlatformCapabilities.locationSupported = false;
        if (System.getProperty("microedition.location.version") != null) {
            PlatformCapabilities.locationSupported = true;
        }
        String m2gVersion;
        if((m2gVersion = System.getProperty("microedition.m2g.version"))!=null){
            try {
                double ver = Double.parseDouble(m2gVersion);
            } catch (NumberFormatException e) {
            }
        }

    }

    private static void initLocaleAndStorage() {
        Settings.languageCode = null;
        try {
            // A locale such as "en-US" gives the prefix "en". A code shorter than two characters
            // throws inside the try, which leaves languageCode set and languagePrefix untouched.
            Settings.languageCode = System.getProperty("microedition.locale");
            if (Settings.languageCode != null) {
                Settings.languagePrefix = Settings.languageCode.substring(0, 2);
            }
        } catch (Exception ex) {
        }
        Settings.emulatorMode = false;
        String platform = System.getProperty("microedition.platform").toLowerCase();
        String javaPlatform;
        // With no vendor platform property the value "jp6" is used; otherwise the property is kept
        // in lower case for the checks below.
        if ((javaPlatform = System.getProperty("com.sonyericsson.java.platform")) == null) {
            Settings.javaPlatform = "jp6";
        } else {
            Settings.javaPlatform = javaPlatform.toLowerCase();
        }
        // Only platform strings containing "jp-6" or "jp-7" get 2 soft keys; the "jp6" fallback has no
        // hyphen, so it gets 3.
        if (Settings.javaPlatform.indexOf("jp-6") > -1 || Settings.javaPlatform.indexOf("jp-7") > -1) {
            Settings.softKeyCount = 2;
        } else {
            Settings.softKeyCount = 3;
        }
        // emulatorMode becomes true only when the marker file exists; any IOException is printed
        // and leaves it false.
        try {
            FileConnection emuFile = (FileConnection) Connector.open(Settings.getTestMarkerPath());
            if (emuFile.exists()) {
                Settings.emulatorMode = true;
            }
            emuFile.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Full screen is switched on before the size is read, so the stored width and height are
        // those taken in full-screen mode.
        Navigator.setFullScreen(true);
        Settings.screenWidth = (short) Navigator.getScreenWidth();
        Settings.screenHeight = (short) Navigator.getScreenHeight();
    }

    /**
     * run() is called directly, not on a new Thread, so all loading ends before initScreens uses
     * the listener.
     */
    private void runLoader() {
        LoadingTask loader = new LoadingTask(gps);
        loader.run();
    }

    private void initScreens() {
        EventDispatcher.start();
        Navigator.setMidlet(this);
        LayerManager.setOrigin(Settings.screenWidth, Settings.screenHeight);
        MainMenu mainScreen;
        // The menu gets the same listener that the filters are added to and that Hud reads.
        screenManager = mainScreen = new MainMenu(gps);
        mainCanvas = mainScreen;
        // Built inactive, sized to the full screen at origin 0,0; showMainScreen then hands it to
        // Navigator and LayerManager.
        mainScreen.setActive(false);
        mainCanvas.setWidth(Settings.screenWidth);
        mainCanvas.setHeight(Settings.screenHeight);
        mainCanvas.setX(0);
        mainCanvas.setY(0);
        // Filters are added in this order, which is the order in which gps runs them on each
        // fix.
        gps.addFilter(new MovingAverageFilter());
        gps.addFilter(new PointFilter());
        gps.addFilter(new SpeedTracker());
        gps.addFilter(new StationaryFilter());
        Hud.gpsState = gps;
    }

    private void showMainScreen() {
        Navigator.showScreen(screenManager);
        LayerManager.activateLayer(mainCanvas);
        // The Display shows the Navigator's canvas rather than the MainMenu object itself.
        display.setCurrent(Navigator.getCanvas());
        ((Trackable) mainCanvas).setAtRest(true);
    }

    public void pauseMainApp() {
        if (UserSettings.getInstance().isPauseOnMinimize()) {
            Navigator.pauseCurrentScreen();
        }
    }

    public void hideNotify() {
        if (UserSettings.getInstance().isPauseOnMinimize()) {
            // Goes through pauseApp, so the start-flag check there applies here too.
            pauseApp();
        }
    }

    public void showNotify() {
    }

    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        exitApp();
    }

    public void exitApp() {
        // Writes 1.0 under key 1001 in the session summary and calls notifyChanged before any
        // shutdown step.
        Session.getInstance().getSummary().put(1001, 1.0);
        Session.getInstance().getSummary().notifyChanged();
        // Destroyed during the start ad, the app body and its gps were never built.
        if (gps != null) gps.resetAll();
        EventDispatcher.stop();
            // Kept in a static field so the ad manager below receives this MIDlet.
            vservMidlet = Sports2Midlet.this;
        // A second exitApp call still resets the listener and stops the dispatcher, but returns
        // here without building another end ad.
        if(isEndInstanceRunning) return;
        isEndInstanceRunning = true;
        // A fresh table replaces the start ad's table; it holds the same eight keys with the end
        // template instead of the start one.
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true");
        VservManager vserv = new VservManager(vservMidlet, configHashTable);
        vserv.showAtEnd();
    }

    public void pauseApp() {
         // While the manager's startMainApp flag is false, pausing is skipped entirely.
         if (!VservManager.startMainApp) return;
        pauseMainApp();
    }

    public void constructorMainApp() {
        this.instance = this;
        appStarted = false;
    }
    // Vserv Code Starts Here
    static Hashtable configHashTable;
    static MIDlet vservMidlet;
    /**
     * Each flag lets its ad be set up once; neither is reset in this class.
     */
    static boolean isStartInstanceRunning = false;
    static boolean isEndInstanceRunning = false;
    
    protected void startApp() throws MIDletStateChangeException {
        // Once the manager's flag is true, every later startApp goes straight to startMainApp,
        // whose own guard keeps the build to one run.
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }
        // Repeated startApp calls while the flag is still false return here, so only one start ad
        // is created.
        if(isStartInstanceRunning) return;
        isStartInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");
        VservManager vserv = new VservManager(this, configHashTable);
        vserv.showAtStart();
        
    }
    //Vserv Code Ends Here

}
