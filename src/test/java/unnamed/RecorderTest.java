package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The recorder's rules: at most 99 laps. */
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
        assertEquals(99, r.getLapIndex());
        assertFalse(r.addLap());
        assertEquals(100, r.getLapTotal());
    }
}
