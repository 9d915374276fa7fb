package unnamed;

public interface RouteSource
{
    int getValueAt(int currentIndex);
    DoubleMap getCurrent();
    GpsChannel getItem(int b0, int b1);
    GpsChannel findItem(int b0, int b1);
    GpsChannel getItemByKey(int key, long key1);
    boolean isValid(int b0, int b1);
    Session.RecordEntry[] getRange(int from, int fromIndex, int toIndex);
    int getSize();
    int getLength();
    int getOffset(int from);
    int getDistance(int from, int to);
    boolean isBlocked(int b0, int b1);
    int getCapacity();
    Session.RecordEntry getFirst();
    Session.RecordEntry getLast();
    Session.RecordEntry getNext();
    Session.RecordEntry[] getRangeCopy(int from, int fromIndex, int toIndex);
    void reset();
}
