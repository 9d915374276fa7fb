package unnamed;

/**
 * Records one workout: the elapsed time without pauses, the laps, the distance, the pace and the
 * average speed, from the fixes the GPS hands on. Every event also goes to the track file through
 * the track writer, with its time in 1/100 s.
 * <p>
 * The clock runs while the user has started the workout (start/stop) and no automatic pause holds
 * it (pause/resume, when the fix is lost and found again). The elapsed time is kept in ms.
 */
public final class ActivityRecorder {

    /** Lap marks kept at most: the opening mark and 99 completed laps. */
    private static final int MAX_LAP_MARKS = 100;

    /** Distance in m, summed over consecutive position points. */
    public float distance;

    private final Cursor writer;
    private final Reporter reporter;

    /** The user has started the clock. */
    private boolean running;
    /** The clock is held by an automatic pause. */
    private boolean autoPaused;
    /** ms counted up to spellStart. */
    private int elapsed;
    /** Time the clock last started counting, in ms since the epoch. */
    private long spellStart;

    /** Elapsed ms at each lap mark; mark 0 is the start of lap 1. */
    private final int[] lapMarks = new int[MAX_LAP_MARKS];
    private int lapTotal;

    private double totalDistance;
    private GeoPoint lastPoint;

    public ActivityRecorder(Cursor writer, Reporter reporter) {
        this.writer = writer;
        this.reporter = reporter;
    }

    private boolean isCounting() {
        return running && !autoPaused;
    }

    /** Folds the time counted so far into the elapsed total. */
    public final void snapshotElapsed() {
        long now = System.currentTimeMillis();
        if (isCounting()) {
            // Only time while counting is added, but spellStart moves on regardless, so a held
            // spell is never counted later.
            elapsed += (int) (now - spellStart);
        }
        spellStart = now;
    }

    /** @return the elapsed time in ms, pauses left out */
    public final int getElapsedMillis() {
        if (isCounting()) {
            return elapsed + (int) (System.currentTimeMillis() - spellStart);
        }
        return elapsed;
    }

    /** @return true while the user has the clock started, even when an automatic pause holds it */
    public final boolean isRunning() {
        return running;
    }

    /** Starts the clock, or restarts it after a user pause. */
    public final void start() {
        if (!running) {
            // Folded before running flips, so the time before the start only resets spellStart and
            // is not counted.
            snapshotElapsed();
            running = true;
        }
    }

    /** Stops the clock (user pause or end). */
    public final void stop() {
        if (running) {
            // Folded while still running, so the last spell is counted before the clock stops.
            snapshotElapsed();
            running = false;
            // Cleared so the first fix after a restart only seeds the position, and the gap is not
            // added as distance.
            lastPoint = null;
        }
    }

    /** Automatic pause: the fix is lost, so the clock is held. */
    public final void pause() {
        if (!autoPaused) {
            snapshotElapsed();
            autoPaused = true;
            lastPoint = null;
            // Written after the snapshot, so the 'A' event carries the time the clock was held at.
            write((byte) 65, null);
        }
    }

    /** Automatic resume: the fix is good again, so the clock runs on. */
    public final void resume() {
        if (autoPaused) {
            snapshotElapsed();
            autoPaused = false;
            // The 'V' event is stamped with the time from before the resume, since the clock has
            // only just started again.
            write((byte) 86, null);
        }
    }

    /** The GPS link is lost: the clock is held as in an automatic pause until a fix comes back. */
    public final void suspend() {
        // Same effect as pause, including the 'A' event.
        pause();
    }

    /** Writes the pause of the user, at the time the clock stopped. */
    public final void writePause() {
        write((byte) 80, null);
    }

    /** Writes the resume of the user. */
    public final void writeResume() {
        write((byte) 85, null);
    }

    /** Writes the end of the workout. */
    public final void writeEnd(long totalElapsed) {
        // 12345 ms becomes 1234. This goes to the writer directly, so it still works after stop.
        writer.write((int) (totalElapsed / 10), (byte) 69, null);
    }

