package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A framed box with its title in a gap of the top frame line. It holds unit texts, one image-digit
 * value, images and attached drawables, all placed relative to the box; paint draws the box at
 * (x, y).
 */
public final class TextLabel {
    /**
     * Colour of the title drawn in the gap of the top frame line.
     */
    private static final int TITLE_COLOR = 0xFF8A00;

    /** Position of the box, set by the owner before each paint. */
    public int x;
    public int y;

    private final int width;
    private final int height;
    private final String title;
    private final Font titleFont;
    private Image frame;
    /** Drawables painted in order: Captions, the Position and attached ones. */
    private final Vector items = new Vector(4);
    private Position digits;
    private int digitsType;
    private int digitsX;
    private int digitsY;

    public TextLabel(int x, int y, int w, int h, String title) {
        this(x, y, w, h, 1, title);
    }

    /**
     * titleFont is a font code as in setText: 1 small, 2 medium, 4 large.
     */
    public TextLabel(int x, int y, int w, int h, int titleFont, String title) {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
        // A null title is treated like an empty one: no gap and no title drawn.
        this.title = title == null ? "" : title;
        this.titleFont = getFont(titleFont);
        // Size and title are final, so the frame only needs rebuilding when the LayoutMetrics
        // values change.
        updateLayout();
    }

    private static Font getFont(int code) {
        switch (code) {
            case 1: return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            case 4: return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            default: return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
    }

    /** Left edge of the content area inside the frame, relative to the box. */
    public static int getLeftMargin() {
        return LayoutMetrics.getPaddingTiny() + 2;
    }

    /** Content area inside the frame and below the title, relative to the box. */
    public int getX() {
        return getLeftMargin();
    }

    public int getY() {
        // With a title, content starts one pixel below the title's height. Without one, it starts
        // 2 px from the top.
        return title.length() > 0 ? titleFont.getHeight() + 1 : 2;
    }

    public int getWidth() {
        return width - 2 * getLeftMargin();
    }

    public int getHeight() {
        // Subtracts the bottom padding, 2 px of frame and the title area from the box height.
        return height - LayoutMetrics.getPaddingLarge() - 2 - getY();
    }

    /** Drops every text, digit value, image and attached drawable; the frame and title stay. */
    public void clear() {
        items.removeAllElements();
        digits = null;
    }

    /**
     * Rebuilds the frame image. The top line runs through the middle of the title and has a gap
     * for it; with no title it is unbroken at the top.
     */
    public void updateLayout() {
        int dist = LayoutMetrics.getBorderWidth();
        int topY = 0;
        int gapWidth = 0;
        if (title.length() > 0) {
            // Half the title height puts the line through the middle of the text. The extra 4 px
            // of gap leaves room at each end.
            topY = titleFont.getHeight() / 2;
            gapWidth = titleFont.stringWidth(title) + 4;
        }
        // One border width larger each way than the box, so the border fits outside the given
        // size.
        frame = ShadowImages.createFramedImage(width + dist, height + dist, dist, LayoutMetrics.overlayColor, topY, gapWidth);
    }

    /**
     * Adds a text at (tx, ty) with the given anchor, colour and font code (1 small, 2 medium,
     * 4 large). shadow draws it over a black copy 1 px down and right; centre puts it in the
     * middle of the box width.
     */
    public void setText(int tx, int ty, int anchor, String text, int rgb, int font, boolean shadow, boolean centre) {
        if (centre) {
            tx = width / 2;
            // Clears any left or right bit first, because an anchor may hold only one horizontal
            // value.
            anchor = (anchor & ~(Graphics.LEFT | Graphics.RIGHT)) | Graphics.HCENTER;
        }
        // Fills in a missing vertical or horizontal part, so every caption gets a complete anchor
        // and defaults to TOP | LEFT.
        if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
            anchor |= Graphics.TOP;
        }
        if ((anchor & (Graphics.LEFT | Graphics.RIGHT | Graphics.HCENTER)) == 0) {
            anchor |= Graphics.LEFT;
        }
        Font f = getFont(font);
        if (shadow) {
            // Added before the text, so it is painted underneath it.
            Caption back = new Caption(tx + 1, ty + 1, 0, 0);
            back.setText(text, 0x000000, f);
            back.setAnchor(anchor);
            items.addElement(back);
        }
        Caption c = new Caption(tx, ty, 0, 0);
        c.setText(text, rgb, f);
        c.setAnchor(anchor);
        items.addElement(c);
    }

    public void addImage(int ix, int iy, int anchor, Image image) {
        Caption c = new Caption(ix, iy, 0, 0);
        c.setImage(image);
        c.setAnchor(anchor);
        items.addElement(c);
    }

    /**
     * Sets the image-digit value, right-aligned at rightX with its bottom at bottomY. The same
     * Position is reused while type and place stay the same.
     */
    public void setChars(char[] chars, int type, int rightX, int bottomY) {
        // A new Position is made only when the type or place changes. Otherwise only its text is
        // updated.
        if (digits == null || type != digitsType || rightX != digitsX || bottomY != digitsY) {
            Position p = new Position(rightX, bottomY, width, type);
            int i = digits == null ? -1 : items.indexOf(digits);
            // Replaced at the same index, so the value keeps its place in the paint order.
            if (i >= 0) {
                items.setElementAt(p, i);
            } else {
                items.addElement(p);
            }
            digits = p;
            digitsType = type;
            digitsX = rightX;
            digitsY = bottomY;
        }
        digits.setText(chars);
    }

    /** Adds a drawable (a Position, route or graph) that is painted with the box's offsets. */
    public void attach(Drawable d) {
        // Attaching the same drawable twice has no effect.
        if (!items.contains(d)) {
            items.addElement(d);
        }
    }

    public void paint(TranslatingGraphics g) {
        g.drawImage(frame, x, y, Graphics.TOP | Graphics.LEFT);
        if (title.length() > 0) {
            g.setFont(titleFont);
            g.setColor(TITLE_COLOR);
            // The title x is inside the frame gap, past its left end, and y is the box top, so the
            // line crosses the text.
            g.drawString(title, x + LayoutMetrics.getPaddingTiny() + 4 + LayoutMetrics.getIconInset(), y, Graphics.TOP | Graphics.LEFT);
        }
        // Items are drawn in the order they were added, so later ones paint over earlier ones.
        // Each gets the box position before it draws.
        for (int i = 0; i < items.size(); i++) {
            Drawable d = (Drawable) items.elementAt(i);
            d.setLevel(x);
            d.setMode(y);
            d.draw(g);
        }
    }
}
