/*
 * Declares a drawable item's contract: setting level and mode, reporting enabled, and drawing.
 */
package unnamed;

public abstract interface Drawable {
	void setLevel(int priority);
	void setMode(int mode);
	boolean isEnabled();
	void draw(TranslatingGraphics g);
}