    /** Closes the track file and saves the workout with its summary values. */
    public final void save(long totalElapsed) {
        writer.finish();
        if (writer.isCreated()) {
            // Only a created track is reported, with the double total distance and the time in
            // 1/100 s.
            reporter.report(writer.getTrack(), totalDistance, (int) (totalElapsed / 10));
        }
    }

    /**
     * Marks a lap at the current time. The first mark, written before the clock starts, opens lap
     * 1; after 99 completed laps no more are marked.
     * @return true if the lap was marked
     */
    public final boolean addLap() {
        // At 100 marks the array is full, so this call marks nothing and writes no 'L' event.
        if (lapTotal >= MAX_LAP_MARKS) {
            return false;
        }
        // The first mark, made before start, holds 0 ms.
        lapMarks[lapTotal++] = getElapsedMillis();
        write((byte) 76, null);
        return true;
    }

    /** @return the number of completed laps */
    public final short getLapIndex() {
        // This is -1 before any mark.
        return (short) (lapTotal - 1);
    }

    /** @return the number of laps, the running one included */
    public final int getLapTotal() {
        return lapTotal;
    }

    /**
     * @param lap the lap number, 1 for the first lap
     * @return the time of that lap in 1/100 s; the running lap counts up to now
     */
    public final int getLapTime(int lap) {
        if (lap < 1 || lap > lapTotal) {
            return 0;
        }
        if (lap == lapTotal) {
            return getCurrentLapTime();
        }
        // Marks of 0 and 63000 ms make lap 1 last 6300, which is 63 s.
        return (lapMarks[lap] - lapMarks[lap - 1]) / 10;
    }

    /** @return the time of the running lap in 1/100 s */
    public final int getCurrentLapTime() {
        // With no mark yet, the running lap counts from 0.
        int start = lapTotal > 0 ? lapMarks[lapTotal - 1] : 0;
        return (getElapsedMillis() - start) / 10;
    }

    /** @return the average speed in m/s over the elapsed time */
    public final float getAverageSpeed() {
        int ms = getElapsedMillis();
        if (ms <= 0) {
            return 0f;
        }
        // 5000 m over 1,500,000 ms gives 5000 * 1000 / 1500000, about 3.33 m/s.
        return distance * 1000f / ms;
    }

    /**
     * @return the current pace, from the speed of the latest fix, in seconds per metre;
     *         Float.MAX_VALUE while there is no speed
     */
    public final float getPace() {
        float speed = reporter.getSpeed();
        if (speed <= 0f) {
            return Float.MAX_VALUE;
        }
        // 4 m/s gives a pace of 0.25 s per metre.
        return 1f / speed;
    }

    /** @return the id of the saved workout, or -1 if it has no track file */
    public final int getWorkoutId() {
        return writer.isCreated() ? writer.getTrack().getId() : -1;
    }

    /**
     * Takes a fix: while the clock runs, its position is written and the distance from the
     * previous point is added; the first point after a pause only seeds the position.
     */
    public final void onSample(LocationFix fix) {
        reporter.onSample(fix);
        // The reporter gets every fix, paused or not, so the speed for the pace stays current.
        if (!isCounting() || fix.point == null) {
            return;
        }
        GeoPoint p = new GeoPoint(fix.point.longitude, fix.point.latitude);
        p.altitude = fix.point.altitude;
        if (lastPoint != null) {
            // Distance grows only from the second point of a spell on.
            totalDistance += p.distanceTo(lastPoint);
            distance = (float) totalDistance;
        }
        lastPoint = p;
        write((byte) 68, p);
    }

    private void write(byte kind, GeoPoint point) {
        // Every event is stamped with the elapsed ms / 10, so pause events carry the frozen time.
        writer.write(getElapsedMillis() / 10, kind, point);
    }
}
