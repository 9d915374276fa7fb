package unnamed;

/**
 * The results record one workout is written to: the results store and the key of the workout's
 * track file. The key gets its id, and the track its start time, when the file is created.
 */
public final class Track {

    /** The results store that holds the track file and the index entry. */
    public final Session store;

    /** Key of the track file; the store assigns the id when the file is created. */
    public final RecordKey key;

    /** Start of the workout in ms since the epoch; 0 until the file is created. */
    public long startTime;

    public Track(Session store) {
        this.store = store;
        // -1 marks a key with no file yet; getId returns it until the store assigns the id.
        this.key = new RecordKey(-1);
    }

    /** Returns the id of the track file, or -1 while no file has been created. */
    public final int getId() {
        return key.id;
    }
}
