/*
 * Stand-in for the JSR-179 LocationException (see LocationProvider).
 */
package javax.microedition.location;

public class LocationException extends Exception {
}
