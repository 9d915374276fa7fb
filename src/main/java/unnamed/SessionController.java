package unnamed;

/**
 * Owns at most one LocationTracker at a time, creating a new one on each start.
 */
public final class SessionController implements ConnectionControl {
	private ConnectionListener host;
	private LocationTracker session;

	public SessionController(ConnectionListener host) {
		this.host = host;
	}

	public final boolean isConnected() {
		if(session == null) return false;
		else return session.started;
	}

	/**
	 * Clears the session even when none was running, so isConnected then reports false.
	 */
	public final void stop() {
		if(session != null) {
			session.stop();
		}
		session = null;
	}

	/**
	 * The session is registered with the host before it is started, so the host sees it from its
	 * first event.
	 */
	public final void start() {
		session = new LocationTracker();
		host.addSensor(session);
		session.start();
	}
}
