package unnamed;

/**
 * Callbacks for the fixes and state changes of a GPS source; every one receives the FixSource that
 * produced it.
 */
public interface GestureListener {
	void onFix(LocationFix locationFix, FixSource locationProvider);

	void onSourceStarted(FixSource locationProvider);

	void onSourceStopped(FixSource locationProvider);

	void onFixAcquired(FixSource locationProvider);

	void onFixLost(FixSource locationProvider);

	void onAccuracyGood(FixSource locationProvider);

	void onAccuracyPoor(FixSource locationProvider);

	void onAccuracyChanged(FixSource locationProvider);
}
