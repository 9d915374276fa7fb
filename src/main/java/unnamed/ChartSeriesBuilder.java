package unnamed;

/**
 * Responsible for building chart series.
 * 
 * A "chart series" is simply a collection of x,y points.
 *
 */
public final class ChartSeriesBuilder {
	
	/**
	 * Final number of values in the moving average. Until it has filled up, the average
	 * is taken over the values added so far.
	 */
	private static final int WINDOW_SIZE = 5;
	
	/**
	 * Chart points built so far.
	 */
	private ChartPoint [] points;
	
	/**
	 * This value is used to determine which type of chart is being built.
	 * 0: speed over time
	 * 1: distance over time
	 * 2: time over distance
	 * 3: calories over time
	 * 4: calories over distance
	 */
	private int seriesType;
	
	/**
	 * Values in the moving average.
	 */
	private double [] avgWindow;
	
	/**
	 * Current position in the moving average.
	 */
	private int	avgWindowPos;
	
	/**
	 * Current sum of the values in the moving average.
	 */
	private double avgWindowSum;
	
	/**
	 * Keeps track of whether the moving average has filled up for the first time.
	 */
	private boolean avgWindowFilled;
	
	public int pointIndex = 0;
	
	/**
	 * Keeps track of the maximum Y-value.
	 */
	public double maxY;
	
	/**
	 * This is a reference to a route source
	 */
	private Session context;
	
	/**
	 * Channel the route points are read from.
	 */
	private GpsChannel reader;
	
	/**
	 * Upon construction, if the series requires calorie calculation,
	 * this will contain the user's body weight.
	 */
	private double bodyWeight;
	
	/**
	 * Route index
	 */
	private int routeId;

    /**
     * Channel number.
     */
    private int channel;
    
    /**
     * Maximum capacity of our array.
     */
    private int chunk  = 128;
    
    /**
     * Current number of points added.
     */
    private int pointCount = 0;
	
	/**
	 * Instantiates a new ChartSeriesBuilder with the specified route index and
	 * series type choice.
	 * 
	 * @param routeId the route index
	 * @param seriesType chart series type choice
	 */
	public ChartSeriesBuilder(int routeId, int seriesType) {
		super();
		this.routeId = routeId;
		this.seriesType = seriesType;
		context = Session.getInstance();
		// Body weight is read only for the two calorie series types; for the others it stays 0.0.
		if (seriesType == 3 | seriesType == 4) {
			bodyWeight = UserSettings.getInstance().weight;
		}
		// The window must exist before buildSeries, which feeds it while building speed points.
		initAvgWindow();
		buildSeries();
	}
	
	private void initAvgWindow() {
		avgWindow = new double[WINDOW_SIZE];
		avgWindowPos = 0;
		avgWindowSum = 0.0;
		avgWindowFilled = false;
	}
	
