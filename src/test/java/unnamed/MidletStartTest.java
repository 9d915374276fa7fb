package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

import com.sonyericsson.app.sports2.Sports2Midlet;

/**
 * The program starts and exits (issue 5). The MIDlet runs in a JVM of its own (its statics, the
 * soft-key layout and the event thread would otherwise mix with the other tests); OnDevice holds
 * the steps that run there, in order.
 */
public class MidletStartTest {

    @Test(timeout = 120000)
    public void startsShowsTheMenuGetsGpsAndExits() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dmicroedition.platform=MicroEmulator",
                "-cp", cp, "org.junit.runner.JUnitCore", OnDevice.class.getName()).redirectErrorStream(true).start();
        final InputStream in = p.getInputStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        Thread reader = new Thread() {
            public void run() {
                try {
                    byte[] b = new byte[4096];
                    for (int n; (n = in.read(b)) > 0;) out.write(b, 0, n);
                } catch (Exception e) {
                }
            }
        };
        reader.start();
        boolean ended = p.waitFor(100, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        reader.join(5000);
        String log = out.toString(); System.out.println(log);
        int from = 0;
        assertTrue("the MIDlet's JVM hung:\n" + tail(log), ended);
        assertEquals(from < 0 ? tail(log) : log.substring(from), 0, p.exitValue());
    }

    private static String tail(String s) {
        return s.length() > 4000 ? s.substring(s.length() - 4000) : s;
    }

    /** Runs in the MIDlet's JVM: the real MIDlet on the headless device, files in TestFiles. */
    @FixMethodOrder(MethodSorters.NAME_ASCENDING)
    public static class OnDevice {
        static Common emulator;
        static final Vector fixes = new Vector();
        static final Vector sources = new Vector();
        static final GestureListener collector = new GestureListener() {
            public void dispatchEvent(LocationFix fix, FixSource source) {
                fixes.addElement(fix); System.out.println(fix.timestamp+" FIX "+System.currentTimeMillis());
                sources.addElement(source);
            }
            public void onTap(FixSource s) { System.out.println(System.currentTimeMillis()+" onTap"); }
            public void onRelease(FixSource s) { System.out.println(System.currentTimeMillis()+" onRelease"); }
            public void onHold(FixSource s) { System.out.println(System.currentTimeMillis()+" onHold"); }
            public void onDrag(FixSource s) { System.out.println(System.currentTimeMillis()+" onDrag"); }
            public void onDragEnd(FixSource s) { System.out.println(System.currentTimeMillis()+" onDragEnd"); }
            public void onFlick(FixSource s) { System.out.println(System.currentTimeMillis()+" onFlick"); }
            public void onCancel(FixSource s) { System.out.println(System.currentTimeMillis()+" onCancel"); }
        };

        static String sentence(String body) {
            int sum = 0;
            for (int i = 0; i < body.length(); i++) sum ^= body.charAt(i);
            return "$" + body + "*" + Integer.toHexString(0x100 | sum).substring(1).toUpperCase() + "\r\n";
        }

        static void write(String url, String text) throws Exception {
            FileConnection f = (FileConnection) Connector.open(url);
            f.create();
            OutputStream o = f.openOutputStream();
            o.write(text.getBytes("US-ASCII"));
            o.close();
            f.close();
        }

        static void mkdir(String url) throws Exception {
            FileConnection f = (FileConnection) Connector.open(url);
            if (!f.exists()) f.mkdir();
            f.close();
        }

        /** Polls the condition until it holds, at most ms milliseconds. */
        interface Condition { boolean holds(); }

        static void await(String what, long ms, Condition c) throws Exception {
            long end = System.currentTimeMillis() + ms;
            while (!c.holds()) {
                assertTrue(what, System.currentTimeMillis() < end);
                Thread.sleep(50);
            }
        }

        /** A soft key, once no slide blocks input. */
        static void key(int code) throws Exception {
            await("a slide never ended", 5000, new Condition() {
                public boolean holds() { return LayerManager.allLayersReady(); }
            });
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
            Headless headless = new Headless();
            Field f = Headless.class.getDeclaredField("emulator");
            f.setAccessible(true);
            emulator = (Common) f.get(headless);
            List<String> params = new ArrayList<String>();
            params.add("--usesystemclassloader");
            params.add(Sports2Midlet.class.getName());
            emulator.initParams(params,
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
            // The emulator-mode marker and the NMEA log where the MIDlet looks for them: 52.5 N,
            // 13.4 E, HDOP 0.9, 20 s at 2 Hz (at its end the log restarts with a new session).
            String root = TestFiles.root();
            write(root + "iam_a_mule", "");
            mkdir(root + "other/");
            mkdir(root + "other/sports2/");
            StringBuffer log = new StringBuffer();
            for (int i = 10; i < 50; i++) {
                log.append(sentence("GPRMC,1200" + i + ".00,A,5230.000,N,01324.000,E,000.0,000.0,121226,,,A"));
                log.append(sentence("GPGSA,A,3,04,05,09,12,,,,,,,,,1.5,0.9,1.2"));
                log.append(sentence("GPGGA,1200" + i + ".00,5230.000,N,01324.000,E,1,08,0.9,40.0,M,46.9,M,,"));
            }
            write(root + "other/sports2/gpsdata.csv", log.toString());
            emulator.initMIDlet(true);
        }

        @Test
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
            assertEquals("loading task: results store", 1.0, Session.getInstance().getStorage().get(1000), 0);
            await("the menu is not on the display", 5000, new Condition() {
                public boolean holds() { return Navigator.getCanvas().isShown(); }
            });
            await("the status bar never showed the menu's title", 5000, new Condition() {
                public boolean holds() { return "Tracker".equals(Hud.currentScreen); }
            });
            // What the device shows of the canvas is the frame drawn, not a blank screen.
            int w = Settings.screenWidth, h = Settings.screenHeight;
            Image shown = Image.createImage(w, h);
            Navigator.getCanvas().paint(shown.getGraphics());
            int[] px = new int[w * h];
            shown.getRGB(px, 0, w, 0, 0, w, h);
            int white = 0;
            for (int i = 0; i < px.length; i++) if ((px[i] & 0xFFFFFF) == 0xFFFFFF) white++;
            assertTrue("the canvas shows a white screen", white < px.length / 2);
        }

        @Test
        public void b_gpsFixesComeFromTheLogThroughTheFilters() throws Exception {
            final ConnectionListener gps = Hud.gpsState;
            gps.addListener(collector);
            await("no fix from the NMEA log", 15000, new Condition() {
                public boolean holds() { return fixes.size() >= 2; }
            });
            LocationFix first = (LocationFix) fixes.elementAt(0);
            LocationFix second = (LocationFix) fixes.elementAt(1);
            assertTrue(sources.elementAt(0) instanceof NmeaTracker);
            assertEquals(52.5, first.point.latitude, 1e-6);
            assertEquals(13.4, first.point.longitude, 1e-6);
            System.out.println("ADDED");
            assertTrue("fixes closer than 2 s are dropped", second.timestamp - first.timestamp >= 2000);
            assertTrue(gps.anyActive());
            assertTrue(gps.anyReady());
            assertEquals("the status bar's accuracy: HDOP x 10", 9, gps.getAverage());
        }

        /** With the user setting on, minimising (MicroEmulator calls pauseApp) pauses the top screen. */
        @Test
        public void c_minimisingPausesTheCurrentScreen() throws Exception {
            final int[] paused = new int[1];
            Screen top = new Screen("top") {
                public boolean onKeyEvent(int key) { return false; }
                public void onCommandSelected(javax.microedition.lcdui.Command c) {}
                public void onStop() { paused[0]++; }
            };
            top.commands[0] = Commands.BACK;
            Navigator.showScreen(top);
            await("not shown", 5000, topIs(top.getClass()));
            MIDletBridge.getMIDletAccess(Sports2Midlet.getInstance()).pauseApp();
            assertEquals("setting off: no pause", 0, paused[0]);
            // UserSettings.load switches the setting off after every load, so it is set here.
            Field setting = UserSettings.class.getDeclaredField("pauseOnMinimize");
            setting.setAccessible(true);
            setting.setByte(UserSettings.getInstance(), (byte) 1);
            MIDletBridge.getMIDletAccess(Sports2Midlet.getInstance()).pauseApp();
            assertEquals(1, paused[0]);
            Navigator.showScreen(Navigator.getMainScreen());
            await("not back at the menu", 5000, topIs(MainMenu.class));
        }

        @Test
        public void d_exitThenNoReturnsToTheMenu() throws Exception {
            key(-7); // Exit
            await("no exit question", 5000, topIs(ExitScreen2.class));
            key(-7); // No
            await("not back at the menu", 5000, topIs(MainMenu.class));
        }

        @Test
        public void e_exitThenYesEndsTheMidlet() throws Exception {
            final Sports2Midlet midlet = Sports2Midlet.getInstance();
            key(-7); // Exit
            await("no exit question", 5000, topIs(ExitScreen2.class));
            key(-5); // Yes
            await("the MIDlet did not end", 10000, new Condition() {
                public boolean holds() { return MIDletBridge.getCurrentMIDlet() != midlet; }
            });
            assertEquals("summary value stored", 1.0, Session.getInstance().getStorage().get(1001), 0);
            assertNull("event thread stopped", Navigator.getMainScreen());
            int count = fixes.size();
            Thread.sleep(2500);
            assertEquals("GPS stopped for the app", count, fixes.size());
        }
    }
}
