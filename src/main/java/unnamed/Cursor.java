package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the events of one workout to its track file. The file is created in the results store
 * when the writer is made, which gives the track its id and start time. Each event is one record
 * (BaseChannel.writeRecord): its time in 1/100 s, the event kind as ref, format 1, and for a
 * position point ('D') the latitude and longitude (double) and altitude (float) as payload, the
 * layout GpsChannel reads.
 */
public final class Cursor extends BaseChannel {

    private final Track track;
    private final boolean created;
    private boolean closed;
    private final ExposedByteArrayOutputStream buffer = new ExposedByteArrayOutputStream();
    private final DataOutputStream payload = new DataOutputStream(buffer);

    public Cursor(Track track) {
        this(track, create(track));
    }

    private Cursor(Track track, DataOutputStream out) {
        super(track.store, out, 0, 1);
        this.track = track;
        // A null stream means the file could not be opened; write and finish then do nothing.
        this.created = out != null;
    }

    /** Creates the track file; the store assigns the key's id. */
    private static DataOutputStream create(Track track) {
        // The start time is stamped before the file opens, even if opening fails.
        track.startTime = System.currentTimeMillis();
        return DataStore.asOutputStream(track.store.openRecordWriter(track.key));
    }

    public final Track getTrack() {
        return track;
    }

    /** True if the track file could be created. */
    public final boolean isCreated() {
        return created;
    }

    /**
     * Writes one event.
     * @param time elapsed time in 1/100 s
     * @param kind the event kind ('L', 'D', 'P', 'U', 'A', 'V', 'E')
     * @param point the position of a 'D' event, null for the others
     */
    public final void write(int time, byte kind, GeoPoint point) {
        if (!created || closed) {
            return;
        }
        // Cleared so an event without a point writes an empty payload instead of the previous
        // point.
        buffer.reset();
        if (point != null) {
            try {
                // The order latitude, longitude, altitude must match what GpsChannel reads: 8 + 8
                // + 4 = 20 bytes.
                payload.writeDouble(point.latitude);
                payload.writeDouble(point.longitude);
                payload.writeFloat(point.altitude);
                payload.flush();
            } catch (IOException e) {
                // A failed payload write is only logged, and the record is still written with
                // whatever the buffer holds.
                e.printStackTrace();
            }
        }
        writeRecord(time, kind, (byte) 1, buffer);
    }

    /** Closes the track file; later events are not written. */
    public final void finish() {
        if (created && !closed) {
            // Set before close, so a repeated finish never closes the file twice.
            closed = true;
            close();
        }
    }
}
