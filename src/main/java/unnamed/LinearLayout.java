/*
 * Lays out a ListScreen's items in one column, paints them with an animated selection frame and a
 * scrollbar, and tracks which part of the list is shown. attach must run first, since it takes the
 * item ring from the screen and focuses item 0. After that, scrollTo or moveCursor set the
 * selected index and the cursor's row, and scrollTo builds the scrollbar that paint later needs.
 * The animated scrollModel carries the cursor's pixel position from moveCursor, which sets its
 * target, to paint, which reads its current value.
 */
package unnamed;

/**
 * A LinearLayout is responsible for showing items in one column.
 * <p>
 * When the items don't fit the visible area, a scrollbar is drawn.
 */
public class LinearLayout {
    public ListScreen screen;
    public ItemRing model;
    public double offsetX;
    public double offsetY;
    public int clipX;
    public int top;
    public double viewWidth;
    public double viewHeight;
    public double maxItemHeight;
    public AnimatedPoint scrollModel;
    public double itemPadding;
    /**
     * Row of the selection inside the view, not an item index: selectedIndex - firstVisible is the
     * index of the top item shown, which paint and the scrollbar both use.
     */
    public int firstVisible;
    /**
     * firstVisible before the latest cursor step; paint only adds the animation lag when the two
     * are equal.
     */
    public int prevFirst;
    public ItemFrame selectionBox;
    public ProgressBar scrollIndicator;

    public LinearLayout() {
        this.scrollModel = new SmoothPosition();
        this.selectionBox = new ItemFrame();

        this.firstVisible = 0;
        this.itemPadding = ListLayout.getSmallGap();
    }


    public final void attach(ListScreen screen) {
        this.screen = screen;
        this.model = screen.itemList;
        // Needs at least one item in the ring.
        this.model.getItem(0).setFocused(true);
        this.maxItemHeight = getMaxItemHeight(true);
    }

    public final void setOffsetX(double offsetX) {
        // The cast drops the fraction toward zero, so offsets are whole pixels, e.g. 3.7 becomes
        // 3.0 and -3.7 becomes -3.0.
        offsetX = (int) offsetX;
        this.offsetX = offsetX;
    }

    public final void setOffsetY(double offsetY) {
        offsetY = (int) offsetY;
        this.offsetY = offsetY;
    }

    public final void scrollTo(int n) {
        moveCursor(n, n, false);
        // Snaps the animation to its target so the list jumps there without animating; unlike
        // moveCursor, this Y leaves out offsetY.
        scrollModel.setCurrentX(scrollModel.getTargetX());
        scrollModel.setCurrentY(itemOffset(n));

        if (firstVisible != model.selectedIndex) {
            // Keeps the view from running past the end: with 10 items, 5 visible rows, selection 8
            // and row 0, 10 - 8 = 2 < 5, so the row becomes 5 + 8 - 10 = 3 and items 5 to 9 fill
            // the view.
            if (model.size() - model.selectedIndex < visibleCount() - firstVisible) {
                firstVisible = visibleCount() + model.selectedIndex - model.size();
            }
        }

        // When every item fits, the row can't exceed the index, or the top item index would be
        // negative.
        if (model.size() <= visibleCount()) {
            if (firstVisible > model.selectedIndex) {
                firstVisible = model.selectedIndex;
            }
        }

        updateLayout();
    }

    public final void updateLayout() {
        // Replaced on each call; the bar sits at the right edge, one large gap wide, and its value
        // is the top item's index.
        scrollIndicator = new ProgressBar(Settings.screenWidth - ListLayout.getLargeGap(), top, ListLayout.getLargeGap(), (int) viewHeight, visibleCount(), model.size(), model.selectedIndex - firstVisible);
    }

    public final int visibleCount() {
        if (model.size() == 0) {
            // -1 marks an empty list.
            return -1;
        } else {
            // One focused row plus as many normal rows as fit in the rest, using item 0's heights
            // for all: height 200, focused 40, padding 4 and row 30 give (200 - 40 - 8) / 34 + 1 =
            // 5.47, cast to 5.
            return (int) (((viewHeight - model.getItem(0).getFocusedHeight()) - itemPadding * 2) / (model.getItem(0).getRowHeight() + itemPadding) + 1);
        }
    }

