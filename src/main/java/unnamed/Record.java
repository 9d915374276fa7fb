package unnamed;

/**
 * Data store that also exposes a page key and an item count.
 */
public interface Record extends DataStore2
{
    RecordKey getPage();
    int getItemCount();
}
