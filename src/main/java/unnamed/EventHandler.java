package unnamed;

/**
 * Receives the events of EventDispatcher; returns true when it handled the node, which stops
 * the dispatch to later handlers.
 */
public interface EventHandler {
    /**
     * Returning false lets the node pass on to the next handler.
     */
    public boolean handle(BaseNode node);
}
