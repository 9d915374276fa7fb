package unnamed;

public abstract class ItemList extends ScrollBarScreen {
	/**
	 * Horizontal padding.
	 */
	public static final byte itemSize;

	/**
	 * Number of displayed TextLabels.
	 */
	public int count;

	/**
	 * TextLabel store.
	 */
	public TextLabel[] items;

	static {
		// Computed once when the class loads, so later margin changes do not affect the padding;
		// the narrowing cast assumes the margin fits in a byte (up to 127).
		itemSize = (byte) ScreenLayout.getMarginX();
	}

	public ItemList(final String title, final int slotCount) {
		super(title, itemSize, LayoutMetrics2.getFooterStart(), Settings.screenWidth - itemSize * 2 + LayoutMetrics2.getBorderWidth() * 2, LayoutMetrics2.getContentHeight() + LayoutMetrics2.getBorderWidth(), slotCount);

		count = 0;
		items = null;
	}

	public final void recalculate() {
        int index = 0;
        // Requires items to be non-null; unlike showItem, this loop has no null guard and walks
        // the whole array, not just the first count entries.
        while (index != this.items.length) {
            this.items[index].resetState();
            this.items[index].updateLayout();
            ++index;
        }
    }

	public void onShow() {
	}

	public final void showItem(final TranslatingGraphics g, final boolean paintBackground) {
		super.showItem(g, paintBackground);

		// Widens the clip by one border width so the bottom border of the last visible row is
		// painted; the matching shrink at the end restores the caller's clip.
		g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() + LayoutMetrics2.getBorderWidth());

		// draw items
        if (this.items != null) {
			for(int i = 0; i < count; ++i) {
				if (this.items[i]!=null) {
					this.items[i].drawOffset = 0;
					// Rows are stacked at button height plus border width, shifted up by the
					// scroll offset, so posY is relative to the top of the view.
					this.items[i].posY = i * (LayoutMetrics2.getButtonHeight() + LayoutMetrics2.getBorderWidth()) - super.model.getScrollOffset();

					// cull non-visible items
					if (this.items[i].posY < super.viewHeight && this.items[i].posY + LayoutMetrics2.getButtonHeight() > 0) {
                        this.items[i].draw(g);
                    }
				}
			}
		}

		// Must undo the widening above exactly, or the clip grows on every paint.
		g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() - LayoutMetrics2.getBorderWidth());
	}

}
