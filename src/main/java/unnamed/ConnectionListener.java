package unnamed;

import java.util.Vector;

/**
 * Collects location fixes from registered sources, runs them through
 * the registered filters and forwards them to registered listeners.
 * The connection strategy is chosen from the platform capabilities
 * and the settings.
 */
public final class ConnectionListener implements GestureListener{
    /** The current connection control strategy. */
    private ConnectionControl strategy;
  
    /** List of fix sources. */
    private Vector sensors;
  
    /** List of registered event listeners. */
    private Vector listeners = new Vector();
  
    /** Time-ordered list of recent location fixes. */
    private Vector history;
  
    /** Filters applied to incoming fixes before dispatch. */
    private Vector filters;
  
    /** Receivers started with the first listener and stopped with the last one. */
    private Vector observers;
  
    /**
     * Initializes the service and chooses the data input strategy
     * based on platform capabilities and mode.
     */
    public ConnectionListener() {
        // The starting capacity of 9 is only a size hint; addSample trims history by age, not by
        // count.
        sensors = new Vector();
        filters = new Vector();
        observers = new Vector();
        history = new Vector(9);
  
        // Choose between phone and modem based on support and mode
        if (PlatformCapabilities.locationSupported && !Settings.emulatorMode) {
            // Both branches set Settings.initialized before the strategy is built.
            // SessionController is used only when location is supported and emulator mode is
            // off; otherwise ModemConnection is used.
            Settings.initialized = true;
            strategy = new SessionController(this);
        } else {
            Settings.initialized = true;
            strategy = new ModemConnection(this);
        }
    }
  
