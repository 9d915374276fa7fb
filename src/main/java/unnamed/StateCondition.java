package unnamed;

/**
 * A condition a Client is in; EnabledState is the one in use.
 */
public abstract class StateCondition {
    /**
     * Whether the Client counts as ready while in this condition. Each subclass decides.
     */
    public abstract boolean isReady();
}
