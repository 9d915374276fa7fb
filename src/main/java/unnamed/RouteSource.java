package unnamed;

public interface RouteSource
{
    int getCount(int type);
    ValueStore getSummary();
    TrackReader getChannel(int id, int type);
    boolean delete(int id, int type);
    ResultStore.RecordEntry[] getRecords(int type, int below, int max);
    int getNextId();
    int getFirstYear();
    int getRecordCount(int year);
    int countRecords(int year, int month);
    int getLastYear();
    ResultStore.RecordEntry first();
    ResultStore.RecordEntry last();
    ResultStore.RecordEntry[] loadRecords(int type, int year, int month);
}
