package unnamed;

/**
 * Order used by ArraySorter.
 */
public interface ItemComparator {
    /** @return exactly -1, 0 or 1 as a sorts before, with or after b */
    int compare(Object a, Object b);
}
