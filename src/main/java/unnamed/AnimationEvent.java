package unnamed;

/**
 * Event node of the given type, with an optional animation.
 */
public final class AnimationEvent extends BaseNode {
    public boolean enabled;
    public Animation animation;

    public AnimationEvent(short type) {
        this.type = type;
    }

    public AnimationEvent(short type, Animation animation) {
        this.type = type;
        this.animation = animation;
    }
}
