package unnamed;

/**
 * One event of a workout track: its time, its kind and, for a track point, its location.
 */
public interface ProfileSource extends TrackHeader {
   /** Get the associated point data. */
   GeoPoint getLocation();

   /** Whether this is the end event ('E'). */
   boolean isEnd();

   /** Get the event kind. */
   byte getKind();
}
