package unnamed;

/**
 * Told by ValueStore that its values changed.
 */
public interface ChangeListener {
    /**
     * Takes no argument, so a listener re-reads whatever values it needs.
     */
    void valuesChanged();
}
