/*
 * Tests ActivityRecorder's lap limit on a recorder over a fresh results folder, and a
 * TrainingSession that is started, stopped and started again before fixes reach it through its
 * ConnectionListener. The second test sets the emulator, file root, screen size and layer origin
 * first, because the session and WorkoutScreen are built on them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The recorder's rules: at most 99 laps; a controller started again records again. */
public class RecorderTest {

    private static ActivityRecorder recorder() throws Exception {
        return new ActivityRecorder(new Cursor(new Track(new Session(TestFiles.folder("results")))), new Reporter());
    }

    @Test
    public void atMost99Laps() throws Exception {
        ActivityRecorder r = recorder();
        r.start();
        for (int i = 0; i < 100; i++) {
            assertTrue(r.addLap());
        }
        // All 100 calls returned true, yet the index stops at 99 while getLapTotal reports 100, so
        // index and total differ by one.
        assertEquals(99, r.getLapIndex());
        assertFalse(r.addLap());
        assertEquals(100, r.getLapTotal());
    }

    @Test
    public void startAfterStopTakesTheManagersFixesAgain() throws Exception {
        TestFiles.emulator(new String[] {"--rms", "memory"});
        TestFiles.root();
        Settings.screenWidth = 240;
        Settings.screenHeight = 320;
        LayerManager.setOrigin(240, 320);
        ConnectionListener manager = new ConnectionListener();
        Reporter reporter = new Reporter();
        TrainingSession c = new TrainingSession(manager, new Track(new Session(TestFiles.folder("results"))), reporter);
        reporter.session = c;
        WorkoutScreen.init(c);
        c.start();
        c.stop();
        c.start();
        // two fixes 0.001 degrees of latitude (111 m) apart
        for (int i = 0; i < 2; i++) {
            LocationFix fix = new LocationFix();
            fix.point = new GeoPoint(13.4, 52.5 + 0.001 * i);
            manager.onFix(fix, null);
        }
        // Counting the full 111 m shows that the second start hooked the listener's fixes into the
        // session again.
        assertEquals(111, c.getDistance(), 1);
    }
}
