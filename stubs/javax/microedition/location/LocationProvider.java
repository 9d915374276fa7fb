/*
 * Stand-in for the platform's JSR-179 location provider (javax.microedition.location), which no
 * registry serves. Only the members LocationTracker calls, plus deliver/changeState, through which
 * a test (or a harness) hands it a location or a state. It makes up no positions of its own.
 */
package javax.microedition.location;

public class LocationProvider {
    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    private static final LocationProvider INSTANCE = new LocationProvider();

    private LocationListener listener;
    private int state = AVAILABLE;

    protected LocationProvider() {
    }

    /** The single provider of this stand-in, whatever the criteria. */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        // Never null or throwing here, whereas JSR-179 can return null when no provider fits.
        return INSTANCE;
    }

    public void setLocationListener(LocationListener listener, int interval, int timeout, int maxAge) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /** Stand-in only: delivers the location to the registered listener, if any. */
    public void deliver(Location location) {
        LocationListener l = listener;
        if (l != null) {
            l.locationUpdated(this, location);
        }
    }

    /** Stand-in only: changes the provider state and tells the registered listener. */
    public void changeState(int newState) {
        state = newState;
        LocationListener l = listener;
        if (l != null) {
            l.providerStateChanged(this, newState);
        }
    }
}
