package unnamed;

/**
 * Base for entries with an index and a kind.
 */
public abstract class Slot implements TimedEntry {
	/**
	 * Index.
	 */
	public  int index;

	/**
	 * Kind; zero means inactive.
	 */
	public  byte kind;

	/**
	 * Creates a new instance of Slot.
	 */
	public Slot(final int uid, final byte uidType) {
		// Stores both values exactly as given.
		this.index = (uid);
		this.kind = (uidType);
	}

	public boolean isActive() {
        // A kind of 0 marks an inactive slot.
        return (kind != 0);
	}

	/**
	 * Get the time held in index.
	 */
    public final int getTime() {
		return (this.index);
	}

	/**
	 * Get kind.
	 */
    public final byte getKind() {
		return (this.kind);
	}
}
