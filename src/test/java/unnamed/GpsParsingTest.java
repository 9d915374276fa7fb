package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.TestFiles.sentence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

/** NMEA text written here goes through SentenceReader -> NmeaTracker -> the filters. */
public class GpsParsingTest {

    /**
     * Each callback appends one letter in arrival order, so tests can check both which events came
     * and in what order.
     */
    static class Collector implements GestureListener {
        final Vector fixes = new Vector();
        final StringBuffer events = new StringBuffer();
        public void onFix(LocationFix fix, FixSource source) { fixes.addElement(fix); }
        public void onSourceStarted(FixSource source) { events.append('T'); }      // source started
        public void onSourceStopped(FixSource source) { events.append('R'); }  // source stopped
        public void onFixAcquired(FixSource source) { events.append('H'); }     // fix on
        public void onFixLost(FixSource source) { events.append('D'); }     // fix off
        public void onAccuracyGood(FixSource source) { events.append('G'); }  // accuracy good
        public void onAccuracyPoor(FixSource source) { events.append('P'); }    // accuracy poor
        public void onAccuracyChanged(FixSource source) { }
        LocationFix fix(int i) { return (LocationFix) fixes.elementAt(i); }
    }

    /** One second of output. state = RMC status, GSA fix type, GGA quality, e.g. "A31". */
    static String epoch(String state, String lat, String lon, String hdop, String alt, String knots) {
        // Sentences go out as RMC, GSA, GGA, and state needs at least three characters. Every RMC
        // carries the same time, 123519, so the tests that need timing set timestamps by hand.
        return sentence("GPRMC,123519," + state.charAt(0) + "," + lat + "," + lon + "," + knots + ",084.4,230394,003.1,W")
            + sentence("GPGSA,A," + state.charAt(1) + ",04,05,,09,12,,,24,,,,,2.5," + hdop + ",1.2")
            + sentence("GPGGA,123519," + lat + "," + lon + "," + state.charAt(2) + ",08," + hdop + "," + alt + ",M,46.9,M,,");
    }

