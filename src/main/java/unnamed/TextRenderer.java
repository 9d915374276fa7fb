package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Draws text with a one-pixel outline.
 */
public final class TextRenderer {
    public static final TextRenderer getInstance() {
        return Holder.instance;
    }

    private TextRenderer() {
    }

    /**
     * Draws a text outlined in the background colour, using anchor 17.
     * @param g Graphics-Context
     * @param fg Front-Color
     */
    public static void drawOutlinedText(TranslatingGraphics g, Font font, int fg, int bg, String text, int x, int y) {
        g.setFont(font);

        // Eight copies offset by one pixel in every direction form the outline; the foreground is
        // drawn last so it lies on top.
        g.setColor(bg);
        g.drawString(text, x - 1, y, 17);
        g.drawString(text, x + 1, y, 17);
        g.drawString(text, x, y - 1, 17);
        g.drawString(text, x, y + 1, 17);
        g.drawString(text, x - 1, y - 1, 17);
        g.drawString(text, x + 1, y + 1, 17);
        g.drawString(text, x + 1, y - 1, 17);
        g.drawString(text, x - 1, y + 1, 17);

        g.setColor(fg);
        g.drawString(text, x, y, 17);
    }

    /**
     * Draws a text outlined in the background colour, using anchor 20.
     * @param g Graphics-Context
     * @param fg Front-Color
     */
    public static void drawShadowedText(TranslatingGraphics g, Font font, int fg, int bg, String text, int x, int y) {
        g.setFont(font);

        g.setColor(bg);
        g.drawString(text, x - 1, y, 20);
        g.drawString(text, x + 1, y, 20);
        g.drawString(text, x, y - 1, 20);
        g.drawString(text, x, y + 1, 20);
        g.drawString(text, x - 1, y - 1, 20);
        g.drawString(text, x + 1, y + 1, 20);
        g.drawString(text, x + 1, y - 1, 20);
        g.drawString(text, x - 1, y + 1, 20);

        g.setColor(fg);
        g.drawString(text, x, y, 20);
    }

    public TextRenderer(Access access) {
        this();
    }

    /**
     * Marker type that only selects the TextRenderer constructor Holder uses.
     */
    public static final class Access {
    }

    public static final class Holder {
        /**
         * Built when the holder class is first loaded, that is, on the first getInstance call.
         */
        public static final TextRenderer instance = new TextRenderer(null);

        // Singleton holder
        private Holder() {
        }
    }
}
