/*
 * Paints a list of form items twice to draw a highlighted selection bar over them. The first pass
 * runs inside a clip covering only the bar's columns, with each item's text color set to its back
 * color. Then the bar frame is drawn, and the second pass runs inside the bar's own rectangle with
 * each item's back color set to its text color. The vertical offset comes from the selected index,
 * the first visible row and the scroll model, and the bar's x and y follow the scroll model. Each
 * item's changed color is put back after its paint, and the clip saved on entry is restored at the
 * end.
 */
package unnamed;

public final class ChartRenderer extends LinearLayout {
    /**
     * Clamped inside paint so the bar stops at the right screen edge. The clamped value is kept
     * for later calls.
     */
    public int barWidth = 0;

    public final void paint(TranslatingGraphics graphics) {
        if (model != null) {
        	graphics.setFont(ListLayout.defaultFont);
            FormItem[] items = this.model.items;
            int originalXOff = graphics.getClipX();
            int originalYOff = graphics.getClipY();
            int originalClipWidth = graphics.getClipWidth();
            int originalClipHeight = graphics.getClipHeight();
            // Every row height is taken from items[0].getRowHeight() plus padding, so this offset
            // assumes all unfocused rows are the same height.
            int offsetY = (int)((this.model.selectedIndex - this.firstVisible) * (items[0].getRowHeight() + (int)this.itemPadding));
            // While the first visible row is unchanged, the gap between the scroll model's current
            // Y and the selected row's resting Y is added, so rows follow an animated scroll.
            // Example: selectedIndex 3, firstVisible 1, row height 20, padding 4 gives 48; a
            // current Y of 70 against a resting 72 makes it 46.
            if (this.prevFirst == this.firstVisible) {
                offsetY = (int)(offsetY + (scrollModel.getCurrentY() - this.model.selectedIndex * (items[0].getRowHeight() + (int)this.itemPadding)));
            }

            int startBarX = scrollModel.getCurrentX();
            int startBarY = scrollModel.getCurrentY() + this.top - offsetY;
            int startY = this.top + (int)this.itemPadding;
            int i = 0;
            int endY = 0;
            // Example: startBarX 100, barWidth 200 and screenWidth 240 shrink barWidth to 140.
            if (startBarX + barWidth > Settings.screenWidth) {
                barWidth = Settings.screenWidth - startBarX;
            }

            // The first pass draws only between the bar's left and right edges, inset 2 pixels,
            // over the whole view height.
            graphics.setClip(startBarX + 2, this.top, barWidth - 4, (int)this.viewHeight);

            for(i = 0; i < items.length; ++i) {
                FormItem item = items[i];
                int tmpTextColor = item.getTextColor();
                item.setTextColor(item.getBackColor());
                item.paint(graphics, (int)this.offsetX + this.clipX, startY - offsetY);
                // endY keeps the focused item's height and becomes the bar height. If several
                // items are focused the last one wins; if none is, it stays 0.
                if (item.isFocused()) {
                    startY = (int)(startY + (item.getFocusedHeight() + this.itemPadding));
                    endY = (int)item.getFocusedHeight();
                } else {
                    startY = (int)(startY + (item.getRowHeight() + this.itemPadding));
                }

                item.setTextColor(tmpTextColor);
            }

            graphics.setClip(0, this.top, Settings.screenWidth, (int)this.viewHeight);
            selectionBox.drawFrame(graphics, startBarX, startBarY, barWidth, endY + (int)this.itemPadding * 2, false);
            // clipRect intersects with the clip just set, so the second pass paints only inside
            // the bar's frame.
            graphics.clipRect(startBarX + 2, startBarY, barWidth - 4, endY + (int)this.itemPadding * 2);
            // Resetting startY lays out the second pass at the same row positions as the first.
            startY = this.top + (int)this.itemPadding;

            for(i = 0; i < items.length; ++i) {
                FormItem item = items[i];
                int tmpBackColor = item.getBackColor();
                item.setBackColor(item.getTextColor());
                item.paint(graphics, (int)this.offsetX + this.clipX, startY - offsetY);
                if (item.isFocused()) {
                    startY = (int)(startY + (item.getFocusedHeight() + this.itemPadding));
                } else {
                    startY = (int)(startY + (item.getRowHeight() + this.itemPadding));
                }

                item.setBackColor(tmpBackColor);
            }

            graphics.setClip(this.clipX, this.top, (int)this.viewWidth, (int)this.viewHeight);
            // The scroll indicator is drawn only when the model holds more items than fit in the
            // view.
            if (this.model.size() > this.visibleCount()) {
                scrollIndicator.x = (int)this.offsetX + Settings.screenWidth - ListLayout.getLargeGap();
                scrollIndicator.y = (int)this.offsetY + this.top;
                scrollIndicator.paint(graphics);
            }

            // Restores the clip rectangle saved on entry.
            graphics.setClip(originalXOff, originalYOff, originalClipWidth, originalClipHeight);
        }

    }
}
