package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The results store: one index entry (id and start time) and one track file per workout, the
 * year/month counts of DataStore, and the summary values, kept in their own file. One instance,
 * held by SessionHolder. All results are of type 0; the type arguments only pass through to the
 * keys and channels.
 */
public final class Session extends DataStore implements RouteSource, ChangeListener, ItemComparator {

    /**
     * Index entry of one result: its id (the CounterRecord value) and its start time in ms since
     * the epoch.
     */
    public static class RecordEntry extends CounterRecord {
        /**
         * Milliseconds since the epoch. All sorting and month filtering use this value.
         */
        public long timestamp;

        public RecordEntry() {
        }

        public RecordEntry(int id, long timestamp) {
            this.value = id;
            this.timestamp = timestamp;
        }

        public final long getTimestamp() {
            return timestamp;
        }

        /**
         * Always 12 bytes: the int id, then the long time, matching size(). fromBytes reads them
         * in the same order.
         */
        public byte[] toBytes() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            try {
                out.writeInt(value);
                out.writeLong(timestamp);
            } catch (IOException e) {
            }
            return bytes.toByteArray();
        }

        /**
         * Too few bytes end the read early, and any field not reached keeps its previous value.
         */
        public void fromBytes(byte[] data) {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            try {
                value = in.readInt();
                timestamp = in.readLong();
            } catch (IOException e) {
            }
        }

