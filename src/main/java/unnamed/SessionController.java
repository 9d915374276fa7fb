package unnamed;

/**
 * Owns at most one LocationTracker at a time, creating a new one on each start.
 */
public final class SessionController implements ConnectionControl {
	private ConnectionListener gps;
	private LocationTracker tracker;

	public SessionController(ConnectionListener gps) {
		this.gps = gps;
	}

	public final boolean isConnected() {
		if(tracker == null) return false;
		else return tracker.started;
	}

	/**
	 * Clears the tracker even when none was running, so isConnected then reports false.
	 */
	public final void stop() {
		if(tracker != null) {
			tracker.stop();
		}
		tracker = null;
	}

	/**
	 * The tracker is registered with the GPS service before it is started, so the service sees it
	 * from its first event.
	 */
	public final void start() {
		tracker = new LocationTracker();
		gps.addSensor(tracker);
		tracker.start();
	}
}
