package unnamed;

/**
 * A GPS source (NmeaTracker or LocationTracker) that ConnectionListener registers as a sensor.
 */
public interface FixSource {
    /** True while the source has a position fix. */
    boolean hasFix();

    /** True while it has a fix and its accuracy is good enough to use. */
    boolean isAccurate();

    /** Accuracy in metres (for NMEA HDOP times 10), shown as "± N m". */
    float getAccuracy();

    /**
     * Listeners get the fix, accuracy, start and stop events of this source.
     */
    void register(GestureListener listener);

    void unregister(GestureListener listener);

    /** Clears the fix and accuracy states and tells the listeners that the source stopped. */
    void signalStopped();
}
