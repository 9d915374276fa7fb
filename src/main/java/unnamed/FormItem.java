/*
 * The base class for form rows, holding a label, colours, focus and selectable flags, and two
 * heights. The constructor starts both heights at the ListLayout row height, sets default colours
 * and stores the label. getCurrentHeight chooses between the heights by the focus flag, so a
 * subclass that sets a larger focusedHeight makes the row grow while it is focused. Subclasses
 * supply paint and may override the visibility and editability hooks.
 */
package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Base of form rows; both heights start at the default row height until a subclass sets them.
 */
public abstract class FormItem {
	public Font font = ListLayout.defaultFont;

	public double rowHeight;

	public double focusedHeight;

	public double baseline;

	public boolean selectable;

	public boolean focused;

	public String label;

	public int backColor;

	public int textColor;

	public FormItem(final String label) {
		this.rowHeight = ListLayout.getRowHeight();
		this.focusedHeight = ListLayout.getRowHeight();
		// These are the default background and text colours, packed as int RGB values.
		this.backColor = 2236962;
		this.textColor = 15658734;

		// The field initializer for font runs before this body, so setLabel already sees the
		// default font.
		this.setLabel(label);

		this.focused = false;
		this.selectable = false;
	}

	/**
	 * Rows are not editable by default; subclasses override this.
	 */
	public boolean isEditable() {
		return false;
	}

	public void onHide() { }

	public void onShow() { }

	public final double getRowHeight() {
		return this.rowHeight;
	}

	public double getContentWidth() {
		return this.rowHeight;
	}

	public final double getFocusedHeight() {
		return this.focusedHeight;
	}

	/**
	 * Height the item takes now: focusedHeight while focused, rowHeight otherwise.
	 */
	public final double getCurrentHeight() {
		return this.focused ? this.focusedHeight : this.rowHeight;
	}

	public final double getMaxHeight() {
		// This is the space the row needs in either state. For example, rowHeight 20 and
		// focusedHeight 36 give 36.
		return Math.max(this.rowHeight, this.focusedHeight);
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

	/**
	 * Subclasses draw the row here, given the model width and height.
	 */
	public abstract void paint(final TranslatingGraphics g, final double modelW, final double modelH);

    public final void setLabel(final String label) {
		this.label = label;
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
