package unnamed;

/**
 * Smooths the position: each fix leaves as a copy carrying the mean latitude, longitude and
 * altitude of the last SIZE fixes (fewer right after a reset), which damps the jitter of single
 * readings. The incoming fix is left as it is, since ConnectionListener keeps it in its history.
 */
public final class MovingAverageFilter implements SampleFilter {
    private static final int SIZE = 3;

    private final GeoPoint[] points = new GeoPoint[SIZE];
    private int count;
    private int next;

    public final LocationFix apply(LocationFix fix) {
        // points is a ring of SIZE slots, and next is the slot the following fix overwrites.
        points[next] = fix.point;
        next = (next + 1) % SIZE;
        if (count < SIZE) {
            count++;
        }
        GeoPoint mean = new GeoPoint();
        // Only the first count slots are averaged. For example, latitudes 10, 11 and 12 give 11.
        for (int i = 0; i < count; i++) {
            mean.latitude += points[i].latitude;
            mean.longitude += points[i].longitude;
            mean.altitude += points[i].altitude;
        }
        mean.latitude /= count;
        mean.longitude /= count;
        mean.altitude /= count;

        LocationFix smoothed = new LocationFix();
        smoothed.point = mean;
        smoothed.course = fix.course;
        smoothed.speed = fix.speed;
        smoothed.measuredSpeed = fix.measuredSpeed;
        smoothed.timestamp = fix.timestamp;
        smoothed.valid = fix.valid;
        smoothed.hdop = fix.hdop;
        smoothed.vdop = fix.vdop;
        return smoothed;
    }

    /**
     * Old points stay in the array but are no longer averaged, since count starts again at 0.
     */
    public final void reset() {
        count = 0;
        next = 0;
    }
}