    static String times(int n, String text) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) b.append(text);
        return b.toString();
    }

    /**
     * Valid in all three sentences with HDOP 0.9, so this epoch passes every quality gate.
     */
    static final String GOOD = epoch("A31", "4807.038,N", "01131.000,E", "0.9", "545.4", "005.832");

    /** Feeds the text and returns once every event it caused has reached the collector. */
    static NmeaTracker feed(String text, Collector c) throws Exception {
        SentenceReader reader = new SentenceReader(new ByteArrayInputStream(text.getBytes("US-ASCII")));
        NmeaTracker tracker = new NmeaTracker(reader);
        tracker.register(c);
        tracker.start();
        // Polls up to 400 x 5 ms, about 2 s. The signal is repeated until the collector has seen
        // any event.
        for (int i = 0; i < 400 && c.events.length() == 0; i++) { // until the notifier runs
            tracker.signalStarted();
            Thread.sleep(5);
        }
        // Asserting the end of stream here means the whole text was consumed before stop.
        assertEquals(2, reader.read()); // end of stream
        tracker.stop();                 // delivers what is pending, then ends the notifier
        return tracker;
    }

    @Test
    public void streamGivesPositionSpeedAltitudeAndAccuracy() throws Exception {
        Collector c = new Collector();
        // a blank line between sentences must not end the reading
        NmeaTracker t = feed(GOOD + "\n" + times(3, GOOD), c);
        // states flip after three readings, so the 3rd and 4th GGA make fixes
        assertEquals(2, c.fixes.size());
        LocationFix f = c.fix(0);
        // 4807.038 is 48 degrees plus 7.038 minutes, and 48 + 7.038/60 = 48.1173. Likewise 11 +
        // 31/60 = 11.516667.
        assertEquals(48.1173, f.point.latitude, 1e-6);
        assertEquals(11.516667, f.point.longitude, 1e-6);
        assertEquals(545.4f, f.point.altitude, 1e-3f);
        // 5.832 x 1852 / 3600 = 3.0002 m/s.
        assertEquals(3.0f, f.speed, 0.001f);       // 5.832 knots
        assertEquals(84.4f, f.course, 1e-3f);    // the course
        // HDOP 0.9 and VDOP 1.2 are both stored multiplied by 10.
        assertEquals(9.0f, f.hdop, 1e-3f);         // HDOP x 10
        assertEquals(12.0f, f.vdop, 1e-3f);
        assertTrue(f.valid);
        assertTrue(t.hasFix());
        assertTrue(t.isAccurate());
        assertEquals(9.0f, t.getAccuracy(), 1e-3f);
        assertEquals('T', c.events.charAt(0));
        assertTrue(c.events.indexOf("H") > 0 && c.events.indexOf("G") > 0);
    }

    @Test
    public void badChecksumIsRefused() throws Exception {
        String good = sentence("GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,");
        byte[] ok = good.trim().getBytes("US-ASCII");
        assertTrue(NmeaSentence.verifyChecksum(ok, ok.length));
        // Changing one digit changes the XOR over the sentence, so the checksum it carries no
        // longer matches.
        byte[] bad = good.trim().replace("4807.038", "4807.039").getBytes("US-ASCII");
        assertFalse(NmeaSentence.verifyChecksum(bad, bad.length));

        Collector c = new Collector();
        // Every sentence's checksum is replaced, so none is accepted and nothing ever reaches the
        // fix state.
        NmeaTracker t = feed(times(5, GOOD.replaceAll("\\*..\r\n", "*00\r\n")), c);
        assertEquals(0, c.fixes.size());
        assertFalse(t.hasFix());
    }

    @Test
    public void qualityGatesDecideReadyState() throws Exception {
        // HDOP above 5 (GSA and GGA): a fix, but not ready, and no more fixes
        Collector c = new Collector();
        // The first four good epochs give the two fixes. The 7.5 HDOP epochs add none, so the
        // count stays at 2.
        NmeaTracker t = feed(times(4, GOOD) + times(3, epoch("A31", "4807.038,N", "01131.000,E", "7.5", "545.4", "005.832")), c);
        assertTrue(t.hasFix());
        assertFalse(t.isAccurate());
        assertEquals(2, c.fixes.size());
        assertTrue(c.events.indexOf("P") > 0);

        // GGA quality 0: no fix
        c = new Collector();
        t = feed(times(4, GOOD) + times(3, epoch("A30", "4807.038,N", "01131.000,E", "0.9", "545.4", "005.832")), c);
        assertFalse(t.hasFix());
        assertFalse(t.isAccurate());
        assertTrue(c.events.indexOf("D") > 0);

        // GSA fix type 1 (no GGA between): no fix
        c = new Collector();
        String gsaNoFix = sentence("GPGSA,A,1,,,,,,,,,,,,,,,");
        // Only GSA sentences follow, and their fix type of 1 alone must clear the fix.
        t = feed(times(4, GOOD) + times(3, gsaNoFix), c);
        assertFalse(t.hasFix());
        assertFalse(t.isAccurate());
    }

    @Test
    public void southAndWestAreNegative() throws Exception {
        Collector c = new Collector();
        feed(times(3, epoch("A31", "3436.600,S", "05822.900,W", "1.1", "25.0", "000.0")), c);
        assertEquals(1, c.fixes.size());
        // -(34 + 36.6/60) = -34.61 and -(58 + 22.9/60) = -58.381667.
        assertEquals(-34.61, c.fix(0).point.latitude, 1e-6);
        assertEquals(-58.381667, c.fix(0).point.longitude, 1e-6);
    }

    @Test
    public void filtersSmoothThrottleAndDropJumps() throws Exception {
        // running north at ~3 m/s (0.0016' of latitude per second)
        StringBuffer run = new StringBuffer();
        for (int i = 0; i < 13; i++) {
            // "%07.4f" keeps the minutes at two integer digits, so i = 0 gives "5541.0000,N".
            String lat = String.format(java.util.Locale.US, "55%07.4f,N", 41 + 0.0016 * i);
            run.append(epoch("A31", lat, "01311.0000,E", "1.0", "40.0", "005.8"));
        }
        Collector c = new Collector();
        feed(run.toString(), c);
        // Thirteen epochs give 11 fixes, because the first two only count towards the state flip.
        assertEquals(11, c.fixes.size());

        SampleFilter[] filters = { new MovingAverageFilter(), new PointFilter(), new SpeedTracker(), new StationaryFilter() };
        for (int k = 0; k < filters.length; k++) filters[k].reset(); // as on "fix on"
        Vector passed = new Vector();
        for (int i = 0; i < c.fixes.size(); i++) {
            LocationFix f = c.fix(i);
            // Timestamps are set here because every RMC in the stream has the same time.
            f.timestamp = 1000L * i; // one fix a second
            f.measuredSpeed = f.speed;
            LocationFix out = f;
            for (int k = 0; k < filters.length && out != null; k++) out = filters[k].apply(out);
            if (out != null) passed.addElement(out);
        }
        // one fix per 2 s, none dropped as acceleration
        assertEquals(6, passed.size());
        LocationFix at4s = (LocationFix) passed.elementAt(2);
        assertEquals(4000L, at4s.timestamp);
        // the mean of the fixes at 2, 3 and 4 s is the one at 3 s
        assertEquals(c.fix(3).point.latitude, at4s.point.latitude, 1e-7);
        // This follows the 5.8 knots fed as measured speed: 5.8 x 1852 / 3600 = 2.98 m/s.
        assertEquals(2.98f, at4s.speed, 0.01f);

        // a 500 m jump 2 s later is dropped
        LocationFix jump = new LocationFix();
        // GeoPoint takes longitude first. 0.0045 degrees of latitude x 111226 m is about 500 m.
        jump.point = new GeoPoint(c.fix(10).point.longitude, c.fix(10).point.latitude + 0.0045);
        jump.timestamp = 12000L;
        jump.measuredSpeed = 3f;
        LocationFix out = jump;
        for (int k = 0; k < filters.length && out != null; k++) out = filters[k].apply(out);
        assertNull(out);

        // after a reset the first speed only seeds the check: steady 3 m/s at 2 s spacing passes
        SpeedTracker speed = new SpeedTracker();
        speed.reset();
        // These fixes already have the 0, 2000 and 4000 ms timestamps set above.
        assertNotNull(speed.apply(c.fix(0)));
        assertNotNull(speed.apply(c.fix(2)));
        assertNotNull(speed.apply(c.fix(4)));
    }

    /** Waits up to 2 s until the collector has seen the event n times. */
    static void await(Collector c, char event, int n) throws Exception {
        // 400 x 5 ms gives about 2 s.
        for (int i = 0; i < 400 && count(c, event) < n; i++) Thread.sleep(5);
        assertEquals(n, count(c, event));
    }

    static int count(Collector c, char event) {
        int n = 0;
        for (int i = 0; i < c.events.length(); i++) if (c.events.charAt(i) == event) n++;
        return n;
    }

    @Test
    public void notifierMissesNoEventAndRestartsAfterStop() throws Exception {
        for (int k = 0; k < 5; k++) {
            Collector c = new Collector();
            // All events in this test come from the signal calls.
            NmeaTracker t = new NmeaTracker(new SentenceReader(null));
            t.register(c);
            t.start();
            t.signalStarted(); // at once, before the new notifier thread waits
            await(c, 'T', 1);
            t.stop();
            t.start(); // again after stop
            t.signalStopped();
            await(c, 'R', 1);
            t.stop();
        }
    }

    /**
     * Counts stops instead of appending 'R'. The field is volatile so the test thread sees
     * increments made on the notifier thread.
     */
    static class Releases extends Collector {
        volatile int count;
        public void onSourceStopped(FixSource source) { count++; }
    }

    @Test
    public void noEventIsLostWhileTheNotifierClearsAnother() throws Exception {
        final Releases c = new Releases();
        final NmeaTracker t = new NmeaTracker(new SentenceReader(null));
        t.register(c);
        t.start();
        final boolean[] done = { false };
        Thread starts = new Thread() {
            public void run() { while (!done[0]) t.signalStarted(); }
        };
        starts.start();
        try {
            // each signalStopped gives one onSourceStopped, while signalStarted keeps the notifier clearing its bit
            // (a race: a lost or revived flag shows in most runs within these rounds)
            for (int i = 1; i <= 100000; i++) {
                t.signalStopped();
                // Each round waits at most 2 s for its own onSourceStopped before asserting.
                long end = System.currentTimeMillis() + 2000;
                while (c.count < i && System.currentTimeMillis() < end) Thread.yield();
                assertEquals(i, c.count);
            }
        } finally {
            done[0] = true;
            t.stop(); // its lock hands done over to the signalStarted thread
            starts.join();
        }
    }

    @Test
    public void eachReadEndsAfterItsOwnTenEmptyReads() {
        final int[] reads = { 0 };
        InputStream silent = new InputStream() {
            public int read() { return -1; }
            public int read(byte[] b, int off, int len) {
                Thread.currentThread().interrupt(); // skips the 500 ms sleep after an empty read
                // The stream itself reports nothing but empty reads for 300 calls, so the limit of
                // ten comes from the reader.
                return ++reads[0] > 300 ? -1 : 0;
            }
        };
        SentenceReader reader = new SentenceReader(silent);
        assertEquals(2, reader.read());
        assertEquals(10, reads[0]);
        assertEquals(2, reader.read()); // the next session gets its own ten, about 5 s
        assertEquals(20, reads[0]);
    }

    static LocationFix at(long ms, double metresNorth) {
        LocationFix f = new LocationFix();
        // 111226.3 m per degree of latitude, so 6 m is about 0.0000539 degrees.
        f.point = new GeoPoint(13.0, 55.0 + metresNorth / 111226.3);
        f.timestamp = ms;
        return f;
    }

    @Test
    public void speedCheckSeedsOnARealSpeedAndMeasuresFromTheLastKeptFix() {
        // the first fix twice (same time and place), then 3 m/s: all kept
        SpeedTracker speed = new SpeedTracker();
        assertNotNull(speed.apply(at(0, 0)));
        assertNotNull(speed.apply(at(0, 0)));
        // 6 m in 2 s is 3 m/s.
        assertNotNull(speed.apply(at(2000, 6)));
        assertNotNull(speed.apply(at(4000, 12)));

        // standing, then 18 m in 2 s (9 m/s at once): dropped
        speed = new SpeedTracker();
        speed.apply(at(0, 0));
        assertNotNull(speed.apply(at(2000, 0)));
        assertNull(speed.apply(at(4000, 18)));

        // 3 m/s, a stop (kept), then 16 m in 2 s: dropped
        speed = new SpeedTracker();
        speed.apply(at(0, 0));
        assertNotNull(speed.apply(at(2000, 6)));
        assertNotNull(speed.apply(at(4000, 6)));
        // Measured from the kept stop at 6 m, this is 16 m in 2 s, or 8 m/s.
        assertNull(speed.apply(at(6000, 22)));
    }

    @Test
    public void slowFixesNearTheLastOneAreHeld() {
        StationaryFilter filter = new StationaryFilter();
        LocationFix first = new LocationFix();
        first.point = new GeoPoint(13.1864, 55.6993);
        first.measuredSpeed = 2f;
        filter.apply(first);
        LocationFix slow = new LocationFix();
        // 0.00003 degrees x 111226 m is about 3.3 m.
        slow.point = new GeoPoint(13.1864, 55.69933); // ~3 m away
        slow.measuredSpeed = 0.2f;                           // < 1.4 km/h
        slow.speed = 0.3f;
        LocationFix out = filter.apply(slow);
        // The held fix takes the earlier point and reports speed 0.
        assertEquals(55.6993, out.point.latitude, 1e-9);
        assertEquals(0f, out.speed, 0f);
    }
}
