/*
 * Checks that LocationTracker passes on what a JSR-179 LocationProvider delivers. A fix with 8 m
 * horizontal accuracy is converted and delivered along with its start, fix-on and accuracy-good
 * events. An 80 m fix keeps the fix but loses the ready state and is not delivered. An
 * out-of-service state drops the fix. After stop, further locations are ignored.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.location.Location;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

import org.junit.Test;

/** The JSR-179 source delivers what the (stand-in) platform provider hands it. */
public class LocationTrackerTest {

    @Test
    public void deliversTheProvidersFixAndState() throws Exception {
        GpsParsingTest.Collector c = new GpsParsingTest.Collector();
        LocationTracker tracker = new LocationTracker();
        tracker.register(c);
        tracker.start();
        assertTrue(tracker.started);
        LocationProvider provider = LocationProvider.getInstance(null);

        // The QualifiedCoordinates arguments are latitude, longitude, altitude, then horizontal (8
        // m) and vertical (12 m) accuracy; the horizontal accuracy becomes the fix's hdop.
        provider.deliver(new Location(new QualifiedCoordinates(-33.8583, 151.21, 42f, 8f, 12f), 3.1f, 90f, 5000L));
        assertEquals(1, c.fixes.size());
        LocationFix f = c.fix(0);
        assertEquals(-33.8583, f.point.latitude, 1e-9);
        assertEquals(151.21, f.point.longitude, 1e-9);
        assertEquals(42f, f.point.altitude, 0f);
        assertEquals(3.1f, f.speed, 0f);
        assertEquals(90f, f.course, 0f);  // the course
        assertEquals(8f, f.hdop, 0f);
        assertEquals(5000L, f.timestamp);
        assertTrue(tracker.isAccurate());
        assertEquals(8f, tracker.getAccuracy(), 0f);
        // In the Collector's letters: source started, fix on, accuracy good, in that order.
        assertEquals("THG", c.events.toString());

        // 80 m accuracy: still a fix, not ready, nothing delivered
        provider.deliver(new Location(new QualifiedCoordinates(-33.8583, 151.21, 42f, 80f, 12f), 3.1f, 90f, 6000L));
        assertTrue(tracker.hasFix());
        assertFalse(tracker.isAccurate());
        assertEquals(1, c.fixes.size());

        provider.changeState(LocationProvider.OUT_OF_SERVICE);
        assertFalse(tracker.hasFix());

        tracker.stop();
        assertFalse(tracker.started);
        assertTrue(c.events.toString().endsWith("R"));
        provider.deliver(new Location(new QualifiedCoordinates(1, 2, 3f, 4f, 5f), 1f, 1f, 7000L));
        // Still one fix: the location delivered after stop did not reach the collector.
        assertEquals(1, c.fixes.size());
    }
}
