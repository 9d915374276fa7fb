package unnamed;

/**
 * Holds a point together with its time.
 */
public final class Segment {

    /**
     * Pairs a point with its time. The time can only be set in the constructor.
     */
    public GeoPoint value;
    private long timestamp;

    public Segment(GeoPoint position, long time) {
        this.value = position;
        this.timestamp = time;
    }

}
