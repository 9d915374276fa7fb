package unnamed;

/**
 * An animation stepped by DisplayManager every 50 ms while isAnimating is true; applyTarget
 * jumps to its end.
 */
public interface ScrollListener extends Validatable {
    void step();

    boolean isAnimating();

    void applyTarget();
}
