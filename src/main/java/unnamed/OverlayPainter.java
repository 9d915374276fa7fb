/*
 * Static drawing helpers for overlay graphics: thick lines, a direction arrow, grid lines, a scale
 * bar with a unit label, a zoom marker and a point dot, all drawn on a TranslatingGraphics.
 * Thickness and outlines come from drawing the same shape several times at one-pixel offsets.
 * drawScaleBar keeps its formatted label in three static fields across calls, shared by every
 * caller. drawGrid, drawCenteredGrid and drawScaleBar restore the colour they found; the other
 * helpers leave the last colour they set.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OverlayPainter {

    /**
     * Label cache for drawScaleBar: the number and unit key last formatted, and the resulting
     * text.
     */
    private static String messageText = null;
    private static int messageValue = 0;
    private static String messageUnit = null;

    /**
     * Draws a thick line: the segment is stroked four times, offset by one pixel right, down and
     * diagonally, so it comes out two pixels wide.
     */
    public static void drawThickLine(TranslatingGraphics g, int x1, int y1, int x2, int y2) 
    {
        g.drawLine(x1, y1, x2, y2);
        g.drawLine(x1+1, y1, x2+1, y2);
        g.drawLine(x1, y1+1, x2, y2+1);
        g.drawLine(x1+1, y1+1, x2+1, y2+1);
    }

    /**
     * Sets the clip to the given rectangle, with width right minus left and height bottom minus
     * top, and leaves it set after drawing, so later drawing on g stays clipped until the caller
     * resets it.
     */
    public static void drawClippedLine(TranslatingGraphics g, int x1, int y1, int x2, int y2, int clipLeft, int clipTop, int clipRight, int clipBottom)
    {
        g.setClip(clipLeft, clipTop, clipRight-clipLeft, clipBottom-clipTop);
        drawThickLine(g, x1, y1, x2, y2);
    }

    /**
     * Draws a filled triangle for a heading in degrees, using sin for x and cos for y, so 0 points
     * toward larger y. The tip is 5 pixels ahead of (x, y), the base midpoint 5 pixels behind, and
     * the base corners 5 pixels either side of that midpoint. For direction 0 at (20, 20): tip
     * (20, 25), base corners (15, 15) and (25, 15). The int casts truncate toward zero.
     */
    public static void drawArrow(TranslatingGraphics g, double x, double y, double direction) 
    {
        int xMin = 0, yMin = 0, xMax = 0, yMax = 0, pmidx = 0, pmidy = 0;
        int px = 0, py = 0, pl1x = 0, pl1y = 0, pl2x = 0, pl2y = 0;
        pmidx = (int) (x + 5 * Math.sin(Math.toRadians(direction + 180)));
        pmidy = (int) (y + 5 * Math.cos(Math.toRadians(direction + 180)));
        pl1x = (int) (pmidx + 5 * Math.sin(Math.toRadians(direction - 90)));
        pl1y = (int) (pmidy + 5 * Math.cos(Math.toRadians(direction - 90)));
        pl2x = (int) (pmidx + 5 * Math.sin(Math.toRadians(direction + 90)));
        pl2y = (int) (pmidy + 5 * Math.cos(Math.toRadians(direction + 90)));
        px = (int) (x + 5 * Math.sin(Math.toRadians(direction)));
        py = (int) (y + 5 * Math.cos(Math.toRadians(direction)));
        // The four fills are offset by one pixel like drawThickLine, to thicken the edges of the
        // triangle.
        g.fillTriangle(pl1x,pl1y,pl2x,pl2y,px,py);
        g.fillTriangle(pl1x+1,pl1y,pl2x+1,pl2y,px+1,py);
        g.fillTriangle(pl1x,pl1y+1,pl2x,pl2y+1,px,py+1);
        g.fillTriangle(pl1x+1,pl1y+1,pl2x+1,pl2y+1,px+1,py+1);
    }

    /**
     * Treats x1 and y1 as width and height: both lose 1 so the last line lands on the far pixel.
     * Vertical lines start on the centre column and step outward by gap each way; horizontal lines
     * do the same from the centre row.
     */
    public static void drawGrid(TranslatingGraphics g, int color, int x0, int y0, int x1, int y1, int gap) 
    {
        int prev = g.getColor();
        g.setColor(color);
        x1 -= 1;
        y1 -= 1;

        // With x0 = 0, width 101 and gap 20, x1 becomes 100 and xc 50, so columns are drawn at 50,
        // 30 and 10, then 70 and 90.
        int xc = x0 + ((x1) / 2);
        int yc = y0 + ((y1) / 2);
        int xStartLeft = xc;
        int xStartRight = xc + gap;
        int yStartUp = yc;
        int yStartDown = yc + gap;
        // The gap != 0 test in every loop keeps a zero gap from stepping forever on the same line;
        // such a call draws nothing.
        for (int x = xStartLeft; x >= x0 && gap != 0; x -= gap) 
        { 
            g.drawLine(x, y0, x, y0 + y1); 
        }
        for (int x = xStartRight; x <= x0 + x1 && gap != 0; x += gap) 
        { 
            g.drawLine(x, y0, x, y0 + y1); 
        }
        for (int y = yStartUp; y >= y0 && gap != 0; y -= gap) 
        { 
            g.drawLine(x0, y, x0 + x1, y); 
        }
        for (int y = yStartDown; y <= y0 + y1 && gap != 0; y += gap) 
        { 
            g.drawLine(x0, y, x0 + x1, y); 
        }
        g.setColor(prev);
    }

    /**
     * Same bounds as drawGrid, but the centre falls between two lines half a gap either side
     * instead of on one. With x0 = 0, width 101 and gap 20: columns 40, 20, 0 leftwards and 60,
     * 80, 100 rightwards.
     */
    public static void drawCenteredGrid(TranslatingGraphics g, int color, int x0, int y0, int x1, int y1, int gap) 
    {
        int prev = g.getColor();
        g.setColor(color);
        x1 -= 1;
        y1 -= 1;

        int xStartLeft = x0 + ((x1 - gap) / 2);
        int xStartRight = x0 + ((x1 + gap) / 2);
        int yStartUp = y0 + ((y1 - gap) / 2);
        int yStartDown = y0 + ((y1 + gap) / 2);
        for (int x = xStartLeft; gap != 0 && x >= x0; x -= gap) 
        { 
            g.drawLine(x, y0, x, y0 + y1); 
        }
        for (int x = xStartRight; gap != 0 && x <= x0 + x1; x += gap) 
        { 
            g.drawLine(x, y0, x, y0 + y1); 
        }
        for (int y = yStartUp; gap != 0 && y >= y0; y -= gap) 
        { 
            g.drawLine(x0, y, x0 + x1, y); 
        }
        for (int y = yStartDown; gap != 0 && y <= y0 + y1; y += gap) 
        { 
            g.drawLine(x0, y, x0 + x1, y); 
        }
        g.setColor(prev);
    }

    /**
     * x_max and y_max are treated as width and height, as in drawGrid. The label and tick bar are
     * drawn as black text with a white copy on top, giving a one-pixel outline. The previous
     * colour is restored, but the font is left as ScreenConstants.smallFont.
     */
    public static void drawScaleBar(TranslatingGraphics g, int value, int x_min, int y_min, int x_max, int y_max) 
    {
        // The decremented sizes give the same centre as drawGrid, so for the same bounds xMid and
        // yMid lie on the grid's centre lines.
        x_max -= 1;
        y_max -= 1;
        int prev = g.getColor();

        g.setFont(ScreenConstants.smallFont);

        int xMid = x_min + ((x_max) / 2);
        int yMid = y_min + ((y_max) / 2);
        // This snaps the bar's left end to a whole number of grid steps left of the centre.
        // If the centre would sit within 2 pixels of that step, it moves one step nearer the
        // centre.
        double scalePositionX = (double) Math.floor((xMid - x_min) / ScreenConstants.getGridSpacing());
        // For example, with spacing 20 and the centre 50 pixels right of x_min, 50 - 40 = 10 is
        // not under 2, so the bar starts two steps left, at x_min + 10; with 41 pixels the
        // remainder is 1, so it starts one step left, at x_min + 21.
        if ((xMid - x_min) - (Math.floor((xMid - x_min) / ScreenConstants.getGridSpacing()) * ScreenConstants.getGridSpacing()) < 2) 
        {
            scalePositionX--;
        }
        scalePositionX = xMid - (scalePositionX * ScreenConstants.getGridSpacing());
        double scalePositionY = (double) Math.floor((yMid - y_min) / ScreenConstants.getGridSpacing());
        if ((yMid - y_min) - (Math.floor((yMid - y_min) / ScreenConstants.getGridSpacing()) * ScreenConstants.getGridSpacing()) < 2) 
        {
            scalePositionY--;
        }
        // Unlike x, the steps are added, so the bar sits that many grid steps below the centre
        // row, toward the bottom edge as x places it toward the left.
        scalePositionY = yMid + (scalePositionY * ScreenConstants.getGridSpacing());
        // The bar length comes from ScreenConstants.getScaleBarLength(), truncated to int.
        int scaleRight = (int) (scalePositionX + ScreenConstants.getScaleBarLength());
        int shown = value;
        // 1 = miles, otherwise metric
        if (UserSettings.getInstance().distanceUnit == 1) 
        {
            // In miles mode value is taken as yards: below 1760 it is shown unconverted with the
            // short yards label.
            String scaleUnit = "TNR_UNIT_YARDS_SHORT_TXT";
            if (shown >= 1760) 
            {
                scaleUnit = "TNR_UNIT_MI_TXT";
                // shown is overwritten with the converted figure, so from here the number in the
                // label is miles, not yards.
                shown = UnitFormat.roundToInt(UnitFormat.yardsToMiles(shown));
                // messageText is cached in statics and rebuilt only when the shown number or its
                // unit changes.
                if (messageValue != shown || !scaleUnit.equals(messageUnit)) 
                {
                    messageValue = shown;
                    messageUnit = scaleUnit;
                    messageText = shown + " " + Localizer.getMessage(scaleUnit);
                }
                g.setColor(ScreenConstants.blackColor);
                // The label's horizontal centre is the bar's midpoint, so a bar from 10 to 70
                // centres it at 40; its bottom sits 2 pixels above the bar line.
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(ScreenConstants.whiteColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
            } 
            else 
            {
                // The same cache check applies to the yards label, keyed on the unconverted value.
                if (messageValue != shown || !scaleUnit.equals(messageUnit)) 
                {
                    messageValue = shown;
                    messageUnit = scaleUnit;
                    messageText = shown + " " + Localizer.getMessage(scaleUnit);
                }
                g.setColor(ScreenConstants.blackColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(ScreenConstants.whiteColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
            }
        } 
        else 
        {
            // Metric mode: below 1000 the value is shown unconverted with the short metre label;
            // from 1000 up it is converted with UnitFormat.metersToKm and rounded.
            String scaleUnit = "TNR_UNIT_METER_SHORT_TXT";
            if (shown >= 1000) 
            {
                scaleUnit = "TNR_UNIT_KM_TXT";
                shown = UnitFormat.roundToInt(UnitFormat.metersToKm(shown));
                // The cache key is the rounded number plus the unit key, so values that round
                // alike reuse the text without another Localizer lookup.
                if (messageValue != shown || !scaleUnit.equals(messageUnit)) 
                {
                    messageValue = shown;
                    messageUnit = scaleUnit;
                    messageText = shown + " " + Localizer.getMessage(scaleUnit);
                }
                g.setColor(ScreenConstants.blackColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(ScreenConstants.whiteColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
            } 
            else 
            {
                if (messageValue != shown || !scaleUnit.equals(messageUnit)) 
                {
                    messageValue = shown;
                    messageUnit = scaleUnit;
                    messageText = shown + " " + Localizer.getMessage(scaleUnit);
                }
                g.setColor(ScreenConstants.blackColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 - 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) - 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2) + 1, (int) scalePositionY - 2 + 1, Graphics.BOTTOM | Graphics.HCENTER);
                g.setColor(ScreenConstants.whiteColor);
                g.drawString(messageText, (int) scalePositionX + ((scaleRight - (int) scalePositionX) / 2), (int) scalePositionY - 2, Graphics.BOTTOM | Graphics.HCENTER);
            }
        }

        g.setColor(ScreenConstants.blackColor);
        // The caps sit at scalePositionX and scaleRight; each black copy shifts both ends by the
        // same offset, so the outline follows the end caps as well as the bar.
        drawTick(g, (int) scalePositionX - 1, scaleRight - 1, (int) scalePositionY - 1);
        drawTick(g, (int) scalePositionX, scaleRight, (int) scalePositionY - 1);
        drawTick(g, (int) scalePositionX + 1, scaleRight + 1, (int) scalePositionY - 1);
        drawTick(g, (int) scalePositionX - 1, scaleRight - 1, (int) scalePositionY);
        drawTick(g, (int) scalePositionX + 1, scaleRight + 1, (int) scalePositionY);
        drawTick(g, (int) scalePositionX - 1, scaleRight - 1, (int) scalePositionY + 1);
        drawTick(g, (int) scalePositionX, scaleRight, (int) scalePositionY + 1);
        drawTick(g, (int) scalePositionX + 1, scaleRight + 1, (int) scalePositionY + 1);
        g.setColor(ScreenConstants.whiteColor);
        drawTick(g, (int) scalePositionX, scaleRight, (int) scalePositionY);
        g.setColor(prev);
    }

    /**
     * Draws a horizontal bar with 3-pixel vertical end caps at left and right.
     */
    private static void drawTick(TranslatingGraphics g, int left, int right, int y)
    {
        g.drawLine(left, y, right, y);
        g.drawLine(left, y-1, left, y+1);
        g.drawLine(right, y-1, right, y+1);
    }

    /**
     * The image is anchored right and centred vertically, so the indicator lines are placed left
     * of x using ScreenConstants offsets. White marks an active flag and grey an inactive one. A null
     * image draws nothing at all.
     */
    public static void drawZoomMarker(TranslatingGraphics g, Image img, int x, int y, boolean plusLit, boolean minusLit) 
    {
        if (img != null ) 
        {
            g.drawImage(img, x, y, Graphics.VCENTER | Graphics.RIGHT);
            if (plusLit)
            g.setColor(0xffffff);
            else 
            g.setColor(0x737373);
            // The plus is two 2-pixel-wide strokes: a vertical one getGlyphInset left of x,
            // running down getGlyphSize from getPlusTop above y, and a horizontal one from
            // getPlusLeft left of x at getPlusRow above y.
            g.drawLine(x-ScreenConstants.getGlyphInset(), y-ScreenConstants.getPlusTop(), x-ScreenConstants.getGlyphInset(), y-ScreenConstants.getPlusTop() + ScreenConstants.getGlyphSize());
            g.drawLine(x-ScreenConstants.getGlyphInset()+1, y-ScreenConstants.getPlusTop(), x-ScreenConstants.getGlyphInset()+1, y-ScreenConstants.getPlusTop() + ScreenConstants.getGlyphSize());
            g.drawLine(x-ScreenConstants.getPlusLeft(), y-ScreenConstants.getPlusRow(), x-ScreenConstants.getPlusLeft() + ScreenConstants.getGlyphSize(), y-ScreenConstants.getPlusRow());
            g.drawLine(x-ScreenConstants.getPlusLeft(), y-ScreenConstants.getPlusRow()+1, x-ScreenConstants.getPlusLeft() + ScreenConstants.getGlyphSize(), y-ScreenConstants.getPlusRow()+1);
            if (minusLit)
            g.setColor(0xffffff);
            else 
            g.setColor(0x737373);
            // The minus is one 2-pixel-tall stroke getMinusRow below y, getMinusLength long,
            // starting getMinusLeft left of x; minusLit colours it independently of the plus.
            g.drawLine(x-ScreenConstants.getMinusLeft(), y+ScreenConstants.getMinusRow(), x-ScreenConstants.getMinusLeft() + ScreenConstants.getMinusLength(), y+ScreenConstants.getMinusRow());
            g.drawLine(x-ScreenConstants.getMinusLeft(), y+ScreenConstants.getMinusRow()+1, x-ScreenConstants.getMinusLeft() + ScreenConstants.getMinusLength(), y+ScreenConstants.getMinusRow()+1);
        }
    }

    /**
     * Fills a 4x4 square from (x - 1, y - 2), then draws a two-pixel segment just outside the
     * middle of each side in a colour with every channel reduced by a quarter, giving a rounded,
     * shaded dot. For rgb 0xFF8040 the border is (192, 96, 48), since 255 - 63 = 192, 128 - 32 =
     * 96 and 64 - 16 = 48.
     */
    public static void drawDot(TranslatingGraphics g, int x, int y, int rgb)
    {
        g.setColor(rgb);
        g.fillRect(x-1, y-2, 4, 4);
        // Channels are taken from the 0xRRGGBB layout; any byte above them is dropped.
        int r = rgb & 0xff0000;
        r = r >> 16;
        int gr = rgb & 0xff00;
        gr = gr >> 8;
        int b = rgb & 0xff;
        g.setColorRgb(r - r/4, gr - gr/4, b - b/4);
        g.drawLine(x, y - 3, x+1, y - 3);
        g.drawLine(x, y + 2, x+1, y + 2);
        g.drawLine(x - 2, y - 1, x - 2, y);
        g.drawLine(x + 3, y - 1, x + 3, y);
        // The colour is left at rgb, not at the caller's previous colour.
        g.setColor(rgb);
    }
}
