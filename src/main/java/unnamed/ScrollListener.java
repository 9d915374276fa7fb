package unnamed;

/**
 * Adds refresh, readiness and release calls to Validatable.
 */
public interface ScrollListener extends Validatable {
    void refresh();

    boolean isReady();

    void release();
}
