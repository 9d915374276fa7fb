package unnamed;

/**
 * Profile data source.
 */
public interface ProfileSource extends TrackHeader {
   /** Get the associated point data. */
   GeoPoint getSettings();

   /** Get enabled state. */
   boolean isEnabled();

   /** Get profile kind identifier. */
   byte getKind();
}
