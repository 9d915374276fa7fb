package unnamed;

/**
 * The debug level set by the MIDlet at start; above 0 the GPS reader prints its IO errors.
 */
public final class GameMode {
    private static byte mode;

    private GameMode() {
    }

    public static void setMode(byte newMode) {
        mode = newMode;
    }

    public static byte getMode() {
        return mode;
    }
}
