/*
 * Stand-in for the JSR-179 Location (see LocationProvider). The public constructor is the stand-in's
 * own, so a test can build the location it hands to the provider.
 */
package javax.microedition.location;

public class Location {
    private QualifiedCoordinates coordinates;
    private float speed;
    private float course;
    private long timestamp;

    protected Location() {
    }

    /** Valid when it has coordinates. Speed in m/s, course in degrees, NaN when unknown. */
    public Location(QualifiedCoordinates coordinates, float speed, float course, long timestamp) {
        this.coordinates = coordinates;
        this.speed = speed;
        this.course = course;
        this.timestamp = timestamp;
    }

    public boolean isValid() {
        return coordinates != null;
    }

    public QualifiedCoordinates getQualifiedCoordinates() {
        return coordinates;
    }

    public float getSpeed() {
        return speed;
    }

    public float getCourse() {
        return course;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
