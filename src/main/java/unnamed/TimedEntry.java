package unnamed;

public interface TimedEntry {
    
    public int getTime();
    public boolean isActive();
}
