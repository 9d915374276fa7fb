package unnamed;

/**
 * Event node of the given type, with an optional animation listener.
 */
public final class ScrollEvent extends BaseNode {
    public boolean enabled;
    public Animation listener;

    public ScrollEvent(short type) {
        this.type = type;
    }

    public ScrollEvent(short type, Animation listener) {
        this.type = type;
        this.listener = listener;
    }
}
