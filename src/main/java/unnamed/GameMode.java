package unnamed;

/**
 * The debug level set by the MIDlet at start; above 0 the GPS reader prints its IO errors.
 */
public final class GameMode {
    /**
     * Starts at 0, so nothing is printed until a level is set.
     */
    private static byte level;

    private GameMode() {
    }

    public static void setLevel(byte newLevel) {
        level = newLevel;
    }

    public static byte getLevel() {
        return level;
    }
}
