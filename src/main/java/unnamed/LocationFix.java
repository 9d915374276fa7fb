package unnamed;

/**
 * One position reading; PointFilter treats timestamp as milliseconds.
 */
public final class LocationFix {
    public GeoPoint point;
    public float accuracy;
    public float speed;
    public float heading;
    public long timestamp;
    public boolean valid;
    public float hdop;
    public float vdop;
}
