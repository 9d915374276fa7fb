package unnamed;

/**
 * Marker type that only selects the TextRenderer constructor Holder uses.
 */
public final class TextRenderer$1 {
}
