package unnamed;

/**
 * Base for entries with a time and a kind.
 */
public abstract class Slot implements TrackHeader {
	/**
	 * Time of the entry in 1/100 s.
	 */
	public  int time;

	/**
	 * Kind; zero means inactive.
	 */
	public  byte kind;

	/**
	 * Creates a new instance of Slot.
	 */
	public Slot(final int time, final byte kind) {
		// Stores both values exactly as given.
		this.time = (time);
		this.kind = (kind);
	}

	public boolean isActive() {
        // A kind of 0 marks an inactive slot.
        return (kind != 0);
	}

	/**
	 * Get the time.
	 */
    public final int getTime() {
		return (this.time);
	}

	/**
	 * Get kind.
	 */
    public final byte getKind() {
		return (this.kind);
	}
}
