/*
 * Draws a form row with a label and, when focused, a second line of smaller text below it. Either
 * line scrolls sideways when it is wider than the content area. Each too-wide line gets its own
 * ScrollingText animation registered with DisplayManager. paint reads their offsets, onHide and
 * onShow remove and re-add them, and setText replaces the body scroller. While the row is focused,
 * the two lines take turns: one is hidden and has its delay primed while the other is scrolled
 * away from zero.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ScrollingLabel extends FormItem {
    private String text;
    private Font font2;
    private ScrollingText titleScroller;
    private ScrollingText bodyScroller;

    public ScrollingLabel(String label) {
        super(label);
        text = "";
        font2 = Layout.smallFont;
        focusedHeight = ListLayout.getIconSize();
        // Either line may use the content width minus the left margin; only text wider than that
        // gets a scroller.
        if (font.stringWidth(label) > ListLayout.getContentWidth() - ListLayout.getLeftMargin()) {
            titleScroller = new ScrollingText(font, label, ListLayout.getContentWidth() - ListLayout.getLeftMargin());
            DisplayManager.addAnimation(titleScroller);
        }
    }

    public final void paint(TranslatingGraphics g, double xc, double yc) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(ListLayout.getLeftMargin(), clipY, ListLayout.getContentWidth() - ListLayout.getLeftMargin(), clipHeight);
        int dx = 0;
        int dy = 0;
        if (focused) {
            // A focused row splits focusedHeight into two halves and centres each line in its
            // half. With focusedHeight 40 and a 14-pixel font, vscale is 20 - 14 = 6 and dy is 3.
            int vscale = (int) focusedHeight / 2 - font.getHeight();
            dy = vscale / 2;
            int xscroll = 0;
            if (titleScroller != null && focused)
                xscroll = -(int) titleScroller.getScrolledWidth();
            g.setColor(textColor);
            // The label is skipped only while its own offset is zero and the body scroller has
            // moved off zero; if the label scrolls, its delay is primed instead.
            if (xscroll != 0 || bodyScroller == null || (int) bodyScroller.getScrolledWidth() == 0) {
                g.setFont(font);
                g.drawString(label, (int) xc + xscroll, (int) yc + dy, 20);
            } else if (titleScroller != null)
                titleScroller.primeDelay();

            yc += focusedHeight / 2;
            vscale = (int) focusedHeight / 2 - font2.getHeight();
            dy = vscale / 2;
            xscroll = 0;
            if (bodyScroller != null && focused)
                xscroll = -(int) bodyScroller.getScrolledWidth();
            if (xscroll != 0 || titleScroller == null || (int) titleScroller.getScrolledWidth() == 0) {
                g.setFont(font2);
                g.drawString(text, (int) xc + xscroll, (int) yc + dy, 20);
            } else if (bodyScroller != null)
                bodyScroller.primeDelay();
        } else {
            // An unfocused row shows only the label, centred in rowHeight and raised one pixel.
            // Both scrollers restart so the next focus begins at offset zero.
            int vscale = ((int) rowHeight - font.getHeight()) / 2;
            dy = vscale - 1;
            g.setColor(backColor);
            g.setFont(font);
            g.drawString(label, (int) xc, (int) yc + dy, 20);
            if (titleScroller != null)
                titleScroller.reset();
            if (bodyScroller != null)
                bodyScroller.reset();
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void setText(String text) {
        this.text = text;
        // A scroller is only created when the text is too wide; an earlier one is removed from
        // DisplayManager first, so narrower text is drawn without one.
        DisplayManager.removeAnimation(bodyScroller);
        bodyScroller = null;
        if (font2.stringWidth(this.text) > ListLayout.getContentWidth() - ListLayout.getLeftMargin()) {
            bodyScroller = new ScrollingText(font2, this.text, ListLayout.getContentWidth() - ListLayout.getLeftMargin());
            DisplayManager.addAnimation(bodyScroller);
        }
    }

    private static double lineHeight() {
        return ListLayout.getRowWidth();
    }

    public final double getContentWidth() {
        return lineHeight();
    }

    public final int getContentHeight() {
        return ListLayout.getIconWidth();
    }

    public final void onHide() {
        if (titleScroller != null)
            DisplayManager.removeAnimation(titleScroller);
        if (bodyScroller != null)
            DisplayManager.removeAnimation(bodyScroller);
    }

    public final void onShow() {
        if (titleScroller != null) {
            titleScroller.reset();
            DisplayManager.addAnimation(titleScroller);
        }
        if (bodyScroller != null) {
            bodyScroller.reset();
            DisplayManager.addAnimation(bodyScroller);
        }
    }
}
