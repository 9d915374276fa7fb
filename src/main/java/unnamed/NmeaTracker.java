package unnamed;

import java.util.Vector;

/**
 * Turns NMEA sentences into fixes and state events; parsing happens on the caller's thread, while
 * listeners are notified only from the thread started by start(), which sleeps on lock until signal
 * wakes it.
 */
public final class NmeaTracker implements Runnable, FixSource {

    public int scale;

    private SentenceReader reader;

    private Vector listeners;

    private float hdop;

    private float vdop;

    private float altitude;

    private float groundSpeed;

    private float course;

    private byte maxHdop;

    private byte maxVdop;

    private boolean active;

    private boolean ready;

    private boolean startPending;

    private int activeCount;

    private int readyCount;

    private Object lock;

    private boolean stopped;

    /**
     * Bit set of undelivered events (1 queued fixes, 2 source stopped, 4 source started, 8/16
     * active on/off, 32/64 ready on/off, 128 HDOP change); set by signal, cleared bit by bit in run.
     */
    private int pendingEvents;

    private Vector queue;

    public NmeaTracker(SentenceReader reader) {
        this.reader = reader;
        this.scale = 10;
        this.listeners = new Vector();
        this.maxHdop = (byte) 5;
        this.maxVdop = (byte) 5;
        this.active = false;
        this.ready = false;
        // Lets the first signalStarted after construction or signalStopped reach listeners with
        // onSourceStarted; later ones are dropped until signalStopped sets it again.
        this.startPending = true;
        this.lock = new Object();
        this.stopped = false;
        this.pendingEvents = 0;
        this.queue = new Vector();
    }

