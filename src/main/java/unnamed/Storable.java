package unnamed;

/**
 * An object with a fixed-size byte form: it gives its bytes, takes its state from bytes, and
 * tells their size.
 */
public interface Storable {
	byte[] toBytes();

	void fromBytes(byte[] byteArray);

	/**
	 * Length of the array toBytes returns. It is the same for every state of the object.
	 */
	int size();
}
