package unnamed;

/**
 * Holds the shared ResultStore instance.
 */
public final class ResultStoreHolder {
    /**
     * Created once when the class loads, with the results path read at that moment.
     */
    public static final ResultStore instance;
    static {
        instance = new ResultStore(Settings.getResultsPath());
    }

    /**
     * Private so the holder cannot be instantiated.
     */
    private ResultStoreHolder()
    {	};
}
