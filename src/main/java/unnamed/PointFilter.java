/*
 * Thins a stream of fixes so that accepted fixes are at least two seconds apart. The first fix
 * after construction or reset always passes and becomes the reference. A later fix passes only
 * when due. A rejected fix yields null and leaves the reference time unchanged.
 */
package unnamed;

public final class PointFilter implements SampleFilter {
    private LocationFix lastFix;

    public final LocationFix apply(LocationFix incomingFix) {
        LocationFix acceptedFix = null;
        if (this.lastFix != null) {
            LocationFix dueFix = this.passIfDue(incomingFix);
            if (dueFix != null) {
                this.lastFix = dueFix;
            }
            acceptedFix = dueFix;
        } else {
            acceptedFix = incomingFix;
            this.lastFix = acceptedFix;
        }
        return acceptedFix;
    }

    // Lets a fix through only when at least two seconds passed since the last accepted one
    private LocationFix passIfDue(LocationFix candidateFix) {
        // Timestamps are treated as milliseconds. A fix older than the reference gives a negative
        // gap and is rejected.
        final float elapsedSeconds = (float)((double)candidateFix.timestamp / 1000.0 - (double)this.lastFix.timestamp / 1000.0);
        if (elapsedSeconds >= 2.0f) {
            return candidateFix;
        }
        return null;
    }

    @Override
    public final void reset() {
        this.lastFix = null;
    }
}
