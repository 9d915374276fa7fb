/*
 * Static holder for the location-support flag; the private constructor blocks instances.
 */
package unnamed;

public final class PlatformCapabilities {

    public static boolean locationSupported;

    private PlatformCapabilities() {
    }
}
