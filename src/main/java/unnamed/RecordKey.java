package unnamed;

/**
 * Key of one stored record: the id that DataStore assigns and FileNamer turns into a file path.
 */
public class RecordKey {
    public int id;

    public RecordKey(int id) {
        // Any int is accepted and stored as given.
        this.id = id;
    }
}
