package unnamed;

/**
 * Hands out the track the next workout is recorded into. It gives none (null) while the results
 * store has no loaded index, because a workout could then not be saved.
 */
public final class GpsReceiver {

    private static GpsReceiver instance;

    private GpsReceiver() {
    }

    /**
     * Synchronized so threads asking at once share the first instance.
     */
    public static synchronized GpsReceiver getInstance() {
        if (instance == null) {
            instance = new GpsReceiver();
        }
        return instance;
    }

    /**
     * @return a new track in the results store, or null when the store can't take a workout
     */
    public final Track createTrack() {
        Session store = Session.getInstance();
        if (store.recordTable == null) {
            return null;
        }
        // Each call gives a new Track on the same store.
        return new Track(store);
    }
}
