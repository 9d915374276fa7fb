/*
 * Wraps an MIDP Graphics so callers draw in local coordinates: every draw adds translateX and
 * translateY, and the wrapper keeps its own clip rectangle in device coordinates. Clip calls
 * update that rectangle and pass it to the Graphics unless it is empty, in which case every draw
 * call returns at once. Images, RGB blocks, arcs and rectangles are also skipped when their bounds
 * miss the clip; text, lines and triangles get no bounds test. saveOrigin sets the origin that
 * resetTranslation and setGraphics return to.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TranslatingGraphics {
    private Graphics graphics;
    public int translateX;
    private int savedX;
    public int translateY;
    private int savedY;
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;
    private boolean clipEmpty;

    public TranslatingGraphics(Graphics graphics) {
        setGraphics(graphics);
        savedY = 0;
        savedX = 0;
    }

    public final void setGraphics(Graphics graphics) {
        this.graphics = graphics;
        // Each new Graphics starts at the saved origin, and the tracked clip restarts at 0,0; a
        // null Graphics is given an assumed clip of 240 by 320.
        translateX = savedX;
        translateY = savedY;
        clipX = 0;
        clipY = 0;
        if(graphics != null) {
            clipWidth = graphics.getClipWidth();
            clipHeight = graphics.getClipHeight();
        } else {
            clipWidth = 240;
            clipHeight = 320;
        }
        clipEmpty = false;
    }

    /**
     * Intersects the tracked clip with the given rectangle after translating it; with translation
     * 10,20 and clip 0,0,240,320, clipRect(5,5,300,50) gives 15,25,225,50. A rectangle that misses
     * the clip yields a zero or negative size and marks the clip empty.
     */
    public final void clipRect(int x, int y, int width, int height) {
        x += this.translateX;
        y += this.translateY;
        int x1 = x + width;
        int y1 = y + height;
        int x0;
        if(x > (x0 = this.clipX)) {
            x0 = x;
        }
        int y0;
        if(y > (y0 = this.clipY)) {
            y0 = y;
        }
        if(x1 < (x = this.clipX + this.clipWidth)) {
            x = x1;
        }
        if(y1 < (y = this.clipY + this.clipHeight)) {
            y = y1;
        }

        this.clipX = x0;
        this.clipY = y0;
        this.clipWidth = x - x0;
        this.clipHeight = y - y0;
        applyClip();
    }

    private void applyClip() {
        // On an empty result the Graphics clip is left as it was, and clipEmpty alone stops the
        // draws.
        if(clipWidth >= 1 && clipHeight >= 1 && clipX + clipWidth >= 0 && clipY + clipHeight >= 0) {
            clipEmpty = false;
            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        } else
            clipEmpty = true;
    }

    /**
     * Edges count as touching, so a shape whose edge lies on the clip border is still drawn.
     */
    private boolean intersectsClip(int x, int y, int w, int h) {
        if(x > clipX + clipWidth || y > clipY + clipHeight || x + w < clipX || y + h < clipY)
            return false;
        else
            return true;
    }

    /**
     * Moves the anchor point to the shape's top-left using the MIDP anchor bits: 8 RIGHT, 32
     * BOTTOM, 1 HCENTER, 2 VCENTER.
     */
    private boolean intersectsAligned(int x, int y, int w, int h, int anchor) {
        if((anchor & 8) == 8)
            x -= w;
        if((anchor & 32) == 32)
            y -= h;
        if((anchor & 1) == 1)
            x -= w / 2;
        if((anchor & 2) == 2)
            y -= h / 2;
        return intersectsClip(x, y, w, h);
    }

    public final void drawChars(char[] chars, int offset, int length, int x, int y, int anchor) {
        if(clipEmpty) return;
        graphics.drawChars(chars, offset, length, x + translateX, y + translateY, anchor);
    }

    public final void drawImage(Image image, int x, int y, int anchor) {
        if(clipEmpty) return;
        else {
            if(intersectsAligned(x + translateX, y + translateY, image.getWidth(), image.getHeight(), anchor))
                graphics.drawImage(image, x + translateX, y + translateY, anchor);
            return;
        }
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        if(clipEmpty) return;
        graphics.drawLine(x1 + translateX, y1 + translateY, x2 + translateX, y2 + translateY);
    }

    public final void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha) {
        if(clipEmpty) return;
        if(intersectsClip(x + translateX, y + translateY, width, height))
            graphics.drawRGB(rgbData, offset, scanlength, x + translateX, y + translateY, width, height, processAlpha);
    }

    public final void drawString(String str, int x, int y, int anchor) {
        if(clipEmpty) return;
        graphics.drawString(str, x + translateX, y + translateY, anchor);
    }

    public final void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
        if(clipEmpty) return;
        if(intersectsClip(x + translateX, y + translateY, w, h))
            graphics.fillArc(x + translateX, y + translateY, w, h, startAngle, arcAngle);
    }

    public final void fillRect(int x, int y, int w, int h) {
        if(clipEmpty) return;
        if(intersectsClip(x + translateX, y + translateY, w, h))
            graphics.fillRect(x + translateX, y + translateY, w, h);
    }

    public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        if(clipEmpty) return;
        graphics.fillTriangle(x1 + translateX, y1 + translateY, x2 + translateX, y2 + translateY, x3 + translateX, y3 + translateY);
    }

    public final int getClipHeight() {
        return graphics.getClipHeight();
    }

    public final int getClipWidth() {
        return graphics.getClipWidth();
    }

    /**
     * Read from the Graphics and shifted back by the translation, so a clip at device x 15 reads
     * as 5 under translation 10; width and height come through unchanged.
     */
    public final int getClipX() {
        return graphics.getClipX() - translateX;
    }

    public final int getClipY() {
        return graphics.getClipY() - translateY;
    }

    public final int getColor() {
        return graphics.getColor();
    }

    public final Font getFont() {
        return graphics.getFont();
    }

    /**
     * Replaces the tracked clip instead of intersecting it, with x and y in local coordinates.
     */
    public final void setClip(int x, int y, int width, int height) {
        clipX = translateX + x;
        clipY = translateY + y;
        this.clipWidth = width;
        this.clipHeight = height;
        applyClip();
    }

    public final void setColor(int color) {
        graphics.setColor(color);
    }

    public final void setColorRgb(int red, int green, int blue) {
        graphics.setColor(red, green, blue);
    }

    public final void setFont(Font font) {
        graphics.setFont(font);
    }

    /**
     * Adds to the current offset; resetTranslation returns to the saved origin.
     */
    public final void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
    }

    public final void resetTranslation() {
        translateX = savedX;
        translateY = savedY;
    }

    /**
     * Takes effect on the next resetTranslation or setGraphics, not on the current translation.
     */
    public final void saveOrigin(int x, int y) {
        savedX = x;
        savedY = y;
    }
}
