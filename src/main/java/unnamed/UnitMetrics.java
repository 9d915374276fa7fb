/*
 * The unit size is the screen width divided by 2.5, truncated, so a 240-pixel screen gives 96.
 */
package unnamed;

public final class UnitMetrics
{
	public static final int unitSize = (int) (Settings.screenWidth/2.5);
}
