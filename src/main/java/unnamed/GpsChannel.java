package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a result's track file record by record. A record is the time (1/100 s since
 * the start), the kind ('L' lap mark, 'D' track point, 'P' pause, 'U' resume, 'A'/'V' touch pause
 * and resume, 'E' end), a format byte, the payload length and the payload. A track point carries
 * its GeoPoint: latitude and longitude as doubles, altitude as a float. A track starts with its
 * opening lap mark.
 */
public final class GpsChannel extends BaseChannel {

    public GpsChannel(Session store, DataInputStream input, int type) {
        super(store, input, type, 1);
    }

    /**
     * @param withLocation whether a track point's location is read; otherwise it stays null
     * @return the next record as a StatusItem, or null at the end of the track
     */
    public final ProfileSource receive(boolean withLocation) {
        try {
            int time = this.input.readInt();
            byte kind = this.input.readByte();
            // A kind of 0 marks the end of the track.
            if (kind == 0) {
                return null;
            }
            // The format byte is read and ignored.
            this.input.readByte();
            byte[] payload = new byte[this.input.readShort()];
            this.input.readFully(payload);

            StatusItem item = new StatusItem(time, kind);
            // A track point's payload is read even without withLocation, which keeps the stream at
            // the next record.
            if (kind == 'D' && withLocation) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(payload));
                item.location = new GeoPoint();
                item.location.latitude = in.readDouble();
                item.location.longitude = in.readDouble();
                item.location.altitude = in.readFloat();
            }
            return item;
        } catch (IOException e) {
            return null;
        }
    }
}
