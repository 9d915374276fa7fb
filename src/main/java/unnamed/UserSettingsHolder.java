package unnamed;

/**
 * Singleton holder for the <tt>UserSettings</tt> class
 * 
 */
public final class UserSettingsHolder {
	/**
	 * Singleton instance of the <tt>UserSettings</tt> class
	 */
	public static final UserSettings instance = new UserSettings(null);
	
	/**
	 * Prevents instantiation. The instance is created when the class is first initialised, by the
	 * JVM's class initialisation.
	 */
	private UserSettingsHolder() { }
}
