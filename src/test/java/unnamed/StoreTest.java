/*
 * Tests the results store. FileNamer's folder and file names are checked for a record key. A
 * Session saves two workouts, a fresh Session over the same folder reloads their counts, dates and
 * summary, one track is read back through a GpsChannel, and the other is deleted. saveWorkout
 * writes a lap mark, one located point and an end mark through a BaseChannel, then registers the
 * entry with its start time.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataOutputStream;

import org.junit.Test;

public class StoreTest {

    private static int saveWorkout(Session store, long start, double lat) throws Exception {
        RecordKey key = new RecordKey(0);
        BaseChannel out = new BaseChannel(store, DataStore.asOutputStream(store.openRecordWriter(key)), 0, 1) {};
        assertTrue(out.writeRecord(0, (byte) 'L', (byte) 1, null));
        ExposedByteArrayOutputStream point = new ExposedByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(point);
        // Point payload: latitude and longitude as doubles, then a float; the records are written
        // at times 0, 150 and 300.
        data.writeDouble(lat);
        data.writeDouble(13.4);
        data.writeFloat(35f);
        assertTrue(out.writeRecord(150, (byte) 'D', (byte) 1, point));
        assertTrue(out.writeRecord(300, (byte) 'E', (byte) 1, null));
        out.close();
        store.saveRecord(new Session.RecordEntry(key.id, start));
        return key.id;
    }

    @Test
    public void pathsKeepPlainFolderNames() {
        RecordKey key = new RecordKey(1234);
        // Key 1234 goes to folder 1000 with these arguments but to 1200 with the no-argument
        // namer, so the two group keys differently; only the first adds the extension.
        assertEquals("file:///root1/a/results/1000/", new FileNamer("file:///root1/a/", "results/S3", "data").resolvePath(key));
        assertEquals("1234.data", new FileNamer("file:///root1/a/", "results/S3", "data").buildFileName(key));
        assertEquals("/1200/", new FileNamer().resolvePath(key));
        assertEquals("1234", new FileNamer().buildFileName(key));
    }

    @Test(timeout = 10000)
    public void workoutIsStoredReadBackAndDeleted() throws Exception {
        String base = TestFiles.folder("results");
        long march = DateUtil.makeDate(2024, 2, 5, 10, 30, 0, 0).getTime();
        long april = DateUtil.makeDate(2024, 3, 1, 8, 0, 0, 0).getTime();
        Session store = new Session(base);
        int first = saveWorkout(store, march, 52.5);
        int second = saveWorkout(store, april, 48.1);
        // notifyChanged is what makes the summary value persist, as the fresh Session reads 5200.0
        // back.
        store.getSummary().put(101, 5200.0);
        store.getSummary().notifyChanged();

        Session fresh = new Session(base);
        assertEquals(2, fresh.getCount(0));
        assertEquals(5200.0, fresh.getSummary().get(101), 0);
        assertEquals(2, fresh.getRecordCount(2024));
        // The two start times fall in months 2 and 3, so each month counts exactly one record.
        assertEquals(1, fresh.countRecords(2024, 2));
        assertEquals(1, fresh.countRecords(2024, 3));
        Session.RecordEntry[] inMarch = fresh.loadRecords(0, 2024, 2);
        assertEquals(first, inMarch[0].getId());
        assertEquals(march, inMarch[0].getTimestamp());
        assertEquals(second, fresh.getRecords(0, fresh.getNextId(), 6)[0].getId());

        // a record cut short at the end of the file (as after a crash) ends the track
        DataOutputStream tail = DataStore.asOutputStream(fresh.openRecordAppender(new RecordKey(second)));
        // A header like writeRecord's (time 400, 'D' in the high byte with 1 below) followed by 20
        // and only four zero bytes, so the record is incomplete.
        tail.writeInt(400);
        tail.writeShort(('D' << 8) | 1);
        tail.writeShort(20);
        tail.writeInt(0);
        fresh.closeStream(tail);

        GpsChannel in = fresh.getChannel(second, 0);
        assertEquals('L', in.receive(true).getKind());
        ProfileSource point = in.receive(true);
        assertEquals('D', point.getKind());
        assertEquals(150, point.getTime());
        assertEquals(48.1, point.getLocation().latitude, 1e-9);
        // After the end mark at 300, the incomplete record yields null rather than a point.
        assertTrue(in.receive(true).isEnd());
        assertNull(in.receive(true));
        in.close();

        assertTrue(fresh.delete(first, 0));
        assertNull(fresh.getChannel(first, 0));
        // A third Session over the same folder confirms that the deletion was saved, not just held
        // in memory.
        Session after = new Session(base);
        assertEquals(1, after.getCount(0));
        assertEquals(0, after.countRecords(2024, 2));
        assertEquals(second, after.first().getId());
    }
}
