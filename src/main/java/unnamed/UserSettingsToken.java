package unnamed;

/**
 * Parameter type of the <tt>UserSettings</tt> constructor used by
 * {@link UserSettingsHolder}.
 * 
 */
public final class UserSettingsToken { }
