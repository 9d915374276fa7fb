package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen contract combining lifecycle and command handling with layout and visibility queries.
 */
public interface CommandScreen extends Lifecycle, CommandHandler {
	public abstract Command[] isFocused();

	public abstract void getBaseline();

	public abstract boolean isFullScreen();

	public abstract void onHide();

	public abstract void onStart();

	public abstract void onStop();

	public abstract boolean getWidth2();

	public abstract boolean getContentHeight();

	public abstract boolean isOverlay();

	/**
	 * Called with the new width and height.
	 */
	public abstract void onSizeChanged(int fixWidth, int fixHeight);
}
