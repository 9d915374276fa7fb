package unnamed;

/**
 * Storable index entry that also exposes its key and its value.
 */
public interface Record extends Storable
{
    RecordKey getKey();
    int getValue();
}