    public void paint(TranslatingGraphics g) {
        if (model == null) {
            return;
        }

        g.setColor(ListLayout.defaultColor);

        int clipX0 = g.getClipX();
        int clipY0 = g.getClipY();
        int clipW0 = g.getClipWidth();
        int clipH0 = g.getClipHeight();

        FormItem[] items = model.items;

        int cursorHeight;

        // Scroll amount in pixels: the rows above the top item times the row step.
        int itemOffset = (int) ((model.selectedIndex - this.firstVisible) * (items[0].getRowHeight() + (int) itemPadding));
        // While the cursor row is unchanged the list moves with the animation: selection 5, row 2
        // and step 34 give 102, and a current Y of 136 adds 136 - 170 = -34, so the list still
        // shows its earlier position.
        if (prevFirst == this.firstVisible) {
            itemOffset += scrollModel.getCurrentY() - (model.selectedIndex * (items[0].getRowHeight() + (int) itemPadding));
        }

        g.setClip(0, this.top, Settings.screenWidth, (int) viewHeight);

        int y = this.top + (int) itemPadding;
        cursorHeight = 0;

        // First pass paints every item with its text colour replaced by its background colour,
        // restoring the colour after each item.
        for (int i = 0; i < items.length; i++) {
            FormItem item = items[i];
            int textColor = item.getTextColor();
            item.setTextColor(item.getBackColor());
            item.paint(g, clipX + (int) offsetX, y - itemOffset);
            // The focused item takes its larger height, and that height also sizes the selection
            // frame.
            if (item.isFocused()) {
                y = (int) (y + (item.getFocusedHeight() + itemPadding));
                cursorHeight = (int) item.getFocusedHeight();
            } else {
                y = (int) (y + (item.getRowHeight() + itemPadding));
            }
            item.setTextColor(textColor);
        }

        int x = scrollModel.getCurrentX();
        int ypad = scrollModel.getCurrentY() + this.top - itemOffset;
        selectionBox.drawFrame(g, x, ypad, ListLayout.getContentWidth(), cursorHeight + (int) itemPadding * 2, Settings.touchScreen ? false : true);
        // Narrows the clip to the frame so the second pass only repaints inside it.
        g.clipRect(x, ypad, ListLayout.getContentWidth(), cursorHeight + (int) itemPadding * 2);

        y = this.top + (int) itemPadding;
        // Second pass, clipped to the frame, paints with the background colour replaced by the
        // text colour, so the selected area shows in swapped colours.
        for (int i = 0; i < items.length; i++) {
            FormItem item = items[i];
            int backColor = item.getBackColor();
            item.setBackColor(item.getTextColor());
            item.paint(g, clipX + (int) offsetX, y - itemOffset);

            if (item.isFocused()) {
                y = (int) (y + (item.getFocusedHeight() + itemPadding));
            } else {
                y = (int) (y + (item.getRowHeight() + itemPadding));
            }
            item.setBackColor(backColor);
        }

        g.setClip(clipX, this.top, (int) viewWidth, (int) viewHeight);

        // Needs updateLayout to have run, since scrollIndicator is only built there.
        if (model.size() > visibleCount()) {
            scrollIndicator.x = (int) offsetX + Settings.screenWidth - ListLayout.getLargeGap();
            scrollIndicator.y = (int) offsetY + this.top;
            scrollIndicator.paint(g);
        }

        // restore the graphics-context to ensure that further paint-calls
        // dont' use corrupted clip-settings.
        g.setClip(clipX0, clipY0, clipW0, clipH0);
    }

    public final double getMaxItemHeight(boolean dontUseCachedValue) {
        // Only ever raises the cached value, so a forced scan never lowers it below an earlier
        // maximum.
        if (maxItemHeight == 0 || dontUseCachedValue) {
            FormItem[] items = model.items;

            for (int i = 0; i < items.length; i++) {
                FormItem item = items[i];
                if (item.getMaxHeight() > maxItemHeight) {
                    maxItemHeight = item.getMaxHeight();
                }
            }
        }
        return maxItemHeight;
    }

    public final void moveCursor(int oldIndex, int newIndex, boolean forceScroll) {
        screen.setSelectedIndex(newIndex);

        int curIndex = oldIndex;
        // Steps one index at a time from oldIndex to newIndex; the body runs at least once, so
        // equal indices make a single step with diff 0 that only applies the fits-all and clamp
        // rules.
        do {
            int diff = newIndex - curIndex;
            if (diff < -1) {
                diff = -1;
            } else if (diff > 1) {
                diff = 1;
            }
            curIndex = curIndex + diff;

            prevFirst = firstVisible;

            // All items fit: the row equals the index and the top item stays 0.
            if (model.size() < visibleCount()) {
                firstVisible = newIndex;
            } else if (diff > 0) {
                if (newIndex == 0) {
                    firstVisible = 0;
                } else if (newIndex == model.size() - 1) {
                    firstVisible = visibleCount() - 1;
                } else if (firstVisible == visibleCount() - 2) {
                    firstVisible = visibleCount() - 2;
                } else {
                    firstVisible = firstVisible + 1;
                }
            } else if (diff < 0) {
                if (newIndex == 0) {
                    firstVisible = 0;
                } else if (curIndex == 0) {
                    firstVisible = visibleCount() - 1;
                } else if (firstVisible > 1) {
                    firstVisible = firstVisible - 1;
                } else {
                    firstVisible = 1;
                }
            }

            // Clamp as in scrollTo; prevFirst is set too, so paint skips the lag offset for this
            // jump.
            if (firstVisible > newIndex) {
                firstVisible = newIndex;
                prevFirst = newIndex;
            }

            int y = (int) offsetY + itemOffset(newIndex);

            // jump directly to the item
            if (forceScroll) {
                // forceScroll snaps the current position for any non-zero step, so the cursor
                // jumps instead of animating.
                if (diff > 0) {
                    scrollModel.setCurrentY(y);
                } else if (diff < 0) {
                    scrollModel.setCurrentY(y);
                }
            }

            if (model.size() > visibleCount()) {
                if (scrollIndicator != null) {
                    // scrollbar only visible
                    // if number of menuitems > number of visible items.
                    scrollIndicator.value = newIndex - firstVisible;
                }
            }

            // animate the selection towards the item
            scrollModel.setTargetY(y);
            // Each step sets the target and registers the animation, so paint reads the moving
            // current Y.
            DisplayManager.addAnimation(scrollModel);
        } while (curIndex != newIndex);
    }

    public final int itemOffset(int index) {
        int offset = 0;

        if (model != null) {
            FormItem[] items = model.items;

            for (int i = 0; i < index; i++) {
                // Sums the current heights plus padding of the items before index: heights 30 and
                // 40 with padding 4 give 78 for index 2.
                offset = (int) (offset + (items[i].getCurrentHeight() + itemPadding));
            }
        }

        return offset;
    }
}
