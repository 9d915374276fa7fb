/*
 * Keeps the state of the platform location provider in four fields (active, ready, accuracy,
 * altitude) and reports it to registered listeners. start() looks up a provider and registers this
 * object for updates, then locationUpdated and providerStateChanged move the flags. Each flag
 * change fires exactly one listener event. A LocationFix goes out only while ready. stop()
 * detaches from the provider and ends with signalStopped(), which clears both flags.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.location.Criteria;
import javax.microedition.location.Location;
import javax.microedition.location.LocationException;
import javax.microedition.location.LocationListener;
import javax.microedition.location.LocationProvider;
import javax.microedition.location.QualifiedCoordinates;

/**
 * The JSR-179 fix source: asks the platform's location provider for a location every second and
 * turns each one into a LocationFix and the same listener events as NmeaTracker (onSourceStarted,
 * onSourceStopped, onFixAcquired/onFixLost, onAccuracyGood/onAccuracyPoor, and onAccuracyChanged on an
 * accuracy change).
 */
public final class LocationTracker implements FixSource, LocationListener {
    /** Horizontal accuracy (m) up to which a fix is ready: NmeaTracker's HDOP 5 times scale 10. */
    private static final float MAX_ACCURACY = 50.0F;

    public boolean started;
    private LocationProvider provider;
    private Vector listeners = new Vector();
    private boolean active;
    private boolean ready;
    private float accuracy;
    private float altitude;

    public final void start() {
        try {
            Criteria criteria = new Criteria();
            criteria.setSpeedAndCourseRequired(true);
            // Under JSR-179 this returns null when no provider meets the criteria, and it throws
            // when every provider is out of service; both cases end with provider null.
            provider = LocationProvider.getInstance(criteria);
        } catch (LocationException e) {
            provider = null;
        }
        if (provider == null) {
            return;
        }
        // Updates come every 1 s. The two -1 arguments take the provider's default timeout and
        // maximum age.
        provider.setLocationListener(this, 1, -1, -1);
        started = true;
        // Listeners hear onSourceStarted only after the provider is registered. With no provider,
        // start() returns before this point, so started stays false and no event is sent.
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener) listeners.elementAt(i)).onSourceStarted(this);
        }
    }

    public final void stop() {
        if (provider != null) {
            // Passing a null listener detaches this object from the provider. signalStopped still
            // runs even when start never obtained a provider.
            provider.setLocationListener(null, -1, -1, -1);
            provider = null;
        }
        started = false;
        signalStopped();
    }

    public final void locationUpdated(LocationProvider source, Location location) {
        QualifiedCoordinates coordinates = location.getQualifiedCoordinates();
        if (!location.isValid() || coordinates == null) {
            // Ready is cleared before active, so listeners get onAccuracyPoor before onFixLost.
            setReady(false);
            setActive(false);
            return;
        }
        setAccuracy(coordinates.getHorizontalAccuracy());
        // An unknown altitude keeps the last known one, so later fixes carry the earlier value
        // rather than NaN.
        if (!Float.isNaN(coordinates.getAltitude())) {
            altitude = coordinates.getAltitude();
        }
        // Active is set before ready, so onFixAcquired comes before onAccuracyGood. For example,
        // an accuracy of 80 m still sends onFixAcquired, then onAccuracyPoor, and no onFix.
        setActive(true);
        // An unknown (NaN) accuracy is not ready either.
        setReady(accuracy <= MAX_ACCURACY);
        if (!ready) {
            return;
        }
        LocationFix fix = new LocationFix();
        fix.point = new GeoPoint(coordinates.getLongitude(), coordinates.getLatitude());
        fix.point.altitude = altitude;
        // An unknown (NaN) course or speed is taken as 0.
        fix.course = Float.isNaN(location.getCourse()) ? 0 : location.getCourse();
        fix.speed = Float.isNaN(location.getSpeed()) ? 0 : location.getSpeed();
        fix.hdop = accuracy;
        fix.vdop = coordinates.getVerticalAccuracy();
        fix.valid = true;
        fix.timestamp = location.getTimestamp();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener) listeners.elementAt(i)).onFix(fix, this);
        }
    }

    public final void providerStateChanged(LocationProvider source, int newState) {
        // A change back to AVAILABLE leaves the flags alone; they return with the next valid
        // location.
        if (newState != LocationProvider.AVAILABLE) {
            setReady(false);
            setActive(false);
        }
    }

    public final boolean hasFix() {
        return active;
    }

    public final boolean isAccurate() {
        return active && ready;
    }

    public final float getAccuracy() {
        return accuracy;
    }

    public final void register(GestureListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public final void unregister(GestureListener listener) {
        listeners.removeElement(listener);
    }

    public final void signalStopped() {
        setReady(false);
        setActive(false);
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener) listeners.elementAt(i)).onSourceStopped(this);
        }
    }

    private void setActive(boolean value) {
        // Each of these setters fires events only on a real change, so repeating the same state
        // sends nothing.
        if (active != value) {
            active = value;
            for (int i = 0; i < listeners.size(); i++) {
                GestureListener listener = (GestureListener) listeners.elementAt(i);
                if (value) {
                    listener.onFixAcquired(this);
                } else {
                    listener.onFixLost(this);
                }
            }
        }
    }

    private void setReady(boolean value) {
        if (ready != value) {
            ready = value;
            for (int i = 0; i < listeners.size(); i++) {
                GestureListener listener = (GestureListener) listeners.elementAt(i);
                if (value) {
                    listener.onAccuracyGood(this);
                } else {
                    listener.onAccuracyPoor(this);
                }
            }
        }
    }

    private void setAccuracy(float value) {
        if (accuracy != value) {
            accuracy = value;
            for (int i = 0; i < listeners.size(); i++) {
                ((GestureListener) listeners.elementAt(i)).onAccuracyChanged(this);
            }
        }
    }
}
