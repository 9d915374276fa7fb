/*
 * Filters location fixes, passing each one through unless its speed rises too quickly. It holds
 * the last accepted fix and speed, and reset clears both.
 */
package unnamed;

public final class SpeedTracker implements SampleFilter {
    private LocationFix previous;
    private float lastSpeed = -1.0F;

    public SpeedTracker() {
    }

    public final LocationFix apply(LocationFix fix) {
        float currentSpeed;
        if (previous == null) {
            previous = fix;
            return fix;
        }
        long duration = fix.timestamp - previous.timestamp;
        // The millisecond duration becomes float seconds; a zero duration makes the speed
        // infinite, or NaN at the same place.
        float durationSeconds = (float) (int) duration / 1000;
        float distance = (float) previous.point.distanceTo(fix.point);
        currentSpeed = distance / durationSeconds;
        // The first speed only seeds lastSpeed, also after a reset. A repeat of the first fix (same
        // time and place) gives NaN, which seeds nothing.
        if (lastSpeed < 0.0F) {
            if (!Float.isNaN(currentSpeed)) lastSpeed = currentSpeed;
            previous = fix;
            return fix;
        }
        if (currentSpeed < lastSpeed) {
            previous = fix;
            lastSpeed = currentSpeed;
            return fix;
        }
        float diff = Math.abs(lastSpeed - currentSpeed);
        float diffPerSecond = diff / durationSeconds;
        // Drops in speed are always accepted. If the speed rises from 2 to 4 over 1 second, the
        // change is 2 per second, which is not below 1.2. The fix is then rejected with null, and
        // previous and lastSpeed keep their old values.
        if (diffPerSecond < 1.2F) {
            previous = fix;
            lastSpeed = currentSpeed;
            return fix;
        }
        return null;
    }

    public final void reset() {
        previous = null;
        lastSpeed = -1.0F;
    }
}
