package unnamed;

/**
 * Cursor over an ActiveList that stops at the last entry.
 */
public final class ListCursor {
    private ActiveList list;
    public int index;

    public ListCursor(ActiveList list) {
        this.list = list;
        this.index = 0;
    }

    public final ListEntry getCurrent() {
        return list.get(index);
    }

    /**
     * Never passes the last index; on an empty list the index stays 0 and getCurrent depends on
     * list.get.
     */
    public final void next() {
        if (index < list.size() - 1) {
            index++;
        }
    }
}
