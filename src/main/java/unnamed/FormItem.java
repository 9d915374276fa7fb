package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Base of form rows; width and height start at the default height until a subclass sets them.
 */
public abstract class FormItem {
	public Font font = ListLayout.defaultFont;

	public double width;

	public double height;

	public double baseline;

	public boolean selectable;

	public boolean focused;

	public String label;

	public int backColor;

	public int textColor;

	public FormItem(final String label) {
		this.width = ListLayout.getRowHeight();
		this.height = ListLayout.getRowHeight();
		// Default colours as packed 0xRRGGBB values: 2236962 is 0x222222 (dark grey) and 15658734
		// is 0xEEEEEE (light grey).
		this.backColor = 2236962;
		this.textColor = 15658734;

		// Called from the constructor, so font must already be set; the field initializer runs
		// first.
		this.setLabel(label);

		this.focused = false;
		this.selectable = false;
	}

	public boolean isEditable() {
		return false;
	}

	public void onHide() { }

	public void onShow() { }

	public final double getWidth2() {
		return this.width;
	}

	public double getContentWidth() {
		return this.width;
	}

	public final double getHeight() {
		return this.height;
	}

	/**
	 * Height the item takes now: height while focused, width otherwise.
	 */
	public final double getCurrentHeight() {
		return this.focused ? this.height : this.width;
	}

	public final double getMaxHeight() {
		return Math.max(this.width, this.height);
	}

    public final double getBaseline() {
		return this.baseline;
	}

    public final void setFocused(final boolean focused) {
		this.focused = focused;
	}

    public final boolean isFocused() {
		return this.focused;
	}

	public abstract void paint(final TranslatingGraphics g, final double modelW, final double modelH);

    public final void setLabel(final String label) {
		this.label = label;
		// The measured width is discarded and never stored.
		font.stringWidth(label);
	}
	
	public final String getLabel() {
		return this.label;
	}

	public final void setBackColor(final int backColor) {
		this.backColor = backColor;
	}

    public final int getBackColor() {
		return this.backColor;
	}

    public final void setTextColor(final int textColor) {
		this.textColor = textColor;
	}

	public final int getTextColor() {
		return this.textColor;
	}

    public final boolean isSelectable() {
		return this.selectable;
	}

	public int getContentHeight() {
		return ListLayout.getRowWidth();
	}

	public int getDefaultWidth() {
		return ListLayout.getRowHeight();
	}

    public void onVisibilityChanged(final boolean b) {
    }
}
