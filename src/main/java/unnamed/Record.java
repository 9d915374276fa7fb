package unnamed;

/**
 * Data store that also exposes its key and its value.
 */
public interface Record extends DataStore2
{
    RecordKey copy();
    int getValue();
}