    public final void register(GestureListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }
    }

    public final void unregister(GestureListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.removeElement(listener);
        }
    }

    /**
     * The listener hookup, flag clear and queue clear all happen before the thread starts, so the
     * new run loop sees no events left from an earlier session. After stop has released the reader
     * there is none left to hook into.
     */
    public final void start() {
        if (this.reader != null) this.reader.listener = this;
        this.stopped = false;
        this.pendingEvents = 0;
        this.queue.removeAllElements();
        new Thread(this).start();
    }

    /**
     * Wakes the worker so it sees stopped, then waits up to 500 ms for its final notify before
     * detaching and stopping the reader.
     */
    public final void stop() {
        this.stopped = true;
        synchronized (this.lock) {
            this.lock.notify();
        }
        synchronized (this.lock) {
            try {
                this.lock.wait(500L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        if (this.reader != null) {
            this.reader.listener = null;
            this.reader.stop();
            this.reader = null;
        }
    }

    public final void onRmcSentence(byte[] data, int length) {
        if (!VtgSentence.parseSentence(data, length)) {
            return;
        }
        if (VtgSentence.INSTANCE.status != 'A') {
            setActive(false);
            setReady(false);
            return;
        }
        try {
            this.course = VtgSentence.INSTANCE.course;
        } catch (NumberFormatException ex) {
        }
        try {
            // knots to metres per second
            this.groundSpeed = 0.5144F * VtgSentence.INSTANCE.speed;
        } catch (NumberFormatException ex) {
        }
    }

    public final void onGgaSentence(byte[] data, int length) {
        if (!NmeaParser.parseSentence(data, length)) {
            return;
        }
        if (NmeaParser.instance.fixQuality == '0') {
            setActive(false);
            setReady(false);
            return;
        }
        try {
            setHdop(NmeaParser.instance.hdop);
        } catch (NumberFormatException ex) {
        }
        // The altitude is copied only while the VDOP is no more than maxVdop (5 by default).
        if (this.vdop <= this.maxVdop) {
            try {
                this.altitude = NmeaParser.instance.altitude;
            } catch (Exception ex) {
            }
        }
        GeoPoint point = buildPoint(NmeaParser.instance);
        recordSample(point);
    }

    public final void onGsaSentence(byte[] data, int length) {
        if (!NmeaSentenceParser.parse(data, length)) {
            return;
        }
        // A status of '1' counts as no fix, the same as a GGA quality of '0' or an RMC status other
        // than 'A'.
        if (NmeaSentenceParser.INSTANCE.fixType == '1') {
            setActive(false);
            setReady(false);
            return;
        }
        try {
            this.vdop = NmeaSentenceParser.INSTANCE.vdop;
        } catch (NumberFormatException ex) {
        }
        try {
            setHdop(NmeaSentenceParser.INSTANCE.hdop);
        } catch (NumberFormatException ex) {
        }
    }

    /**
     * A point that failed to build changes nothing; otherwise the fix is active, and it is ready
     * only while the HDOP is no more than maxHdop.
     */
    private void recordSample(GeoPoint point) {
        if (point == null) {
            return;
        }
        setActive(true);
        if (this.hdop > this.maxHdop) {
            setReady(false);
            return;
        }
        setReady(true);
        // Fixes are queued only when both debounced states are true, so the first few good
        // readings after a change produce no fix.
        if (isAccurate()) {
            LocationFix fix = new LocationFix();
            fix.point = point;
            fix.course = this.course;
            fix.speed = this.groundSpeed;
            // hdop and vdop carry the HDOP and VDOP times scale (10 by default), e.g. 1.5 gives 15.
            fix.hdop = getAccuracy();
            fix.vdop = getScaledVdop();
            fix.valid = true;
            fix.timestamp = System.currentTimeMillis();
            this.queue.addElement(fix);
            signal(1);
        }
    }

    private void dispatchSample(LocationFix fix) {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onFix(fix, this);
        }
    }

    public final void signalStopped() {
        setReady(false);
        setActive(false);
        this.startPending = true;
        signal(2);
    }

    public final void signalStarted() {
        signal(4);
    }

    private void notifyStopped() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onSourceStopped(this);
        }
    }

    private void notifyStarted() {
        if (this.startPending) {
            this.startPending = false;
            for (int i = 0; i < this.listeners.size(); i++) {
                GestureListener listener = (GestureListener) this.listeners.elementAt(i);
                listener.onSourceStarted(this);
            }
        }
    }

    private void notifyFixAcquired() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onFixAcquired(this);
        }
    }

    private void notifyFixLost() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onFixLost(this);
        }
    }

    private void notifyAccuracyGood() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onAccuracyGood(this);
        }
    }

    private void notifyAccuracyPoor() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onAccuracyPoor(this);
        }
    }

    private void notifyAccuracyChanged() {
        for (int i = 0; i < this.listeners.size(); i++) {
            GestureListener listener = (GestureListener) this.listeners.elementAt(i);
            listener.onAccuracyChanged(this);
        }
    }

    /**
     * Any parse failure in the coordinates returns null, which recordSample ignores.
     */
    private GeoPoint buildPoint(NmeaParser parser) {
        GeoPoint point = null;
        try {
            point = new GeoPoint();
            point.altitude = this.altitude;
            point.longitude = GeoPoint.nmeaToDegrees(parser.longitude);
            point.latitude = GeoPoint.nmeaToDegrees(parser.latitude);
        } catch (Exception e) {
            point = null;
        }
        return point;
    }

    public final boolean hasFix() {
        return this.active;
    }

    // the state only changes after three consecutive differing readings
    private void setActive(boolean active) {
        if (this.active != active) {
            // Example: three calls in a row with the opposite value flip the state on the third; a
            // matching call in between starts the count again.
            if (this.activeCount < 3) {
                this.activeCount++;
            }
            if (this.activeCount == 3) {
                this.activeCount = 0;
                this.active = active;
                if (active) {
                    signal(8);
                } else {
                    signal(16);
                }
            }
        } else {
            this.activeCount = 0;
        }
    }

    public final float getAccuracy() {
        return this.hdop * this.scale;
    }

    private float getScaledVdop() {
        return this.vdop * this.scale;
    }

    public final boolean isAccurate() {
        if (this.active && this.ready) {
            return true;
        }
        return false;
    }

    // the state only changes after three consecutive differing readings
    private void setReady(boolean ready) {
        if (this.ready != ready) {
            if (this.readyCount < 3) {
                this.readyCount++;
            }
            if (this.readyCount == 3) {
                this.readyCount = 0;
                this.ready = ready;
                if (ready) {
                    signal(32);
                } else {
                    signal(64);
                }
            }
        } else {
            this.readyCount = 0;
        }
    }

    private void setHdop(float hdop) {
        if (this.hdop != hdop) {
            this.hdop = hdop;
            signal(128);
        }
    }

    public final void run() {
        while (!this.stopped) {
            synchronized (this.lock) {
                try {
                    // Wait with no timeout, and only while no bit is set and stop has not been
                    // called: signal sets its bits and stop notifies under this lock, so an event
                    // that came after the inner loop ended is not missed.
                    if (this.pendingEvents == 0 && !this.stopped) {
                        this.lock.wait();
                    }
                } catch (InterruptedException ex) {
                }
            }
            // deliver every flagged event until no flag is left
            while (true) {
                // Order matters: ready-off goes out before queued fixes, fix-off before fix-on, and
                // source stopped last, so listeners see a state change before any later one in the
                // same pass.
                if ((this.pendingEvents & 64) == 64) {
                    synchronized (this.lock) { this.pendingEvents -= 64; }
                    notifyAccuracyPoor();
                }
                if ((this.pendingEvents & 1) == 1) {
                    synchronized (this.lock) { this.pendingEvents--; }
                    // Drains every fix queued so far, not one per flag, since many samples can
                    // share a single set bit.
                    while (!this.queue.isEmpty()) {
                        LocationFix fix = (LocationFix) this.queue.elementAt(0);
                        this.queue.removeElementAt(0);
                        dispatchSample(fix);
                    }
                }
                if ((this.pendingEvents & 16) == 16) {
                    synchronized (this.lock) { this.pendingEvents -= 16; }
                    notifyFixLost();
                }
                if ((this.pendingEvents & 8) == 8) {
                    synchronized (this.lock) { this.pendingEvents -= 8; }
                    notifyFixAcquired();
                }
                if ((this.pendingEvents & 32) == 32) {
                    synchronized (this.lock) { this.pendingEvents -= 32; }
                    notifyAccuracyGood();
                }
                if ((this.pendingEvents & 4) == 4) {
                    synchronized (this.lock) { this.pendingEvents -= 4; }
                    notifyStarted();
                }
                if ((this.pendingEvents & 128) == 128) {
                    synchronized (this.lock) { this.pendingEvents -= 128; }
                    notifyAccuracyChanged();
                }
                if ((this.pendingEvents & 2) == 2) {
                    synchronized (this.lock) { this.pendingEvents -= 2; }
                    notifyStopped();
                }
                if (this.pendingEvents == 0) {
                    break;
                }
            }
        }
        // Answers the wait in stop so it can return before its 500 ms timeout.
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    /**
     * The bit is set under the lock, as run clears bits under it, so a flag set while run is
     * clearing another bit is not lost.
     */
    private void signal(int flags) {
        synchronized (this.lock) {
            this.pendingEvents |= flags;
            this.lock.notify();
        }
    }
}
