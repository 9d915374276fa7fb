package unnamed;

/**
 * Byte storage that can be read, written and sized.
 */
public interface DataStore2 {
	byte[] readBytes();

	void writeBytes(byte[] byteArray);

	int size();
}
