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
		super(title, itemSize, ScreenLayout.getTabListTop(), Settings.screenWidth - itemSize * 2 + ScreenLayout.getScrollStep() * 2, ScreenLayout.getTabListHeight() + ScreenLayout.getScrollStep(), slotCount);

		count = 0;
		items = null;
	}

	public final void recalculate() {
        int index = 0;
        // Requires items to be non-null; unlike paintLayer, this loop has no null guard and walks
        // the whole array, not just the first count entries.
        while (index != this.items.length) {
            this.items[index].clear();
            this.items[index].updateLayout();
            ++index;
        }
    }

	public void onShow() {
	}

	public final void paintLayer(final TranslatingGraphics g, final boolean top) {
		super.paintLayer(g, top);

		// Widens the clip by one border width so the bottom border of the last visible row is
		// painted; the matching shrink at the end restores the caller's clip.
		g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() + ScreenLayout.getScrollStep());

		// draw items
        if (this.items != null) {
			for(int i = 0; i < count; ++i) {
				if (this.items[i]!=null) {
					this.items[i].x = 0;
					// Rows are stacked at button height plus border width, shifted up by the
					// scroll offset, so y is relative to the top of the view.
					this.items[i].y = i * (ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep()) - super.model.getCurrentY();

					// cull non-visible items
					if (this.items[i].y < super.height && this.items[i].y + ScreenLayout.getFooterHeight() > 0) {
                        this.items[i].paint(g);
                    }
				}
			}
		}

		// Must undo the widening above exactly, or the clip grows on every paint.
		g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() - ScreenLayout.getScrollStep());
	}

}
