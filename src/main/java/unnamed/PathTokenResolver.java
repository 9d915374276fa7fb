package unnamed;

/**
 * Resolves one path token of a FileNamer relative path for a key; null leaves it to the built-in
 * tokens.
 */
public interface PathTokenResolver {
    /**
     * Called once per token, with key naming the record the path belongs to.
     */
    String resolve(String token, RecordKey key);
}
