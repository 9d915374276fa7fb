package unnamed;

/**
 * One month that has results, with the number of results in it. DataStore keeps one per year and
 * month (month zero-based) and finds it again through equals.
 */
public final class TileRef {
    /**
     * Year and month never change after construction, so equals and hashCode stay stable while the
     * entry sits in a hash table.
     */
    public final int year;
    public final int month;
    public int count;

    public TileRef(int year, int month) {
        this.year = year;
        this.month = month;
        // A new entry stands for the result that created it, so the count starts at one.
        this.count = 1;
    }

    public void retain() {
        count++;
    }

    /** @return true when the last result of the month is gone */
    public boolean release() {
        return --count == 0;
    }

    public boolean equals(Object o) {
        return o instanceof TileRef && ((TileRef) o).year == year && ((TileRef) o).month == month;
    }

    public int hashCode() {
        // Equal year and month give equal hashes, as equals needs; months 0 to 11 never collide
        // within a year.
        return year * 12 + month;
    }
}
