package unnamed;

public interface TrackHeader {
    
    public int getCount();
    public boolean isReady();
}
