package unnamed;

/**
 * Reports a workout out of the recorder: it keeps the speed of the latest fix for the GPS view,
 * and when the workout ends it saves the index entry of the track in the results store and adds
 * the workout to the summary values.
 */
public final class Reporter {

    /** The session this reporter belongs to; set by whoever builds the session. */
    public TrainingSession session;

    /** Speed of the latest fix in m/s. */
    private float speed;

    public Reporter() {
    }

    /** Takes the speed of a fix that reached the recorder. */
    public final void onSample(LocationFix fix) {
        speed = fix.speed;
    }

    /** @return the speed of the latest fix in m/s */
    public final float getSpeed() {
        return speed;
    }

    /**
     * Saves the finished workout: the index entry of its track file, then the summary values
     * (totals, count and bests).
     * @param track the track the workout was written to
     * @param distance distance in m
     * @param time elapsed time in 1/100 s, pauses left out
     */
    public final void report(Track track, double distance, int time) {
        // The index entry is saved before any summary value changes.
        track.store.saveRecord(new Session.RecordEntry(track.getId(), track.startTime));
        ValueStore summary = track.store.getSummary();
        // The three adds run on every report. The best values below change only when beaten.
        summary.add(104, distance);
        summary.add(105, time);
        summary.add(106, 1);
        if (distance > summary.get(101)) {
            summary.put(101, distance);
        }
        // A time of 0 is skipped, and here a smaller time counts as better.
        if (time > 0 && time < summary.get(102)) {
            summary.put(102, time);
        }
        if (time > 0 && distance > 0) {
            // Metres times 100 over 1/100 s gives m/s. For example, 1000 m in 30000 gives 3.33
            // m/s.
            double avgSpeed = distance * 100 / time;
            if (avgSpeed > summary.get(100)) {
                summary.put(100, avgSpeed);
            }
            // pace in seconds per metre, as UnitFormat.formatPace reads it
            double pace = 1 / avgSpeed;
            // 3.33 m/s gives 0.3 s per metre, and a lower pace counts as better.
            if (pace < summary.get(103)) {
                summary.put(103, pace);
            }
        }
        // Listeners are told once, after every value has been updated.
        summary.notifyChanged();
    }

    /** Drops the back reference to the session and the last speed. */
    public final void close() {
        session = null;
        speed = 0f;
    }
}