	/**
	 * Ring buffer update: the slot's old value leaves the sum before the new one enters, so
	 * avgWindowSum always equals the sum of the array. Unfilled slots hold 0.0 and add nothing.
	 */
	private double moveAverageNext(double val) {
		avgWindowSum -= avgWindow[avgWindowPos];
		avgWindow[avgWindowPos++] = val;
		avgWindowSum += val;
		
		// Wrapping sets avgWindowFilled for good; from then on the divisor is always WINDOW_SIZE.
		// Example: after inputs 2 and 4, avgWindowPos is 2 and the result is 6/2 = 3.
		if (avgWindowPos == avgWindow.length) {
			avgWindowPos = 0;
			avgWindowFilled = true;
		}
		
		if (avgWindowFilled) {
			return avgWindowSum / avgWindow.length;
		} else {
			// avgWindowPos is at least 1 here, because it was just incremented and has not
			// wrapped, so this never divides by zero.
			return avgWindowSum / avgWindowPos;
		}
	}
	
	
	 /**
     * Reads the route's points from the channel and converts them into a collection of simple x,y data points.
     */
    private void buildSeries() {   	  
    	GeoPoint src = null;
        GeoPoint cur = null;
		boolean endOfRoad = false;
		boolean endPointsAreNull = true;
		double savedDistance = 0.0;
		double prevTstamp = 0.0;
		double curTstamp = 0.0;
		double olderTstamp = 0.0;
		double speedMs = 0.0;
		double distanceSum = 0.0;
		double caloriesSum = 0.0;
		boolean justPaused = false;
		boolean justResumed = false;
		
        // The channel field is never assigned in the shown code, so it keeps its default of 0.
        this.reader = context.getChannel(routeId, channel);
        
        try {
        	points = new ChartPoint[this.chunk];
        	
        	/* Create the origin point at (0, 0) */
        	points[pointCount++] = new ChartPoint(0.0, 0.0);
        	
			while (!endOfRoad) {
				if (cur == null) {
			        // Reads items until the first inactive one, which becomes the initial start
			        // point with its timestamp. Kind 69 ends the route before any segment is
			        // drawn.
			        while (endPointsAreNull) {
						StatusItem point = (StatusItem) reader.receive(true);
						// kind 69 marks the end of the route
						if (point.isActive() && point.kind == 69) {
							endOfRoad = true;
							endPointsAreNull = false;
							continue;
						}
						if (!point.isActive()) {
				        	src = point.location;
				        	prevTstamp = ((Slot) point).time;
				        	endPointsAreNull = false;
						}
			        }
				} else {
					// the previous end point becomes the new start point
					src = new GeoPoint(cur.longitude, cur.latitude);
					src.altitude = cur.altitude;
					cur = null;
					olderTstamp = prevTstamp;
					prevTstamp = curTstamp;
					endPointsAreNull = false;
				}
				while (!endPointsAreNull) {
					StatusItem point = (StatusItem) reader.receive(true);
					if (point != null && point.kind != 69) {
						if (!point.isActive()) {
							cur = point.location;
							if (justPaused) {
								// first point after a pause: scale the saved distance to the resume time
								double resumeTstamp = ((Slot) point).time;
								// Pro-rates the distance saved at the pause: it is multiplied by
								// the resume gap divided by the previous segment's duration.
								savedDistance = savedDistance * (resumeTstamp - curTstamp) / (curTstamp - olderTstamp);
								curTstamp = resumeTstamp;
								justPaused = false;
								justResumed = true;
							} else {
								curTstamp = ((Slot) point).time;
								savedDistance = GeoPoint.distanceBetween(src, cur);
							}
							endPointsAreNull = true;
							continue;
						}
						// kind 80 starts a pause
						if (point.isActive() && point.kind == 80) {
							double pauseTstamp = ((Slot) point).time;
							if (savedDistance > 0.0) {
								// Same pro-rating toward the pause time. A non-positive saved
								// value is set to 0.0.
								savedDistance = savedDistance * (pauseTstamp - curTstamp) / (curTstamp - olderTstamp);
							} else {
								savedDistance = 0.0;
							}
							// Placeholder end point so that a point is still emitted at the pause
							// timestamp. Its coordinates are never used because justPaused selects
							// the saved distance.
							cur = new GeoPoint(0.0, 0.0); // a fake point
							justPaused = true;
							curTstamp = pauseTstamp;
							endPointsAreNull = true;
						}
						continue;
					}
					// nothing more to read, or end of the route
					cur = null;
					endOfRoad = true;
					endPointsAreNull = true;
				}
				
				if (src != null && cur != null) {
	        		if (seriesType == 0 | seriesType == 1 | seriesType == 3) {
	        			/* Time from src to cur */
	        			speedMs = curTstamp - prevTstamp;
	        			
	        			if (Double.isNaN(speedMs) || Double.isInfinite(speedMs)) {
	        				speedMs = 0.0;
	        			}
	        			double segmentDistance;
	        			if (justPaused | justResumed) {
	        				// use saved value
	        				segmentDistance = savedDistance;
	        				if (justResumed)
	        					justResumed = false;
	        			} else {
	        				segmentDistance = GeoPoint.distanceBetween(src, cur);
	        			}
	    				/* Speed */
        				if (seriesType == 0) {
	    					// Example: 1000 over a time difference of 100000 gives
	    					// 360000/100000*1000/1000 = 3.6. A zero time difference yields
	    					// Infinity, which is reset to 0.0.
	    					speedMs = 360000.0 / speedMs * segmentDistance / 1000.0;
	    					if (Double.isNaN(speedMs) || Double.isInfinite(speedMs)) {
		        				speedMs = 0.0;
		        			}
	        			} else if (seriesType == 1) {
		    			/* Distance */
	        				distanceSum += segmentDistance;
	        			} else if (seriesType == 3) {
		    			/* Burnt */
	    					caloriesSum += Formulas.calories((float) bodyWeight, (float) segmentDistance);
	        			}
	        		} else if (seriesType == 2 | seriesType == 4) {
	        			/* Distance from src to cur */
	        			double segmentDistance;
	        			if (justPaused | justResumed) {
	        				// use saved value
	        				segmentDistance = savedDistance;
	        				if (justResumed)
	        					justResumed = false;
	        			} else {
	        				segmentDistance = GeoPoint.distanceBetween(src, cur);
	        			}
	        			distanceSum += segmentDistance;
	    				if (seriesType == 4) {
    					/* Burnt */
	    					caloriesSum += Formulas.calories((float) bodyWeight, (float) segmentDistance);
	        			}
	    			}
    				
	        		ChartPoint current = null;
    				try {
    					switch (seriesType) {
						case 0: /** Speed/Time */
		    				current = new ChartPoint(curTstamp, moveAverageNext(speedMs));
							break;
						case 1: /** Distance/Time */
		    				current = new ChartPoint(curTstamp, distanceSum);
							break;
						case 2: /** Time/Distance */
							current = new ChartPoint(distanceSum, curTstamp);
							break;
						case 3: /** Calories/Time */
		    				current = new ChartPoint(curTstamp, caloriesSum);
							break;
						case 4: /** Calories/Distance */
							current = new ChartPoint(distanceSum, caloriesSum);
							break;
						default:
							break;
						}
    				} catch (Exception ex) {
    					ex.printStackTrace();
    				}
    				
					if (current != null) {
			    		// The array doubles when it is full, so appends are amortised constant
			    		// time. The chunk field is updated together with newSize.
			    		if (pointCount == this.chunk) {
			    			int newSize = this.chunk *= 2;
			        		ChartPoint [] newPoints = new ChartPoint[newSize];
			        		System.arraycopy(points, 0, newPoints, 0, points.length);
			        		points = null;
			        		points = newPoints;
			    		}
			        	points[pointCount++] = current;
			    	}
					
	    			// current is dereferenced outside the null check above, so an unknown
	    			// seriesType ends the build through the outer catch.
	    			if (current.y > maxY)
	    				maxY = current.y;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reader is closed after the loop ends normally and also after any exception.
		reader.close();
    }
	
	/**
	 * Returns the last x-value in the chart series.
	 * @return the last x-value in this ChartSeriesBuilder
	 */
	public final double getLastX() {
		return points[pointCount-1].x;
	}
	
	/**
	 * Retrieve next point
	 * @return the point, or null past the end of the series
	 */
	public final ChartPoint nextPoint() {
		ChartPoint nextPoint = null;
		// Returns null once every built point has been read. pointIndex is not advanced past
		// pointCount.
		if (pointIndex <= this.pointCount-1) {
			nextPoint = points[pointIndex];
			pointIndex++;
		}
		return nextPoint;
	}
	
	/**
	 * Steps the point counter back by 1
	 */
	public final void stepBack() {
		// There is no lower bound, so calling this at the start makes pointIndex negative.
		pointIndex--;
	}
	
	/**
	 * Scroll down to the point with the closest x-value to the that passed in as an argument.
	 * @param marker the closest x-value to search for
	 */
	public final void seekTo(double marker) {
		int i = 0;
		double x = 0.0;
		// Scans forward to the first point whose x is at least marker. The scan has no bound check
		// against pointCount.
		while (x < marker) {
			x = points[i].x;
			i++;
		}
		// Make sure we don't backtrack too much...
		if (i > 1) {
			pointIndex = i-2;
		}
	}
	
	/**
	 * Reset the point index to the beginning of the series
	 */
	public final void reset() {
		pointIndex = 0;
	}
	
	/**
	 * Returns the maximum y-value
	 * @return the maximum y-value
	 */
	public final double getMaxY() {
		return maxY;
	}
	
}