    /**
     * EVENT FORWARDING
     */
    public final void onFixLost(FixSource sensor) {
        // Fix lost, source started, accuracy poor, fix acquired and source stopped reset every
        // filter before forwarding, so later fixes start from fresh filter state. onAccuracyGood and
        // onAccuracyChanged forward without resetting.
        resetFilters();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onFixLost(sensor);
        }
    }
    public final void onAccuracyGood(FixSource sensor) {
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onAccuracyGood(sensor);
        }
    }
    public final void onSourceStarted(FixSource sensor) {
        resetFilters();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onSourceStarted(sensor);
        }
    }
    public final void onAccuracyPoor(FixSource sensor) {
        resetFilters();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onAccuracyPoor(sensor);
        }
    }
    public final void onFixAcquired(FixSource sensor) {
        resetFilters();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onFixAcquired(sensor);
        }
    }
    public final void onSourceStopped(FixSource sensor) {
        resetFilters();
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onSourceStopped(sensor);
        }
    }
    public final void onAccuracyChanged(FixSource sensor) {
        for (int i = 0; i < listeners.size(); i++) {
            ((GestureListener)listeners.elementAt(i)).onAccuracyChanged(sensor);
        }
    }
  
    /**
     * STATUS CHECKS
     */
    public final boolean isRunning() {
        // Reports the strategy's connection state, not the state of any sensor.
        return strategy.isConnected();
    }
  
    /**
     * False when no sensors are registered.
     */
    public final boolean hasFix() {
        for (int i = 0; i < sensors.size(); i++) {
            FixSource sensor = (FixSource)sensors.elementAt(i);
            if (sensor.hasFix()) {
                return true;
            }
        }
        return false;
    }
  
    public final boolean isAccurate() {
        for (int i = 0; i < sensors.size(); i++) {
            FixSource sensor = (FixSource)sensors.elementAt(i);
            if (sensor.isAccurate()) {
                return true;
            }
        }
        return false;
    }
  
    /**
     * This is the integer mean of the sensor accuracies, truncated toward zero; 3 and 4 give 3.
     * Returning 0 for no sensors avoids dividing by zero.
     */
    public final short getAverageAccuracy() {
        int count = sensors.size();
        if (count == 0) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += ((FixSource)sensors.elementAt(i)).getAccuracy();
        }
        return (short)(sum / count);
    }
  
    /**
     * FIX PROCESSING
     */
  
    /**
     * Called when a new raw fix arrives. Updates history, computes speed,
     * runs filters, and dispatches to listeners.
     * @param fix Raw fix from sensor
     * @param sensor The FixSource that generated it
     */
    public final void onFix(LocationFix fix, FixSource sensor) {
        // The fix is added to history before computeSpeed, so the speed is measured from the oldest
        // fix still inside the 3 second window.
        addSample(fix);
        computeSpeed(fix);
  
        int count = (byte)listeners.size();
        // History and measured speed are updated even with no listeners; only filtering and dispatch are
        // skipped.
        if (count > 0) {
            LocationFix processed = runFilters(fix);
            // A null from any filter drops the fix for every listener.
            if (processed != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    ((GestureListener)listeners.elementAt(i)).onFix(processed, sensor);
                }
            }
        }
    }
  
    /**
     * Adds fix to history, removing any older than 3 seconds.
     * @param fix New fix
     */
    private void addSample(LocationFix fix) {
        // The new fix is appended before trimming and has age 0 against itself, so the loop never
        // empties the list. Trimming stops at the first fix inside the window, which assumes fixes
        // arrive in time order. With the newest at 10000, entries older than 7000 are removed.
        history.addElement(fix);
        while (0 < history.size()) {
            LocationFix oldest = (LocationFix)history.elementAt(0);
            int age = (int)(fix.timestamp - oldest.timestamp);
            if (age <= 3000) break; // keep last 3 seconds
            history.removeElementAt(0);
        }
    }
  
    /**
     * Estimates current speed based on oldest fix in history.
     * @param fix Newest fix
     */
    private void computeSpeed(LocationFix fix) {
        if (history.size() > 0) {
            LocationFix start = (LocationFix)history.firstElement();
            // The result of GeoPoint.speedBetween is stored in fix.measuredSpeed. Elapsed is
            // integer-divided by 10 first, so 2500 becomes 250. Elapsed is 0 when this fix is
            // alone in the window or shares the oldest timestamp, and measuredSpeed is then 0.
            int elapsed = (int)(fix.timestamp - start.timestamp);
            if (elapsed > 0) {
                GeoPoint prev = start.point;
                fix.measuredSpeed = (float)GeoPoint.speedBetween(elapsed / 10, prev, fix.point);
            } else {
                fix.measuredSpeed = 0;
            }
        }
    }
  
    /** Resets all filters. */
    private void resetFilters() {
        for (int i = 0; i < filters.size(); i++) {
            ((SampleFilter)filters.elementAt(i)).reset();
        }
    }
  
    /**
     * Pipes fix through all filters.
     * Any can drop it (return null).
     * @param fix Incoming fix
     * @return Filtered fix or null
     */
    private LocationFix runFilters(LocationFix fix) {
        // Filters run in registration order, each receiving the previous output. With no filters
        // the input fix is returned unchanged.
        LocationFix result = fix;
        for (int i = 0; i < filters.size(); i++) {
            result = ((SampleFilter)filters.elementAt(i)).apply(result);
            if (result == null) {
                break;
            }
        }
        return result;
    }
  
    /**
     * LISTENER REGISTRATION
     */
    public final void addListener(GestureListener listener) {
        // Null and duplicate listeners are ignored. Observers are started before the first
        // listener is stored.
        if (listener == null) return;
        if (!listeners.contains(listener)) {
            if (listeners.size() == 0) {
                onFirstListener();
            }
            listeners.addElement(listener);
        }
    }
  
    public final void removeListener(GestureListener listener) {
        // Unknown listeners are ignored. Observers are stopped only when the last listener leaves.
        if (listeners.contains(listener)) {
            listeners.removeElement(listener);
            if (listeners.size() == 0) {
                onLastListener();
            }
        }
    }
  
    private void clearListeners() {
        listeners.removeAllElements();
    }
  
    public final void addSensor(FixSource sensor) {
        // Duplicates are skipped so a sensor never registers this object twice.
        if (!sensors.contains(sensor)) {
            sensor.register(this);
            sensors.addElement(sensor);
        }
    }
  
    public final void removeSensor(FixSource sensor) {
        if (sensors.contains(sensor)) {
            sensor.unregister(this);
            sensors.removeElement(sensor);
        }
    }
  
    public final void addFilter(SampleFilter f) {
        // Duplicates are ignored; this class has no way to remove a filter.
        if (!filters.contains(f)) {
            filters.addElement(f);
        }
    }
  
    private void clearObservers() {
        observers.removeAllElements();
    }
  
    /**
     * Called when first listener is added — starts data flow.
     */
    private void onFirstListener() {
        for (int i = 0; i < observers.size(); i++) {
            ((ReceiveBuffer)observers.elementAt(i)).start();
        }
    }
  
    /**
     * Called when last listener removed — stops data flow.
     */
    private void onLastListener() {
        for (int i = 0; i < observers.size(); i++) {
            ((ReceiveBuffer)observers.elementAt(i)).stop();
        }
    }
  
    /**
     * STATE MANAGEMENT
     */
  
    /**
     * Resets all state and connections.
     * Clears listeners and observers, stops the strategy and signals that the sensors stopped.
     */
    public final void resetAll() {
        // clearListeners bypasses removeListener, so observers are stopped explicitly before they
        // are dropped.
        clearListeners();
        onLastListener();
        clearObservers();
        strategy.stop();
        signalSensorsStopped();
    }
  
    /** Starts the connection strategy. */
    public final void start() {
        strategy.start();
    }
  
    /** Clears the states of all sensor sources and signals that they stopped. */
    private void signalSensorsStopped() {
        for (int i = 0; i < sensors.size(); i++) {
            ((FixSource)sensors.elementAt(i)).signalStopped();
        }
    }
}
