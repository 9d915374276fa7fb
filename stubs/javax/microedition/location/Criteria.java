/*
 * Stand-in for the JSR-179 Criteria (see LocationProvider); the stand-in provider ignores it.
 */
package javax.microedition.location;

public class Criteria {
    /**
     * Ignored here, whereas JSR-179's Criteria keeps it for isSpeedAndCourseRequired.
     */
    public void setSpeedAndCourseRequired(boolean required) {
    }
}
