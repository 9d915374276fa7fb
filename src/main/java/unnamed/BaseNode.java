package unnamed;

/**
 * Base of the events queued by EventDispatcher. A blocking node (the default) makes a post from
 * another thread wait until the node has been handled, so posts that carry a result back in the
 * node (the screen queries, DisplayManager.hasAnimations) can read it right after posting.
 */
public abstract class BaseNode {
    /** Event type; each EventHandler claims a range (Navigator 100-199, DisplayManager 200-299). */
    public short type;
    /** The poster waits until the dispatcher has handled the node. */
    public boolean blocking = true;
    /** Set by the dispatcher once every handler has seen the node. */
    public boolean completed;

    /**
     * Marks the node handled. Any result a blocking poster reads must be stored in the node before
     * this is called.
     */
    public void finish() {
        completed = true;
    }
}
