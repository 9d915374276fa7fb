package unnamed;

public final class TextRenderer$Holder {
    /**
     * Built when the holder class is first loaded, that is, on the first getInstance call.
     */
    public static final TextRenderer instance = new TextRenderer(null);

    // Singleton holder
    private TextRenderer$Holder() {
    }
}
