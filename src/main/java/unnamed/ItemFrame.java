/*
 * Paints a rectangular highlight in a solid overlay colour and, when closeRight is set, finishes
 * it with image edges along the bottom and right side. The constructor loads the four edge images
 * and builds the fill tile into static fields. Every instance shares these fields, and each one is
 * filled by the first construction that succeeds. drawFrame saves the caller's clip and narrows it
 * to the body before filling the body. It then draws each edge under its own clip and restores the
 * caller's clip at the end.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ItemFrame {
    private static Image rightEdgeTop;
    private static Image rightEdgeBottom;
    private static Image bottomEdge;
    private static Image rightEdgeMiddle;
    private static Image fillTile;

    public ItemFrame() {
        // A failed load only prints the trace and leaves the field null, so the next construction
        // tries again.
        if (rightEdgeTop == null) {
            try {
                rightEdgeTop = Image.createImage(getClass().getResourceAsStream(ListLayout.getSelectorTopCornerPath()));
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        if (rightEdgeBottom == null) {
            try {
                rightEdgeBottom = Image.createImage(getClass().getResourceAsStream(ListLayout.getSelectorBottomCornerPath()));
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        if (bottomEdge == null) {
            try {
                bottomEdge = Image.createImage(getClass().getResourceAsStream(ListLayout.getSelectorBottomPath()));
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        if (rightEdgeMiddle == null) {
            try {
                rightEdgeMiddle = Image.createImage(getClass().getResourceAsStream(ListLayout.getSelectorRightPath()));
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        if (fillTile == null) {
            // one tile row is 21 pixels high
            int[] pixels = new int[Settings.screenWidth * 21];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = LayoutMetrics.overlayColor;
            }
            // With the alpha flag set, createRGBImage keeps the overlay colour's alpha, so the
            // tile blends with whatever lies beneath it.
            fillTile = Image.createRGBImage(pixels, Settings.screenWidth, 21, true);
        }
    }

    public final void drawFrame(TranslatingGraphics g, int x, int y, int w, int h, boolean closeRight) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipwidth = g.getClipWidth();
        int clipheight = g.getClipHeight();
        int width = w;
        int height = h;
        // Closing the frame shrinks the body to leave room for the edge images inside w and h: by
        // 4 and 3 pixels on 320-pixel-high screens, and by 3 and 2 otherwise.
        if (closeRight) {
            if (Settings.screenHeight == 320) {
                width -= 4;
                height -= 3;
            } else {
                width -= 3;
                height -= 2;
            }
        }
        g.clipRect(x, y, width, height);
        if (Settings.touchScreen) {
            g.setColor(LayoutMetrics.overlayColor);
            g.fillRect(x, y, width, height);
        } else {
            // Without touch input the body is covered with 21-row tiles, and height / 21 + 1 of
            // them always reach past the bottom. For example, height 50 draws 3 tiles over 63
            // rows, and the clip cuts off the last 13. Anchor 20 is TOP | LEFT.
            for (int i = 0; i < height / 21 + 1; i++)
                g.drawImage(fillTile, x, y + i * 21, 20);

        }
        if (y + height <= g.getClipY() + g.getClipHeight())
            g.setClip(clipX, clipY, clipwidth + 5, clipheight + 6);
        else
            g.setClip(clipX, clipY, clipwidth + 5, clipheight);
        if (closeRight) {
            // Each edge gets its own clip so it cannot spill past its span: a 9-row strip under
            // the body, and a 9-column strip running from below the top corner to one row above
            // the bottom. The corners are then drawn under the caller's clip, widened by 5 and 6.
            g.setClip(x, y + height, width, 9);
            g.drawImage(bottomEdge, x, y + height, 20);
            g.setClip(x + width, y + rightEdgeTop.getHeight(), 9, height - rightEdgeTop.getHeight() - 1);
            g.drawImage(rightEdgeMiddle, x + width, y + rightEdgeTop.getHeight(), 20);
            g.setClip(clipX, clipY, clipwidth + 5, clipheight + 6);
            g.drawImage(rightEdgeBottom, x + width, (y + height) - 1, 20);
            g.drawImage(rightEdgeTop, x + width, y, 20);
        }
        g.setClip(clipX, clipY, clipwidth, clipheight);
    }
}
