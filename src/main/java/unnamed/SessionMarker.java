/*
 * An empty final class with only a no-argument constructor.
 */
package unnamed;

public final class SessionMarker {
	public SessionMarker() {
        super();
    }

}
