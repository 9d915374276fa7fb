package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Constants of the route map, the route replay page, its floating stats panel and the chart zoom
 * box. Like the other metrics holders, a screen height of exactly 320 gets the larger set and any
 * other height the smaller one.
 */
public final class ScreenConstants {

    /**
     * Read once when the class loads, so Settings.screenHeight must be set before anything here is
     * first used. Later height changes are not picked up.
     */
    private static final boolean tall = Settings.screenHeight == 320;

    // ------------------------------------------------------------------ colours and font

    public static final int orangeColor = 0xFA8800;
    public static final int whiteColor = 0xFFFFFF;
    public static final int blackColor = 0x000000;
    /**
     * Background of the stats panel labels. RaceStatsPanel replaces it with an opaque grey when
     * Settings.touchScreen is set, because the images are then built without alpha.
     */
    public static int shadowColor = 0xB23F3F3F;
    /** Font of the scale bar label. */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // ------------------------------------------------------------------ route map

    /**
     * Thinning threshold: a plain track point closer than this many whole pixels to the point
     * before it is dropped.
     */
    public static final int thinningDistance = tall ? 3 : 2;

    /**
     * Ascending, closest zoom first. getScaleMin and getScaleMax take the first and last entries.
     */
    private static final int[] metreScale = new int[]{10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
    /**
     * 880 yards is half a mile and 1760 one mile, so the longer steps read as whole miles (2, 5,
     * 10, 20, 50 and 100 mi).
     */
    private static final int[] yardScale = new int[]{10, 20, 50, 100, 200, 500, 880, 1760, 3520, 8800, 17600, 35200, 88000, 176000};

    /** Spacing of the map grid in pixels. */
    public static final double getGridSpacing() {
        return tall ? 20.0 : 15.0;
    }

    /**
     * Length of the scale bar in pixels, two grid steps. The map scale is snapped so that this
     * length is one step of getDistanceScale().
     */
    public static final int getScaleBarLength() {
        return tall ? 40 : 30;
    }

    /**
     * The ascending distances the scale bar can stand for, in metres, or in yards when the user's
     * distance unit is miles (so that the bar reads whole yards or miles).
     */
    public static final int[] getDistanceScale() {
        // Read on every call, so changing the distance unit switches the table without a restart.
        // Every distance code other than 1 uses metres.
        return UserSettings.getInstance().distanceUnit == 1 ? yardScale : metreScale;
    }

    /** Smallest scale bar distance, the closest zoom. */
    public static final int getScaleMin() {
        return getDistanceScale()[0];
    }

    /** Largest scale bar distance, the farthest zoom. */
    public static final int getScaleMax() {
        int[] scale = getDistanceScale();
        return scale[scale.length - 1];
    }

    /** Inset of the route inside its box, so the 2 px line and the dots stay inside. */
    public static final int getPadding() {
        return tall ? 8 : 6;
    }

    // ------------------------------------------------------------------ zoom box glyphs

    /*
     * The zoom box image is anchored right and vertically centred on (x, y) and is
     * UiMetrics.getBoxWidth() x getBoxHeight(); OverlayPainter.drawZoomMarker strokes a "+" in its
     * upper half and a "-" in its lower half, both centred on x - getGlyphInset().
     */

    /** Distance of the glyphs' centre column from the box's right edge. */
    public static final int getGlyphInset() {
        return tall ? 14 : 10;
    }

    /** Glyph size. */
    public static final int getGlyphSize() {
        return tall ? 10 : 8;
    }

    /** Top of the vertical stroke of "+", above the box centre. */
    public static final int getPlusTop() {
        return tall ? 30 : 23;
    }

    /** Row of the horizontal stroke of "+", above the box centre. */
    public static final int getPlusRow() {
        // Half a glyph below the top of the vertical stroke, so the cross is centred on it. Tall:
        // 30 - 10 / 2 = 25; otherwise 23 - 8 / 2 = 19.
        return getPlusTop() - getGlyphSize() / 2;
    }

    /** Left end of the horizontal stroke of "+". */
    public static final int getPlusLeft() {
        // Half a glyph left of the centre column, so the stroke is centred on it. Tall: 14 + 5 =
        // 19; otherwise 10 + 4 = 14.
        return getGlyphInset() + getGlyphSize() / 2;
    }

    /** Left end of "-". */
    public static final int getMinusLeft() {
        // getMinusLength() equals getGlyphSize(), so "-" starts at the same column as the bar of
        // "+".
        return getGlyphInset() + getMinusLength() / 2;
    }

    /** Row of "-", below the box centre. */
    public static final int getMinusRow() {
        // The same distance as the "+" bar, but below the centre, so the two glyphs mirror each
        // other.
        return getPlusRow();
    }

    /** Length of "-". */
    public static final int getMinusLength() {
        return getGlyphSize();
    }

    // ------------------------------------------------------------------ replay page

    /*
     * The replay page fills the screen between the status bar (LayoutMetrics.getRowHeight() high)
     * and the soft-key bar (LayoutMetrics.getHeaderHeight() high). From the top: getTopInset(), the
     * route box, getHeaderGap(), the player icon band (getBottomInset() high, the "x N" text is
     * centred in it) and getFooterGap(). The band starts where ExerciseScreen and ControlScreen
     * expect the player buttons (screen height - soft-key bar - Layout.getTabHeight() -
     * Layout.getTopOffset()).
     */

    public static final int panelWidth = Settings.screenWidth;
    /**
     * Fixed when the class loads, so the LayoutMetrics heights must be ready by then.
     */
    public static final int panelHeight = Settings.screenHeight - LayoutMetrics.getRowHeight() - LayoutMetrics.getHeaderHeight();

    public static final int getTopInset() {
        return tall ? 4 : 3;
    }

    public static final int getHeaderGap() {
        return tall ? 4 : 3;
    }

    public static final int getFooterGap() {
        return 3;
    }

    public static final int getBottomInset() {
        // With getFooterGap() added back, the band plus the gap equals Layout.getTabHeight() +
        // Layout.getTopOffset(). That keeps the band level with the player buttons on the other
        // screens.
        return Layout.getTabHeight() + Layout.getTopOffset() - getFooterGap();
    }

    /** Shift of the "x N" text below the band's centre. */
    public static final int getSpeedTextShift() {
        return tall ? 1 : 0;
    }

    /**
     * Position of the zoom box's right edge relative to the route box's right edge: inside it, at
     * the inner frame margin.
     */
    public static final int getRightInset() {
        // Negative on purpose, which moves the zoom box left of the route box's edge and into its
        // frame.
        return -(TextLabel.getLeftMargin() + 2);
    }

    // ------------------------------------------------------------------ replay stats panel

    /** Panel width, including the shadow. */
    public static final int getStatsWidth() {
        return tall ? 70 : 60;
    }

    /** Panel height, including the shadow. */
    public static final int getStatsHeight() {
        return tall ? 40 : 34;
    }

    /** Horizontal gap between the tracked point and the panel. */
    public static final int getStatsGapX() {
        return tall ? 6 : 4;
    }

    /** Vertical gap between the tracked point and the panel. */
    public static final int getStatsGapY() {
        return tall ? 6 : 4;
    }

    /** Extra room the panel needs on the left, above and below the point. */
    public static final int getStatsRoom() {
        return 0;
    }

    /** Extra room the panel needs right of the point. */
    public static final int getStatsRoomRight() {
        return 0;
    }

    /** Row of the frame's top line, which runs through the label. */
    public static final int getStatsFrameTop() {
        return tall ? 6 : 5;
    }

    /** Bottom of the label text. */
    public static final int getStatsLabelBottom() {
        return tall ? 12 : 10;
    }

    /** Centre column of the time value. */
    public static final int getTimeValueX() {
        // Centre of the panel without the border width, so the value sits in the middle of the
        // framed part.
        return (getStatsWidth() - LayoutMetrics.getBorderWidth()) / 2;
    }

    /** Centre column of the distance value. */
    public static final int getDistanceValueX() {
        return getTimeValueX();
    }

    /** Centre column of the speed value. */
    public static final int getSpeedValueX() {
        return getTimeValueX();
    }

    /** Bottom of the value text, just above the frame's bottom line. */
    public static final int getValueBottom() {
        return getStatsHeight() - LayoutMetrics.getPaddingLarge() - LayoutMetrics.getBorderWidth() - 2;
    }

    // ------------------------------------------------------------------ images

    private static String suffix() {
        // Image names include the exact screen size, e.g. "240x320.png", so each resolution needs
        // its own set of files.
        return Settings.screenWidth + "x" + Settings.screenHeight + ".png";
    }

    /** The chart's zoom box, UiMetrics.getBoxWidth() x getBoxHeight(). */
    public static final String imagePath() {
        return Settings.getResolutionDir() + "Zoom_diagram_" + suffix();
    }

    /** The replay's zoom box, UiMetrics.getBoxWidth() x getBoxHeight(). */
    public static final String getZoomPlayerIconPath() {
        return Settings.getResolutionDir() + "Zoom_player_" + suffix();
    }

    /**
     * The replay's player bar with the back and forward buttons at its ends,
     * Layout.getMapPanelWidth() wide and getBottomInset() high.
     */
    public static final String getNavPlayerIconPath() {
        return Settings.getResolutionDir() + "Nav_player_" + suffix();
    }

    private ScreenConstants() {
    }
}
