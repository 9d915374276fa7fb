package unnamed;

/**
 * An entry registered with Engine under its key, holding its state condition.
 */
public final class Client {
    public String key;
    /**
     * Null until setState is first called; each call replaces the last condition.
     */
    private StateCondition state;

    public Client(String key) {
        this.key = key;
    }

    public void setState(StateCondition state) {
        this.state = state;
    }
}
