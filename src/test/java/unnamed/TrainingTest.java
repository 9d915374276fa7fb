package unnamed;

import static org.junit.Assert.*;
import static unnamed.TestFiles.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Common;
import org.microemu.cldc.file.FileSystem;

import com.sonyericsson.app.sports2.Sports2Midlet;

/**
 * A training recorded by use: from the main menu through TrainingSession, the
 * recorder and the results store, fed by an NMEA log this test writes. The MIDlet runs in a JVM of
 * its own; OnDevice holds the steps that run there, in order.
 */
public class TrainingTest {

    @Test(timeout = 150000)
    public void trainingWithLapAndPauseIsSaved() throws Exception {
        String java = System.getProperty("java.home") + "/bin/java";
        // Under surefire java.class.path may not list the test classes; surefire.test.class.path
        // does, when set.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process p = new ProcessBuilder(java, "-Djava.awt.headless=true", "-Dmicroedition.platform=MicroEmulator",
                "-cp", cp, "org.junit.runner.JUnitCore", OnDevice.class.getName()).redirectErrorStream(true).start();
        final InputStream in = p.getInputStream();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Drains the child's output, so it never blocks on a full pipe.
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
        // 130 s, under the test's 150 s timeout, so a hung child is killed and its output still
        // reported.
        boolean ended = p.waitFor(130, TimeUnit.SECONDS);
        if (!ended) p.destroyForcibly();
        reader.join(5000);
        String log = out.toString();
        // JUnitCore's failure report starts "There was" or "There were".
        int from = log.indexOf("There w");
        assertTrue("the MIDlet's JVM hung:\n" + tail(log), ended);
        // A failure shows the report when one was printed, otherwise the last of the output.
        assertEquals(from < 0 ? tail(log) : log.substring(from), 0, p.exitValue());
    }

    /** Pace unit 4 is per mile, as its speed and unit label are: 0.3 s/m is 1609 m x 0.3 = 08:02. */
    @Test(timeout = 30000)
    public void paceUnitFourShowsMinutesPerMile() throws Exception {
        TestFiles.emulator(new String[0]);
        TestFiles.root();
        Settings.screenWidth = 176;
        Settings.screenHeight = 220;
        UserSettings.getInstance().speedUnit = 4;
        WorkoutScreen.init(null);
        // 0.3 s/m: 1609 m x 0.3 = 482.7 s = 08:02.
        WorkoutScreen.pace = 0.3f;
        WorkoutScreen.formatPace();
        assertEquals("08:02", WorkoutScreen.text.toString());
    }

    private static String tail(String s) {
        // Keeps only the last 4000 characters.
        return s.length() > 4000 ? s.substring(s.length() - 4000) : s;
    }

    /** Runs in the MIDlet's JVM: the real MIDlet on the headless device, files in TestFiles. */
    @FixMethodOrder(MethodSorters.NAME_ASCENDING)
    public static class OnDevice {
        /** The log runs north along 13.4 E, 0.001' of latitude (1.85 m) per GGA, 2 GGA a second. */
        static final double LAT0 = 52.5, STEP = 0.001 / 60, LON = 13.4;
        /**
         * 40 no-fix GGAs come first, then 400 epochs with a fix.
         */
        static final int EPOCHS = 400, NO_FIX = 40;
        static long started, lapped, paused, resumed, ended;

        static Condition topIs(final Class type) {
            return new Condition() {
                public boolean holds() { return type.isInstance(Navigator.getCurrentScreen()); }
            };
        }

        /** A key as the device sends it, once no slide blocks input; back (-11) acts on repeat. */
        static void key(int code) throws Exception {
            await("a slide never ended", 5000, new Condition() {
                public boolean holds() { return LayerManager.allLayersReady(); }
            });
            Navigator.getCanvas().keyPressed(code);
            // Back acts only on a repeat, so one is sent between press and release.
            if (code == -11) Navigator.getCanvas().keyRepeated(code);
            Navigator.getCanvas().keyReleased(code);
        }

        static TrainingSession session() {
            return WorkoutScreen.dataSource;
        }

        @BeforeClass
        public static void start() throws Exception {
            Common emulator = TestFiles.emulator(new String[] {"--usesystemclassloader", Sports2Midlet.class.getName()});
            String root = TestFiles.root();
            write(root + "iam_a_mule", "");
            mkdir(root + "other/");
            mkdir(root + "other/sports2/");
            StringBuffer log = new StringBuffer();
            for (int i = 0; i < NO_FIX; i++) {
                // Fix quality 0, no satellites, HDOP 99.9: the training starts before any fix.
                log.append(sentence("GPGGA,120000.00,5230.0000,N,01324.0000,E,0,00,99.9,40.0,M,46.9,M,,"));
            }
            for (int i = 0; i < EPOCHS; i++) {
                // "%07.4f" of 30 + 0.001 x i: i = 5 gives "30.0050", so the latitude reads
                // 5230.0050.
                String lat = "52" + String.format(Locale.US, "%07.4f", 30 + 0.001 * i) + ",N,01324.0000,E";
                log.append(sentence("GPRMC,120000.00,A," + lat + ",007.2,000.0,121226,,,A"));
                log.append(sentence("GPGSA,A,3,04,05,09,12,,,,,,,,,1.5,0.9,1.2"));
                log.append(sentence("GPGGA,120000.00," + lat + ",1,08,0.9,40.0,M,46.9,M,,"));
            }
            write(root + "other/sports2/gpsdata.csv", log.toString());
            emulator.initMIDlet(true);
        }

        /** Before the log's first fix: started through the no-GPS question, the training waits. */
        @Test
        public void a0_startWithoutAFixThenEnd() throws Exception {
            await("no main menu", 15000, topIs(MainMenu.class));
            key(-5); // Start training
            await("no no-GPS question", 5000, topIs(NoGpsDialogHandler.class));
            key(-5); // Yes
            // 40 s covers the 40 no-fix GGAs at 2 a second (20 s) with room.
            await("no fix from the NMEA log", 40000, new Condition() {
                public boolean holds() { return Hud.gpsState.hasFix(); }
            });
            await("not on the ready screen", 10000, topIs(RecordingScreen.class));
            Thread.sleep(1000); // the locating pop-up starts sliding out after its screen is gone
            key(-7); // Back
            await("no end-training question", 5000, topIs(DialogController.class));
            key(-5); // Yes
            await("not back at the menu", 10000, topIs(MainMenu.class));
        }

        /** With a fix, the next training starts at once, whatever the last start was. */
        @Test
        public void a_startTrainingFromTheMenu() throws Exception {
            await("no main menu", 15000, topIs(MainMenu.class));
            await("no fix from the NMEA log", 15000, new Condition() {
                public boolean holds() { return Hud.gpsState.hasFix(); }
            });
            key(-5); // Start training
            // With a fix, Start goes straight to the session screen.
            await("training did not start", 10000, topIs(SessionScreen.class));
            started = System.currentTimeMillis();
            assertFalse("the clock runs", session().isPaused());
            assertEquals("opening lap", 1, session().getLapTotal());
        }

        @Test
        public void b_lapThenPauseAndResume() throws Exception {
            Thread.sleep(6000);
            // The lap comes through the command, not a key.
            Navigator.getCurrentScreen().onCommandSelected(Commands.LAP);
            lapped = System.currentTimeMillis();
            await("no lap", 2000, new Condition() {
                public boolean holds() { return session().getLapTotal() == 2; }
            });
            Thread.sleep(4000);
            key(-5); // Pause
            await("not paused", 5000, topIs(ActionListScreen.class));
            paused = System.currentTimeMillis();
            // The elapsed time read here must not move in the next 3 s.
            int held = session().getElapsedMillis();
            Thread.sleep(3000);
            assertEquals("the clock stands while paused", held, session().getElapsedMillis());
            key(-5); // Resume
            await("not resumed", 5000, topIs(SessionScreen.class));
            resumed = System.currentTimeMillis();
        }

        @Test
        public void c_endAndSave() throws Exception {
            Thread.sleep(5000);
            key(-11);
            await("no end-training question", 5000, topIs(DialogController.class));
            ended = System.currentTimeMillis();
            key(-5); // Yes
            await("no result view", 10000, topIs(RecordsMenu.class));
        }

        @Test
        public void d_savedRecordMatchesTheLog() throws Exception {
            Session store = Session.getInstance();
            assertEquals(1, store.getCount(0));
            GpsChannel in = store.getChannel(store.last().getId(), 0);
            Vector laps = new Vector();
            GeoPoint last = null;
            double distance = 0, step = 0, carried = 0;
            int pause = -1, resume = -1, end = -1, at = 0, before = 0;
            // Reads records until null, the end of the track.
            for (ProfileSource p = in.receive(true); p != null; p = in.receive(true)) {
                switch (p.getKind()) {
                    case 'L': laps.addElement(new Integer(p.getTime())); break;
                    // No last point, so the line across the pause is not added to the distance.
                    case 'P': pause = p.getTime(); last = null; break;
                    case 'U': resume = p.getTime(); break;
                    case 'E': end = p.getTime(); break;
                    case 'D':
                        GeoPoint g = p.getLocation();
                        assertEquals("on the logged track", LON, g.longitude, 1e-6);
                        assertTrue("within the log", g.latitude >= LAT0 - 1e-9 && g.latitude <= LAT0 + EPOCHS * STEP);
                        // the first point after the pause only seeds the position; the chart
                        // carries the last speed before the pause over the clock's time from the
                        // last point before the pause to that point
                        if (last != null) distance += step = g.distanceTo(last);
                        else if (pause >= 0) carried = step / (at - before) * (p.getTime() - at);
                        last = g;
                        // Times shift along: at becomes before, this point's time becomes at.
                        before = at;
                        at = p.getTime();
                        break;
                }
            }
            in.close();
            // distance: the log's points while running, the line across the pause left out
            assertTrue(distance > 20 && carried > 0);
            assertEquals("recorded distance", distance, store.getSummary().get(104), 0.01);
            RecordModel view = (RecordModel) ((RecordsMenu) Navigator.getCurrentScreen()).getView();
            // The result view shows the distance rounded to a whole number.
            assertEquals("result view", "" + UnitFormat.roundToInt(distance), shown(row(view.pages[0], 0)));
            ChartSeriesBuilder chart = new ChartSeriesBuilder(store.last().getId(), 1);
            ChartPoint c = null;
            for (ChartPoint q = chart.nextPoint(); q != null; q = chart.nextPoint()) c = q;
            // The chart's last value includes what was carried over the pause.
            assertEquals("distance chart", distance + carried, c.y, 0.01);
            // time in 1/100 s, the pause left out
            long expected = (ended - started) - (resumed - paused);
            assertEquals(expected / 10.0, end, 150);
            assertEquals("recorded time", end, store.getSummary().get(105), 0);
            // The pause and resume marks carry the same clock time.
            assertEquals("the clock held while paused", pause, resume);
            // laps: the opening mark and the one set by Lap
            assertEquals(2, laps.size());
            assertEquals(0, ((Integer) laps.elementAt(0)).intValue());
            // The lap mark may be 1 s (100) off the time Lap was chosen.
            assertEquals((lapped - started) / 10.0, ((Integer) laps.elementAt(1)).intValue(), 100);
        }

        @Test
        public void e_shortStorageAsksFirst() throws Exception {
            key(-7); // Back from the result
            await("not back at the menu", 10000, topIs(MainMenu.class));
            // a volume without the results folder: no free space is found for it
            File empty = File.createTempFile("volume", "");
            empty.delete();
            empty.mkdirs();
            empty.deleteOnExit();
            Map<String, String> config = new HashMap<String, String>();
            config.put("fsRoot", empty.getPath());
            new FileSystem().registerImplementation(config);
            key(-5); // Start training
            await("no limit question", 5000, topIs(LimitDialogHandler.class));
            key(-5); // Yes: with no space at all the start stays blocked
            await("not back at the menu", 5000, topIs(MainMenu.class));
            // Waits 1.5 s to see that no training screen follows.
            Thread.sleep(1500);
            assertTrue(Navigator.getCurrentScreen() instanceof MainMenu);
            // No new record was made.
            assertEquals(1, Session.getInstance().getCount(0));
        }
    }
}
