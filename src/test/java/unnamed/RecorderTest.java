package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The recorder's rules: lap splits, pauses left out of the time, at most 99 laps. */
public class RecorderTest {

    private static ActivityRecorder recorder() throws Exception {
        return new ActivityRecorder(new Cursor(new Track(new Session(TestFiles.folder("results")))), new Reporter());
    }

    @Test
    public void lapSplitsTheTime() throws Exception {
        ActivityRecorder r = recorder();
        assertTrue(r.addLap()); // the opening mark, before the clock starts
        r.start();
        Thread.sleep(300);
        assertTrue(r.addLap());
        Thread.sleep(200);
        assertEquals(2, r.getLapTotal());
        assertEquals(1, r.getLapIndex());
        assertEquals(30, r.getLapTime(1), 5);       // 1/100 s
        assertEquals(20, r.getCurrentLapTime(), 5);
        assertEquals(r.getCurrentLapTime(), r.getLapTime(2));
    }

    @Test
    public void pausesAreLeftOutOfTheTime() throws Exception {
        ActivityRecorder r = recorder();
        r.start();
        Thread.sleep(200);
        r.stop();                 // user pause
        Thread.sleep(400);
        assertEquals(200, r.getElapsedTenths(), 40);
        r.pause();                // fix lost while paused
        r.start();                // resumed by the user: still held until the fix is back
        Thread.sleep(300);
        assertEquals(200, r.getElapsedTenths(), 40);
        r.resume();
        Thread.sleep(200);
        assertEquals(400, r.getElapsedTenths(), 60);
    }

    @Test
    public void atMost99Laps() throws Exception {
        ActivityRecorder r = recorder();
        r.start();
        for (int i = 0; i < 100; i++) {
            assertTrue(r.addLap());
        }
        assertEquals(99, r.getLapIndex());
        assertFalse(r.addLap());
        assertEquals(100, r.getLapTotal());
    }
}
