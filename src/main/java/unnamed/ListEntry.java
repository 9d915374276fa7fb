package unnamed;

/**
 * An entry of an ActiveList, as ListCursor hands it out. ListCursor reads no member of it.
 */
public interface ListEntry {
}
