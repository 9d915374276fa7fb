/*
 * Pairs a RecordKey data key with an int index, which is 0 when only the key is given.
 */
package unnamed;

public final class IndexedItem extends RecordKey {
    
    public int index;
    
    public IndexedItem(final int aDataKey, final int aIndex) {
        super(aDataKey);
        this.index = aIndex;
    }
    
    public IndexedItem(final int aDataKey) {
        super(aDataKey);
        this.index = 0;
    }
}
