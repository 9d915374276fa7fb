package unnamed;

/**
 * One-button notice over a result view ("no route recorded"): NumericScreen's notice, whose close
 * returns to the screen under it, the owning result view.
 */
public final class BackScreenListener extends NumericScreen {

    /**
     * Closing goes back through NumericScreen to the result view beneath.
     */
    public BackScreenListener(RecordsMenu owner) {
    }
}
