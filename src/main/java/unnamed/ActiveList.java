package unnamed;

/**
 * A list of entries that ListCursor walks through.
 */
public interface ActiveList {
    /**
     * Index runs from 0 to size() - 1.
     */
    ListEntry get(int index);

    int size();
}