        public int size() {
            return 12;
        }
    }

    private final ValueStore summary;

    public Session(String basePath) {
        super(basePath);
        // The summary store must exist before loadSummary fills it. Passing this makes
        // valuesChanged write the file on each change.
        ensureLoaded();
        summary = new ValueStore(this);
        loadSummary();
    }

    public static Session getInstance() {
        return SessionHolder.instance;
    }

    public Record newRecord() {
        return new RecordEntry();
    }

    private String getSummaryPath() {
        return this.basePath + "datastore.values";
    }

    /**
     * The summary values: an int count, then an int key and a double value each.
     */
    private void loadSummary() {
        DataInputStream in = openInputStream(getSummaryPath());
        if (in == null) {
            return;
        }
        try {
            // The count comes first; a count of zero or less reads no pairs. A truncated file
            // keeps the pairs read so far.
            for (int n = in.readInt(); n > 0; n--) {
                int key = in.readInt();
                summary.put(key, in.readDouble());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeInputStream(in);
    }

    /**
     * Writes the summary values whenever they are flushed or cleared.
     */
    public void valuesChanged() {
        DataOutputStream out = openOutputStream(getSummaryPath(), true);
        if (out == null) {
            return;
        }
        try {
            // Same layout loadSummary reads: the count, then one key and value pair per entry.
            out.writeInt(summary.size());
            if (summary.size() > 0) {
                for (Enumeration e = summary.keys(); e.hasMoreElements();) {
                    int key = ((Integer) e.nextElement()).intValue();
                    out.writeInt(key);
                    out.writeDouble(summary.get(key));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        closeOutputStream(out);
    }

    public ValueStore getSummary() {
        return summary;
    }

    /** Start time order, oldest first. */
    public int compare(Object a, Object b) {
        long ta = ((RecordEntry) a).timestamp;
        long tb = ((RecordEntry) b).timestamp;
        // Compares rather than subtracts, so large time differences cannot overflow an int result.
        return ta < tb ? -1 : (ta > tb ? 1 : 0);
    }

    /**
     * The results of one month (month zero-based), or all of them for year -1, oldest first.
     */
    private RecordEntry[] sorted(int year, int month) {
        Vector found = new Vector();
        // One Date is reused for every entry to avoid an allocation per record.
        Date date = new Date();
        for (Enumeration e = this.recordTable.elements(); e.hasMoreElements();) {
            RecordEntry entry = (RecordEntry) e.nextElement();
            date.setTime(entry.timestamp);
            // Year -1 ignores month and takes every result.
            if (year == -1 || (DateUtil.getYear(date) == year && DateUtil.getMonth(date) == month)) {
                found.addElement(entry);
            }
        }
        RecordEntry[] result = new RecordEntry[found.size()];
        found.copyInto(result);
        ArraySorter.sort(result, this);
        return result;
    }

    public int getCount(int type) {
        // type is ignored, because all results share one table.
        return this.recordTable.size();
    }

    /** The next id to be given out; every stored id is below it. */
    public int getNextId() {
        return getCounter();
    }

    /**
     * @return the newest results, at most max of them, with ids below the given one; newest first
     */
    public RecordEntry[] getRecords(int type, int below, int max) {
        // Walks from newest to oldest and stops at max entries, so a max of zero or less gives an
        // empty array. Passing getNextId() as below starts from the newest. Passing the smallest
        // id already shown gets the next older page.
        RecordEntry[] all = sorted(-1, 0);
        Vector found = new Vector();
        for (int i = all.length - 1; i >= 0 && found.size() < max; i--) {
            if (all[i].getId() < below) {
                found.addElement(all[i]);
            }
        }
        RecordEntry[] result = new RecordEntry[found.size()];
        found.copyInto(result);
        return result;
    }

    /** @return the results of the month (zero-based), oldest first */
    public RecordEntry[] loadRecords(int type, int year, int month) {
        return sorted(year, month);
    }

    /** @return the oldest result, or null */
    public RecordEntry first() {
        RecordEntry[] all = sorted(-1, 0);
        return all.length == 0 ? null : all[0];
    }

    /** @return the newest result, or null */
    public RecordEntry last() {
        RecordEntry[] all = sorted(-1, 0);
        return all.length == 0 ? null : all[all.length - 1];
    }

    /** @return the earliest year with results, 0 when there are none */
    public int getFirstYear() {
        int year = 0;
        for (int i = 0; i < this.monthBuckets.size(); i++) {
            TileRef month = (TileRef) this.monthBuckets.elementAt(i);
            // Zero marks "nothing found yet", so the first bucket always sets it.
            if (year == 0 || month.year < year) {
                year = month.year;
            }
        }
        return year;
    }

    /** @return the latest year with results, 0 when there are none */
    public int getLastYear() {
        int year = 0;
        for (int i = 0; i < this.monthBuckets.size(); i++) {
            TileRef month = (TileRef) this.monthBuckets.elementAt(i);
            if (month.year > year) {
                year = month.year;
            }
        }
        return year;
    }

    /** @return the number of results in the year */
    public int getRecordCount(int year) {
        int count = 0;
        for (int i = 0; i < this.monthBuckets.size(); i++) {
            TileRef month = (TileRef) this.monthBuckets.elementAt(i);
            if (month.year == year) {
                count += month.count;
            }
        }
        return count;
    }

    /** @return the number of results in the month (zero-based) */
    public int countRecords(int year, int month) {
        // Finds the bucket through TileRef equality, using a fresh key with the same year and
        // month.
        int idx = this.monthBuckets.indexOf(new TileRef(year, month));
        return idx == -1 ? 0 : ((TileRef) this.monthBuckets.elementAt(idx)).count;
    }

    /**
     * Deletes a result's track file and its index entry.
     *
     * @return true when the track file was deleted
     */
    public boolean delete(int id, int type) {
        // An unknown id returns false without touching the store.
        if (this.recordTable.get(new Integer(id)) == null) {
            return false;
        }
        // The index entry is removed even when deleting the track file fails. The result reports
        // only the file deletion.
        boolean deleted = deleteRecord(new IndexedItem(id, type));
        removeRecord(id);
        return deleted;
    }

    /**
     * @return a channel reading the result's track from the start, or null when it has none
     */
    public GpsChannel getChannel(int id, int type) {
        // A missing track gives null, not a channel over no data.
        DataInputStream in = asInputStream(openRecordReader(new IndexedItem(id, type)));
        return in == null ? null : new GpsChannel(this, in, type);
    }
}
