package unnamed;

/**
 * The debug level set by the MIDlet at start; above 0 the GPS reader prints its IO errors.
 */
public final class DebugLevel {
    private static byte level;

    private DebugLevel() {
    }

    public static void setLevel(byte newLevel) {
        level = newLevel;
    }

    public static byte getLevel() {
        return level;
    }
}
