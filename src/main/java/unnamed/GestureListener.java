package unnamed;

/**
 * Callbacks for each gesture phase; every one receives the FixSource that produced it.
 */
public interface GestureListener {
	void dispatchEvent(LocationFix locationFix, FixSource locationProvider);

	void onTap(FixSource locationProvider);

	void onRelease(FixSource locationProvider);

	void onHold(FixSource locationProvider);

	void onDrag(FixSource locationProvider);

	void onDragEnd(FixSource locationProvider);

	void onFlick(FixSource locationProvider);

	void onCancel(FixSource locationProvider);
}
