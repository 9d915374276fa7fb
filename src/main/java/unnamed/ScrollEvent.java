package unnamed;

/**
 * Event node of the given type, with an optional animation.
 */
public final class ScrollEvent extends BaseNode {
    public boolean enabled;
    public ScrollListener animation;

    public ScrollEvent(short type) {
        this.type = type;
    }

    public ScrollEvent(short type, ScrollListener animation) {
        this.type = type;
        this.animation = animation;
    }
}
