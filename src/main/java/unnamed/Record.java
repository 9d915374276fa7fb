package unnamed;

/**
 * Storable index entry that also exposes its key and its id.
 */
public interface Record extends Storable
{
    RecordKey getKey();
    int getId();
}
