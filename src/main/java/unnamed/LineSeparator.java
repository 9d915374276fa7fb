/*
 * Draws a selectable horizontal rule at half the row height, across the list content width, in the
 * text colour when focused and the background colour otherwise.
 */
package unnamed;

public final class LineSeparator extends FormItem {

    public LineSeparator() {
        super("");
        selectable= true;
    }

    public final void paint(TranslatingGraphics g, double x, double y) {

        if (focused) {
            g.setColor(textColor);

        } else {
            g.setColor(backColor);
        }
        int yDiff= (int) super.rowHeight / 2;

        g.drawLine((int) x, yDiff + (int) y, (int) x + ListLayout.getContentWidth() - ListLayout.getLeftMargin(), yDiff + (int) y);
    }
}
