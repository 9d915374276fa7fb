/*
 * Access to stored records: counts, a summary, channels and deletion by id and type, and record
 * lists by type, year and month, with first, last and next-id queries.
 */
package unnamed;

public interface RouteSource
{
    int getCount(int type);
    ValueStore getSummary();
    GpsChannel getChannel(int id, int type);
    boolean delete(int id, int type);
    Session.RecordEntry[] getRecords(int type, int below, int max);
    int getNextId();
    int getFirstYear();
    int getRecordCount(int year);
    int countRecords(int year, int month);
    int getLastYear();
    Session.RecordEntry first();
    Session.RecordEntry last();
    Session.RecordEntry[] loadRecords(int type, int year, int month);
}
