package unnamed;

/**
 * One x,y point of a chart series, as built by ChartSeriesBuilder and bucketed by MapPanel.
 */
public final class ChartPoint {
	/**
	 * Public and mutable, read and written directly by the builder and by MapPanel.
	 */
	public double x;
	public double y;

	public ChartPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
