/*
 * Builds MIDP images from ARGB pixel buffers: a body of one colour with rounded corners, an
 * optional thin frame line, and a soft black shadow along the right and bottom. Every public
 * factory calls buildShadowPixels and wraps the result with Image.createRGBImage. On touch screens
 * most factories shrink the size by the shadow width and leave out the shadow and corner rounding.
 * In that mode createRGBImage is also told to ignore alpha, so every pixel draws opaque.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ShadowImages {
    private ShadowImages() {
    }

    // Builds an ARGB pixel buffer filled with baseColor, optionally with rounded corners,
    // a frame line, a drop shadow to the right (flag 1) and bottom (flag 2), and a cleared body.
    private static int[] buildShadowPixels(int width, int height, int shadowWidth, int baseColor, boolean drawShadow, boolean drawFrame, boolean clearBottom, int topY, int sideInset, int bottomInset, int gapWidth, int flags) {
        int[] pixels;
        int y;
        int factor;
        int i;
        boolean shadowLeft = (flags & 1) == 1;
        boolean shadowBottom = (flags & 2) == 2;
        pixels = new int[width * height];
        // Row 0 gets baseColor in its first width - shadowWidth pixels, and each body row up to
        // height - shadowWidth - 1 is copied from it. The right shadowWidth columns and the bottom
        // shadowWidth rows stay 0, fully transparent, for the shadow loops to fill.
        for (y = 0; y < width - shadowWidth; y++) pixels[y] = baseColor;
        for (y = 0; y < height - shadowWidth; y++) System.arraycopy(pixels, 0, pixels, width * y, width);
        if (drawShadow) {
            // Each body corner is rounded by scaling the alpha of a few nearby pixels; a factor of
            // 0 makes a pixel transparent. For an opaque baseColor, factor 0.5 gives alpha
            // (int)(255 * 0.5) = 127. The indices reach four rows and three columns in, so the
            // body must be at least 3 pixels wide and 4 high.
            pixels[0] = ((pixels[0] >> 24) & 0xff) * 0 << 24 | pixels[0] & 0xffffff;
            pixels[1] = (int) (((pixels[1] >> 24) & 0xff) * 0.5) << 24 | pixels[1] & 0xffffff;
            pixels[2] = (int) (((pixels[2] >> 24) & 0xff) * 0.8) << 24 | pixels[2] & 0xffffff;
            pixels[width] = (int) (((pixels[width] >> 24) & 0xff) * 0.6) << 24 | pixels[0] & 0xffffff;
            pixels[width + 1] = (int) (((pixels[width + 1] >> 24) & 0xff) * 0.9) << 24 | pixels[0] & 0xffffff;
            pixels[width * 2] = (int) (((pixels[width * 2] >> 24) & 0xff) * 0.8) << 24 | pixels[0] & 0xffffff;
            pixels[width * 3] = (int) (((pixels[width * 3] >> 24) & 0xff) * 0.9) << 24 | pixels[0] & 0xffffff;
            pixels[width - shadowWidth - 1] = ((pixels[width - shadowWidth - 1] >> 24) & 0xff) * 0 << 24 | pixels[width - shadowWidth - 1] & 0xffffff;
            pixels[width - shadowWidth - 2] = (int) (((pixels[width - shadowWidth - 2] >> 24) & 0xff) * 0.5) << 24 | pixels[width - shadowWidth - 2] & 0xffffff;
            pixels[width - shadowWidth - 3] = (int) (((pixels[width - shadowWidth - 3] >> 24) & 0xff) * 0.8) << 24 | pixels[width - shadowWidth - 3] & 0xffffff;
            pixels[2 * width - shadowWidth - 1] = (int) (((pixels[2 * width - shadowWidth - 1] >> 24) & 0xff) * 0.4) << 24 | pixels[2 * width - shadowWidth - 1] & 0xffffff;
            pixels[2 * width - shadowWidth - 2] = (int) (((pixels[2 * width - shadowWidth - 2] >> 24) & 0xff) * 0.9) << 24 | pixels[2 * width - shadowWidth - 2] & 0xffffff;
            pixels[3 * width - shadowWidth - 1] = (int) (((pixels[3 * width - shadowWidth - 1] >> 24) & 0xff) * 0.8) << 24 | pixels[3 * width - shadowWidth - 1] & 0xffffff;
            pixels[4 * width - shadowWidth - 1] = (int) (((pixels[4 * width - shadowWidth - 1] >> 24) & 0xff) * 0.9) << 24 | pixels[4 * width - shadowWidth - 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 1)] = ((pixels[width * (height - shadowWidth - 1)] >> 24) & 0xff) * 0 << 24 | pixels[width * (height - shadowWidth - 1)] & 0xffffff;
            pixels[width * (height - shadowWidth - 2)] = (int) (((pixels[width * (height - shadowWidth - 2)] >> 24) & 0xff) * 0.6) << 24 | pixels[width * (height - shadowWidth - 2)] & 0xffffff;
            pixels[width * (height - shadowWidth - 3)] = (int) (((pixels[width * (height - shadowWidth - 3)] >> 24) & 0xff) * 0.8) << 24 | pixels[width * (height - shadowWidth - 3)] & 0xffffff;
            pixels[width * (height - shadowWidth - 4)] = (int) (((pixels[width * (height - shadowWidth - 4)] >> 24) & 0xff) * 0.9) << 24 | pixels[width * (height - shadowWidth - 4)] & 0xffffff;
            pixels[width * (height - shadowWidth - 2) + 1] = (int) (((pixels[width * (height - shadowWidth - 2) + 1] >> 24) & 0xff) * 0.9) << 24 | pixels[width * (height - shadowWidth - 2) + 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 1) + 1] = (int) (((pixels[width * (height - shadowWidth - 1) + 1] >> 24) & 0xff) * 0.5) << 24 | pixels[width * (height - shadowWidth - 1) + 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 1) + 2] = (int) (((pixels[width * (height - shadowWidth - 1) + 2] >> 24) & 0xff) * 0.8) << 24 | pixels[width * (height - shadowWidth - 1) + 2] & 0xffffff;
            pixels[width * (height - shadowWidth) - shadowWidth - 1] = ((pixels[width * (height - shadowWidth) - shadowWidth - 1] >> 24) & 0xff) * 0 << 24 | pixels[width * (height - shadowWidth) - shadowWidth - 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 1) - shadowWidth - 1] = (int) (((pixels[width * (height - shadowWidth - 1) - shadowWidth - 1] >> 24) & 0xff) * 0.71) << 24 | pixels[width * (height - shadowWidth - 1) - shadowWidth - 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 2) - shadowWidth - 1] = (int) (((pixels[width * (height - shadowWidth - 2) - shadowWidth - 1] >> 24) & 0xff) * 0.86) << 24 | pixels[width * (height - shadowWidth - 2) - shadowWidth - 1] & 0xffffff;
            pixels[width * (height - shadowWidth - 3) - shadowWidth - 1] = (int) (((pixels[width * (height - shadowWidth - 3) - shadowWidth - 1] >> 24) & 0xff) * 0.96) << 24 | pixels[width * (height - shadowWidth - 3) - shadowWidth - 1] & 0xffffff;
            pixels[width * (height - shadowWidth) - shadowWidth - 2] = (int) (((pixels[width * (height - shadowWidth) - shadowWidth - 2] >> 24) & 0xff) * 0.74) << 24 | pixels[width * (height - shadowWidth) - shadowWidth - 2] & 0xffffff;
            pixels[width * (height - shadowWidth - 1) - shadowWidth - 2] = (int) (((pixels[width * (height - shadowWidth - 1) - shadowWidth - 2] >> 24) & 0xff) * 0.93) << 24 | pixels[width * (height - shadowWidth - 1) - shadowWidth - 2] & 0xffffff;
            pixels[width * (height - shadowWidth) - shadowWidth - 3] = (int) (((pixels[width * (height - shadowWidth) - shadowWidth - 3] >> 24) & 0xff) * 0.87) << 24 | pixels[width * (height - shadowWidth) - shadowWidth - 3] & 0xffffff;
        }
        if (drawFrame) {
            for (y = 0; y < height; y++) {
                // The top line spans columns sideInset + 2 to width - sideInset - shadowWidth - 3,
                // leaving two pixels at each end for the corner steps. When gapWidth is above 0,
                // columns k from the icon inset through inset + gapWidth are skipped. For example,
                // inset 5 and gapWidth 10 leave out k 5 to 15, which is eleven pixels. When
                // gapWidth is 0, both branches write, so the line is whole.
                if (y == topY)
                    for (int k = 0; k < width - sideInset * 2 - 4 - shadowWidth; k++) {
                        // a non-zero gapWidth leaves a gap in the top line after the icon inset
                        if (k >= LayoutMetrics.getIconInset() && (k <= LayoutMetrics.getIconInset() + gapWidth || gapWidth == 0)) {
                            if (gapWidth == 0) {
                                pixels[width * y + (sideInset + k + 2)] = -9211021;
                            }
                        } else {
                            pixels[width * y + (sideInset + k + 2)] = -9211021;
                        }
                    }

                // A single pixel one column in from each side, on the rows just inside the top and
                // bottom lines, makes the frame corners diagonal; the sides run on the outer
                // columns between these rows.
                if (y == topY + 1 || y == (height - bottomInset - shadowWidth) - 2) {
                    pixels[width * y + (sideInset + 1)] = -9211021;
                    pixels[width * y + (width - sideInset - shadowWidth) - 2] = -9211021;
                }
                if (y >= topY + 2 && y <= (height - bottomInset - shadowWidth) - 3) {
                    pixels[width * y + sideInset] = -9211021;
                    pixels[width * y + (width - sideInset - shadowWidth) - 1] = -9211021;
                }
                if (y == (height - bottomInset - shadowWidth) - 1) {
                    for (int k = 0; k < width - sideInset * 2 - 4 - shadowWidth; k++)
                        pixels[width * y + (sideInset + k + 2)] = -9211021;

                }
            }

        }
        // In the right strip, column width - 1 - y takes the alpha of the body's last column in
        // the same row, scaled by 80% and by y / shadowWidth, with RGB 0. The column next to the
        // body is the darkest and the outermost column is transparent. For alpha 255, shadowWidth
        // 4 and y 3: 255 * 80 / 100 = 204, then 204 * 3 / 4 = 153. Rows up to shadowWidth also
        // fade in by k / shadowWidth, and the strip stops two rows above the body's last row.
        if (shadowLeft) {
            for (y = 0; y < shadowWidth; y++) {
                for (int k = 0; k < height - shadowWidth - 2; k++) {
                    if (k <= shadowWidth)
                        pixels[(width + width * k) - 1 - y] = ((((((pixels[width * k + width - shadowWidth - 1] >> 24) & 0xff) * 80) / 100) * k) / shadowWidth * y) / shadowWidth << 24;
                    else
                        pixels[(width + width * k) - 1 - y] = ((pixels[width * k + width - shadowWidth - 1] >> 24) & 0xff) * 80 / 100 * y / shadowWidth << 24;
                }

            }

        }
        // Row height - 1 - y copies the alpha of the body's last row in the same column, with the
        // same falloff; its leftmost shadowWidth columns fade in by (width - k) / shadowWidth.
        // Below the right strip the source pixels are still 0, so that part stays transparent
        // until the corner pass.
        if (shadowBottom) {
            for (y = 0; y < shadowWidth; y++) {
                for (int k = 0; k < width; k++)
                    if (k >= width - shadowWidth)
                        pixels[width * height - 1 - k - width * y] = ((((pixels[width * (height - shadowWidth) - 1 - k] >> 24) & 0xff) * 80) / 100 * (width - k)) / shadowWidth * y / shadowWidth << 24;
                    else
                        pixels[width * height - 1 - k - width * y] = ((pixels[width * (height - shadowWidth) - 1 - k] >> 24) & 0xff) * 80 / 100 * y / shadowWidth << 24;

            }

        }
        // A diagonal of shadowWidth + 1 pixels runs outward from the body's bottom-right pixel.
        // Its alpha comes from the pixel one up and one left, scaled by 0.8 and by (shadowWidth -
        // y) / (shadowWidth + 1 + 4y). With source alpha 255 and shadowWidth 4, y 0 gives 204 * 4
        // / 5 = 163 and y 1 gives 204 * 3 / 9 = 68.
        if (shadowLeft && shadowBottom) {
            y = 0;
            do {
                if (y >= shadowWidth + 1) break;
                pixels[width * (height - shadowWidth) - (shadowWidth + 1) + width * y + y] = (((((pixels[width * (height - (shadowWidth + 1)) - (shadowWidth + 2)] >> 24) & 0xff) * 8) / 10) * (shadowWidth - y)) / (shadowWidth + 1 + 4 * y) << 24;
                y++;
            } while (true);
            y = 0;
            do {
                if (y >= shadowWidth) break;
                // Above the diagonal, column width - shadowWidth + y is filled downward in y + 2
                // steps, from the right strip's last row toward the diagonal pixel below. Each
                // step takes (k + 1) / (3 + y) of the alpha difference, so y 0 writes one third
                // and two thirds.
                factor = ((pixels[width * (height - (shadowWidth + 2)) - (shadowWidth - y)] >> 24) & 0xff) - ((pixels[width * (height - (shadowWidth - 1)) + width * y - (shadowWidth - y)] >> 24) & 0xff);
                for (int k = 0; k < 2 + y; k++)
                    pixels[width * (height - shadowWidth - 1) + width * k - (shadowWidth - y)] = ((pixels[width * (height - (shadowWidth + 2)) - (shadowWidth - y)] >> 24) & 0xff) - factor * (k + 1) / (3 + y) << 24;

                y++;
            } while (true);
            y = 0;
            do {
                if (y >= shadowWidth) break;
                // The mirrored fill left of the diagonal: row height - shadowWidth + y is filled
                // rightward from column width - shadowWidth - 2 toward the diagonal. It starts
                // from the alpha three columns left of the shadow area.
                factor = ((pixels[width * (height - shadowWidth + 1 + y) - (shadowWidth + 3)] >> 24) & 0xff) - ((pixels[width * (height - (shadowWidth - 1)) + width * y - (shadowWidth - y)] >> 24) & 0xff);
                for (int k = 0; k < 2 + y; k++)
                    pixels[width * (height - shadowWidth + 1) + width * y - (shadowWidth - k + 2)] = ((pixels[width * (height - shadowWidth + 1 + y) - (shadowWidth + 3)] >> 24) & 0xff) - factor * (k + 1) / (3 + y) << 24;

                y++;
            } while (true);
        }
        // Leaves only the shadow: the body rectangle, with any frame and rounding drawn into it,
        // becomes transparent.
        if (clearBottom)
            for (y = 0; y < height - shadowWidth; y++)
                for (i = 0; i < width - shadowWidth; i++)
                    pixels[i + width * y] = 0;

        return pixels;
    }

    /**
     * With Settings.touchScreen the image is smaller by dist and gets no shadow or rounded corners.
     * Otherwise it keeps its full size, the outer dist pixels become the right and bottom shadow
     * (flags 3), and alpha processing is enabled.
     */
    public static Image createFramedImage(int w, int h, int dist, int backColor, int topY, int gapWidth) {
        Image image = null;
        int pixels[];
        if (Settings.touchScreen) {
            h -= dist;
            w -= dist;
            // The side inset is the tiny padding and the bottom inset the large padding; topY sets
            // the row of the top line.
            pixels = buildShadowPixels(w, h, 0, backColor, false, true, false, topY, LayoutMetrics.getPaddingTiny(), LayoutMetrics.getPaddingLarge(), gapWidth, 0);
        } else {
            pixels = buildShadowPixels(w, h, dist, backColor, true, true, false, topY, LayoutMetrics.getPaddingTiny(), LayoutMetrics.getPaddingLarge(), gapWidth, 3);
        }
        image = Image.createRGBImage(pixels, w, h, !Settings.touchScreen);
        return image;
    }

    /**
     * Like createFramedImage without a gap, with size used as the top line's row and as the side
     * and bottom insets.
     */
    public static Image createColoredFramedImage(int w, int h, int dist, int backColor, int size) {
        Image image = null;
        int pixels[];
        if (Settings.touchScreen) {
            h -= dist;
            w -= dist;
            pixels = buildShadowPixels(w, h, 0, backColor, false, true, false, size, size, size, 0, 0);
        } else {
            pixels = buildShadowPixels(w, h, dist, backColor, true, true, false, size, size, size, 0, 3);
        }
        image = Image.createRGBImage(pixels, w, h, !Settings.touchScreen);
        return image;
    }

    /**
     * Body, rounding and shadow without a frame; on touch screens this is a plain rectangle
     * reduced by dist.
     */
    public static Image createShadowedImage(int w, int h, int dist, int backColor) {
        Image image = null;
        int pixels[];
        if (Settings.touchScreen) {
            h -= dist;
            w -= dist;
            pixels = buildShadowPixels(w, h, 0, backColor, false, false, false, 0, 0, 0, 0, 0);
        } else {
            pixels = buildShadowPixels(w, h, dist, backColor, true, false, false, 0, 0, 0, 0, 3);
        }
        image = Image.createRGBImage(pixels, w, h, !Settings.touchScreen);
        return image;
    }

    /**
     * This factory never adds a shadow or changes the size. Without touch input only the corners
     * are rounded, because drawShadow is set with a shadow width of 0.
     */
    public static Image createPlainImage(int w, int h, int backColor) {
        Image image = null;
        int pixels[];
        if (Settings.touchScreen) {
            pixels = buildShadowPixels(w, h, 0, backColor, false, false, false, 0, 0, 0, 0, 0);
        } else {
            pixels = buildShadowPixels(w, h, 0, backColor, true, false, false, 0, 0, 0, 0, 0);
        }
        image = Image.createRGBImage(pixels, w, h, !Settings.touchScreen);
        return image;
    }

    /**
     * Only the shadow remains; on touch screens, where there is no shadow area, every pixel is 0.
     */
    public static Image createBottomShadowImage(int w, int h, int dist, int backColor) {
        Image image = null;
        int pixels[];
        if (Settings.touchScreen) {
            h -= dist;
            w -= dist;
            pixels = buildShadowPixels(w, h, 0, backColor, false, false, true, 0, 0, 0, 0, 0);
        } else {
            pixels = buildShadowPixels(w, h, dist, backColor, true, false, true, 0, 0, 0, 0, 3);
        }
        image = Image.createRGBImage(pixels, w, h, !Settings.touchScreen);
        return image;
    }
}
