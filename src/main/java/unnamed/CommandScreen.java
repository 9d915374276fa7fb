package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen contract combining lifecycle and command handling with layout and visibility queries.
 */
public interface CommandScreen extends Lifecycle, CommandHandler {
	public abstract Command[] getCommands();

	/**
	 * Called after the screen became the top of the stack.
	 */
	public abstract void onShow();

	/**
	 * False for a screen that going back skips.
	 */
	public abstract boolean isRunning();

	public abstract void onHide();

	/**
	 * Called when the screen is removed from the stack.
	 */
	public abstract void onStart();

	public abstract void onStop();

	/**
	 * Horizontal swipes are swapped (swipe right = left key) when true.
	 */
	public abstract boolean getWidth2();

	/**
	 * Vertical swipes are swapped (swipe up = down key) when true.
	 */
	public abstract boolean getContentHeight();

	/**
	 * True only for list screens (ListScreen).
	 */
	public abstract boolean isOverlay();

	/**
	 * A pointer tap at x, y.
	 */
	public abstract void onSizeChanged(int x, int y);
}
