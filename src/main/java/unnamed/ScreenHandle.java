/*
 * Marker interface: a Record subtype that declares nothing of its own.
 */
package unnamed;

public interface ScreenHandle extends Record {
}
