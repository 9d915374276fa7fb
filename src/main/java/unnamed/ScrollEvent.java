package unnamed;

/**
 * Event node of the given type, with an optional animation listener.
 */
public final class ScrollEvent extends BaseNode {
    public boolean enabled;
    public ScrollListener listener;

    public ScrollEvent(short type) {
        this.type = type;
    }

    public ScrollEvent(short type, ScrollListener listener) {
        this.type = type;
        this.listener = listener;
    }
}
