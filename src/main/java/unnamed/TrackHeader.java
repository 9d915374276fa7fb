/*
 * Contract for something that reports a time value and an active state.
 */
package unnamed;

public interface TrackHeader {
    
    public int getTime();
    public boolean isActive();
}
