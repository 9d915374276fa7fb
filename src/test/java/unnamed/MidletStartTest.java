package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestFiles.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import com.sonyericsson.app.sports2.Sports2Midlet;

/**
 * The program starts and exits: the real MIDlet on MicroEmulator's headless device, its
 * files in TestFiles; the steps run in order (the pom gives each test class its own JVM).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletStartTest {
    static Common emulator;
    /**
     * Parallel to sources: element i of each comes from the same onFix call.
     */
    static final Vector fixes = new Vector();
    static final Vector sources = new Vector();
    /**
     * Only fixes are kept; the other events are ignored.
     */
    static final GestureListener collector = new GestureListener() {
        public void onFix(LocationFix fix, FixSource source) {
            fixes.addElement(fix);
            sources.addElement(source);
        }
        public void onSourceStarted(FixSource s) {}
        public void onSourceStopped(FixSource s) {}
        public void onFixAcquired(FixSource s) {}
        public void onFixLost(FixSource s) {}
        public void onAccuracyGood(FixSource s) {}
        public void onAccuracyPoor(FixSource s) {}
        public void onAccuracyChanged(FixSource s) {}
    };

    /** A soft key, once no slide blocks input. */
    static void key(int code) throws Exception {
        // Waits up to 5 s for every layer to be ready; a key sent earlier would meet a slide still
        // running.
        await("a slide never ended", 5000, new Condition() {
            public boolean holds() { return LayerManager.allLayersReady(); }
        });
        // Press and release, as the device sends a key.
        Navigator.getCanvas().keyPressed(code);
        Navigator.getCanvas().keyReleased(code);
    }

    static Condition topIs(final Class type) {
        return new Condition() {
            public boolean holds() { return type.isInstance(Navigator.getCurrentScreen()); }
        };
    }

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("microedition.platform", "MicroEmulator"); // as the emulator gives it
        // With --usesystemclassloader the MIDlet's classes come from the test's class path, so
        // Navigator, Hud and Settings here are the MIDlet's own.
        emulator = TestFiles.emulator(new String[] {"--usesystemclassloader", Sports2Midlet.class.getName()});
        // The emulator-mode marker and the NMEA log where the MIDlet looks for them: 52.5 N,
        // 13.4 E, HDOP 0.9, 20 s at 2 Hz (at its end the log restarts with a new session).
        String root = TestFiles.root();
        // Only its presence counts; the file is empty.
        write(root + "iam_a_mule", "");
        // JSR-75 mkdir makes one level, so each parent is made first.
        mkdir(root + "other/");
        mkdir(root + "other/sports2/");
        StringBuffer log = new StringBuffer();
        // i from 10 keeps the seconds two digits: times 120010.00 to 120049.00, 40 epochs of RMC,
        // GSA and GGA.
        for (int i = 10; i < 50; i++) {
            // 5230.000,N is 52 degrees 30 minutes, 52.5; 01324.000,E is 13 degrees 24 minutes,
            // 13.4.
            log.append(sentence("GPRMC,1200" + i + ".00,A,5230.000,N,01324.000,E,000.0,000.0,121226,,,A"));
            // The last three fields are PDOP 1.5, HDOP 0.9 and VDOP 1.2; HDOP 0.9 gives the status
            // bar's 9 below.
            log.append(sentence("GPGSA,A,3,04,05,09,12,,,,,,,,,1.5,0.9,1.2"));
            log.append(sentence("GPGGA,1200" + i + ".00,5230.000,N,01324.000,E,1,08,0.9,40.0,M,46.9,M,,"));
        }
        write(root + "other/sports2/gpsdata.csv", log.toString());
        // Started only once the files exist.
        emulator.initMIDlet(true);
    }

    @Test(timeout = 30000)
    public void a_startsAtTheMainMenu() throws Exception {
        await("no main menu", 15000, new Condition() {
            public boolean holds() { return Navigator.getMainScreen() instanceof MainMenu; }
        });
        MainMenu menu = (MainMenu) Navigator.getMainScreen();
        assertSame(menu, Navigator.getCurrentScreen());
        assertEquals(3, menu.itemList.size());
        assertSame(MainMenu.startTrainingItem, menu.itemList.getItem(0));
        assertSame(MainMenu.historyItem, menu.itemList.getItem(1));
        assertSame(MainMenu.settingsItem, menu.itemList.getItem(2));
        assertSame(Commands.SELECT, menu.getCommands()[0]);
        assertSame(Commands.EXIT, menu.getCommands()[1]);
        assertTrue("emulator mode from the marker file", Settings.emulatorMode);
        assertNotNull("loading task: background", LayerManager.getBackground());
        assertEquals("loading task: results store", 1.0, Session.getInstance().getSummary().get(1000), 0);
        await("the menu is not on the display", 5000, new Condition() {
            public boolean holds() { return Navigator.getCanvas().isShown(); }
        });
        await("the status bar never showed the menu's title", 5000, new Condition() {
            public boolean holds() { return "Tracker".equals(Hud.currentScreen); }
        });
        // The canvas's paint shows the whole drawn frame: over white or over black, the same
        // (tried again where the status bar drew a new frame between the two paints).
        int w = Settings.screenWidth, h = Settings.screenHeight;
        int[] a = new int[w * h], b = new int[w * h];
        // Runs once, then up to twice more while the two frames differ.
        for (int i = 0; i < 3 && (i == 0 || !Arrays.equals(a, b)); i++) {
            // A new mutable image is white; the black one is filled with the default colour,
            // black.
            Image white = Image.createImage(w, h), black = Image.createImage(w, h);
            black.getGraphics().fillRect(0, 0, w, h);
            Navigator.getCanvas().paint(white.getGraphics());
            Navigator.getCanvas().paint(black.getGraphics());
            white.getRGB(a, 0, w, 0, 0, w, h);
            black.getRGB(b, 0, w, 0, 0, w, h);
        }
        // Equal pixels on both grounds mean the canvas painted every pixel opaquely.
        assertArrayEquals("the canvas does not show its frame", a, b);
    }

    @Test(timeout = 30000)
    public void b_gpsFixesComeFromTheLogThroughTheFilters() throws Exception {
        final ConnectionListener gps = Hud.gpsState;
        // Added here, so the fixes counted start from this test.
        gps.addListener(collector);
        // Three fixes are awaited because the first may pass before the filters restart.
        await("no fix from the NMEA log", 15000, new Condition() {
            public boolean holds() { return fixes.size() >= 3; }
        });
        LocationFix first = (LocationFix) fixes.elementAt(0);
        assertTrue(sources.elementAt(0) instanceof NmeaTracker);
        assertEquals(52.5, first.point.latitude, 1e-6);
        assertEquals(13.4, first.point.longitude, 1e-6);
        // The filters start afresh on the source's start and fix-on events, which may reach
        // them just after the first fix; then the log's 2 Hz fixes come through 2 s apart.
        long gap = ((LocationFix) fixes.elementAt(2)).timestamp - ((LocationFix) fixes.elementAt(1)).timestamp;
        assertTrue("fixes closer than 2 s are dropped: " + gap, gap >= 2000);
        assertTrue(gps.hasFix());
        assertTrue(gps.isAccurate());
        // HDOP 0.9 x 10 = 9.
        assertEquals("the status bar's accuracy: HDOP x 10", 9, gps.getAverageAccuracy());
    }

    /** With the user setting on, minimising (MicroEmulator calls pauseApp) pauses the top screen. */
    @Test(timeout = 30000)
    public void c_minimisingPausesTheCurrentScreen() throws Exception {
        // An array, so the anonymous screen can count into it.
        final int[] paused = new int[1];
        Screen top = new Screen("top") {
            public boolean onKeyEvent(int key) { return false; }
            public void onCommandSelected(javax.microedition.lcdui.Command c) {}
            public void onPause() { paused[0]++; }
        };
        top.commands[0] = Commands.BACK;
        Navigator.showScreen(top);
        await("not shown", 5000, topIs(top.getClass()));
        // The same call MicroEmulator makes on minimising.
        MIDletBridge.getMIDletAccess(Sports2Midlet.getInstance()).pauseApp();
        assertEquals("setting off: no pause", 0, paused[0]);
        // UserSettings.load switches the setting off after every load, so it is set here.
        Field setting = UserSettings.class.getDeclaredField("pauseOnMinimize");
        setting.setAccessible(true);
        // The field is a byte; 1 turns pausing on.
        setting.setByte(UserSettings.getInstance(), (byte) 1);
        MIDletBridge.getMIDletAccess(Sports2Midlet.getInstance()).pauseApp();
        assertEquals(1, paused[0]);
        // Back to the menu, so the next test starts there.
        Navigator.showScreen(Navigator.getMainScreen());
        await("not back at the menu", 5000, topIs(MainMenu.class));
    }

    @Test(timeout = 30000)
    public void d_exitThenNoReturnsToTheMenu() throws Exception {
        key(-7); // Exit
        await("no exit question", 5000, topIs(ExitConfirm.class));
        // The same key answers No on the question.
        key(-7); // No
        await("not back at the menu", 5000, topIs(MainMenu.class));
    }

    @Test(timeout = 30000)
    public void e_exitThenYesEndsTheMidlet() throws Exception {
        final Sports2Midlet midlet = Sports2Midlet.getInstance();
        key(-7); // Exit
        await("no exit question", 5000, topIs(ExitConfirm.class));
        key(-5); // Yes
        await("the MIDlet did not end", 10000, new Condition() {
            // Ends when the bridge's current MIDlet is no longer this one.
            public boolean holds() { return MIDletBridge.getCurrentMIDlet() != midlet; }
        });
        assertEquals("summary value stored", 1.0, Session.getInstance().getSummary().get(1001), 0);
        assertNull("event thread stopped", Navigator.getMainScreen());
        int count = fixes.size();
        // 2.5 s is longer than the 2 s between fixes, so a running GPS would add at least one.
        Thread.sleep(2500);
        assertEquals("GPS stopped for the app", count, fixes.size());
    }
}
