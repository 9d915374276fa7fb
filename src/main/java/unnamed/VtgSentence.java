package unnamed;

/**
 * Parses a comma-separated sentence into the shared INSTANCE, clearing status, speed and course
 * first so that fields absent from the input read as zero. parseSentence splits the bytes before
 * limit at each ',' or '*' and passes every completed field, with its zero-based index, to
 * parseField. parseField keeps only fields 2, 7 and 8.
 */
public final class VtgSentence extends NmeaSentence {
    public static final VtgSentence INSTANCE = new VtgSentence();

    public byte status;
    public float speed;
    public float course;

    private VtgSentence() {

    }

    public static final boolean parseSentence(byte[] data, int limit) {
        int offset = 0;
        int field = 0;

        INSTANCE.status = (byte)0;
        INSTANCE.speed = 0;
        INSTANCE.course = 0;

        int i;

        // Text after the last delimiter is never passed on, so anything following the final '*' is
        // ignored.
        for (i = 0; i != limit; i++) {
            if ((data[i] == ',') || data[i] == '*') {
                parseField(field++, data, offset, i); // Parse the field that just ended.
                offset = i + 1;
            }
        }

        return true;
    }

    private static void parseField(int field, byte[] data, int offset, int end) {
        switch (field) {

        case 2: // Status.
            INSTANCE.status = data[offset];
            break;

        case 7: // Speed.
            INSTANCE.speed = (float)parseDecimal(data, offset, end);
            break;

        case 8: // Course.
            INSTANCE.course = (float)parseDecimal(data, offset, end);
            break;
        }
    }

}
