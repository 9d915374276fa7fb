/*
 * Single callback taking the chosen Command; CommandScreen extends it.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public interface CommandHandler {
	public abstract void onCommandSelected(Command command);
}
