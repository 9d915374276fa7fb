/*
 * Plain data holder for one position fix, with its motion, time and precision.
 */
package unnamed;

public final class LocationFix {
    public GeoPoint point;
    public float course;
    public float speed;
    public float measuredSpeed;
    public long timestamp;
    public boolean valid;
    public float hdop;
    public float vdop;
}
