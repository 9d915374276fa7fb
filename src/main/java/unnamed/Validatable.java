package unnamed;

/**
 * Something that can report whether it is valid.
 */
public interface Validatable {
	
	/**
	 * Checks whether this is valid.
	 */	
	public boolean isValid();

}
