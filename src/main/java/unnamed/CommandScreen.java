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
	 * False for a screen with nothing to show: showing it does nothing, and going back skips it.
	 */
	public abstract boolean hasContent();

	public abstract void onHide();

	/**
	 * Called when the screen is removed from the stack.
	 */
	public abstract void onRemoved();

	public abstract void onPause();

	/**
	 * Horizontal swipes are swapped (swipe right = left key) when true.
	 */
	public abstract boolean isHorizontalSwipeInverted();

	/**
	 * Vertical swipes are swapped (swipe up = down key) when true.
	 */
	public abstract boolean isVerticalSwipeInverted();

	/**
	 * True only for list screens (ListScreen).
	 */
	public abstract boolean isListScreen();

	/**
	 * A pointer tap that was pressed at x, y (not a swipe).
	 */
	public abstract void onPointerPressed(int x, int y);
}
