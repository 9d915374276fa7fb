package unnamed;

/**
 * Condition that holds a fixed enabled flag, which is false
 */
public final class EnabledState extends StateCondition {
    
    /**
     * Never assigned elsewhere, so isReady always returns false.
     */
    private boolean enabled = false;
    
    public final boolean isReady() {
        return this.enabled;
    }
}
