package unnamed;

/**
 * Holds the shared Session instance.
 */
public final class SessionHolder {
    /**
     * Created once when the class loads, with the results path read at that moment.
     */
    public static final Session instance;
    static {
        instance = new Session(Settings.getResultsPath());
    }

    /**
     * Private so the holder cannot be instantiated.
     */
    private SessionHolder()
    {	};
}
