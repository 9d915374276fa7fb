/*
 * Holds layout constants that depend on screen size. Most getters choose between two values by
 * whether the screen height read at class load is 320. The class also holds shared fonts,
 * threshold tables, a resource path and localized chart titles. The height is copied once, so
 * later changes to Settings.screenHeight don't reach these getters.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class UiMetrics {
    /**
     * Read once during class initialization.
     */
    private static final int screenHeight = Settings.screenHeight;
    private static final String resourcePath = ScreenConstants.imagePath();
    /**
     * The MIDP constants are FACE_SYSTEM (0), STYLE_PLAIN (0) and SIZE_SMALL (8); the large font
     * uses SIZE_LARGE (16).
     */
    public static final Font smallFont = Font.getFont(0, 0, 8);
    public static final Font largeFont = Font.getFont(0, 0, 16);
    public static final double[] timeThresholds = new double[]{6000.0D, 30000.0D, 90000.0D, 180000.0D};
    public static final double[] distanceThresholds = new double[]{100.0D, 250.0D, 500.0D};
    public static final double[] calorieThresholds = new double[]{109.0D, 218.0D, 436.0D, 872.0D, 1609.0D};

    /**
     * Public and not final, so getDefaultSelection returns whatever value is held when it is
     * called; the same applies to unsetValue.
     */
    public static int noneValue = -1;

    public static int unsetValue = -2;

    /**
     * True for any height other than 320.
     */
    public static final boolean isStandardScreen() {
        return screenHeight == 320 ? false : true;
    }

    /**
     * Returns -1 for any height other than 320 or 220; getItemHeight behaves the same way.
     */
    public static final int getRowHeight() {
        if (screenHeight == 320) {
            return 11;
        } else {
            return screenHeight == 220 ? 5 : -1;
        }
    }

    public static final int getItemHeight() {
        if (screenHeight == 320) {
            return 215;
        } else {
            return screenHeight == 220 ? 142 : -1;
        }
    }

    public static final int getBorderWidth() {
        return screenHeight == 320 ? 3 : 2;
    }

    public static final int getMarginTop() {
        // Both branches return 19, so the value does not depend on the screen; getMarginSize
        // returns 5 the same way.
        return screenHeight == 320 ? 19 : 19;
    }

    public static final int getHeaderHeight() {
        return screenHeight == 320 ? 228 : 170;
    }

    public static final int getFooterHeight() {
        return screenHeight == 320 ? 164 : 121;
    }

    public static final int getTabHeight() {
        return screenHeight == 320 ? 112 : 84;
    }

    public static final int getButtonHeight() {
        return screenHeight == 320 ? 63 : 46;
    }

    public static final String getHelpPath() {
        return "/general/circle_diagram.png";
    }

    public static final String getCacheName() {
        return resourcePath;
    }

    public static final int getBuildStamp() {
        return 1459587599;
    }

    public static final int getPaddingLarge() {
        return screenHeight == 320 ? 7 : 5;
    }

    public static final int getPaddingTiny() {
        return screenHeight == 320 ? 7 : 3;
    }

    public static final int getRowWidth() {
        return screenHeight == 320 ? 58 : 26;
    }

    public static final int getIconGap() {
        return screenHeight == 320 ? 7 : 3;
    }

    public static final int getBarWidth() {
        return screenHeight == 320 ? 225 : 149;
    }

    public static final int getBarHeight() {
        return screenHeight == 320 ? 124 : 89;
    }

    public static final int getGraphWidth() {
        return screenHeight == 320 ? 225 : 149;
    }

    public static final double getScaleFactor() {
        return screenHeight == 320 ? 220.0D : 166.0D;
    }

    public static final int getGraphLimit() {
        return screenHeight == 320 ? 80 : 42;
    }

    public static final int getModeIndex() {
        return screenHeight == 320 ? 0 : 1;
    }

    public static final int getBoxWidth() {
        return screenHeight == 320 ? 28 : 20;
    }

    public static final int getBoxHeight() {
        return screenHeight == 320 ? 99 : 75;
    }

    public static final int getDefaultSelection() {
        return screenHeight == 320 ? noneValue : unsetValue;
    }

    public static final int getListWidth() {
        return screenHeight == 320 ? 238 : 176;
    }

    public static final int getListHeight() {
        return screenHeight == 320 ? 146 : 92;
    }

    public static final int getMarginSize() {
        return screenHeight == 320 ? 5 : 5;
    }

    /** Bottom of the image-digit value inside a chart value box. */
    public static final byte getAlignX() {
        // 53 on a 320-high screen, 36 otherwise.
        return (byte)(getButtonHeight() - 10);
    }

    /** Bottom of the unit text inside a chart value box. */
    public static final byte getAlignY() {
        return (byte)(getButtonHeight() - 7);
    }

    public static final byte getBottomOffset() {
        // The result depends on LayoutMetrics values and is narrowed to a byte.
        return (byte)(getTabHeight() - LayoutMetrics.getPaddingTiny() - LayoutMetrics.getLineGap() - LayoutMetrics.getBorderWidth());
    }

    /** Gap between the image-digit value and its unit text. */
    private static byte getFontSize() {
        return (byte)(screenHeight == 320 ? 3 : 2);
    }

    public static final int getContentHeight() {
        // The bottom offset less the gap between the digits and the unit text.
        return getBottomOffset() - getFontSize();
    }

    /** Font of the unit texts, which the boxes draw with font code 1 (small). */
    public static final Font getTitleFont() {
        return Layout.smallFont;
    }

    public static final int getWhiteColor() {
        // 0xFFFFFF, with all three RGB channels at full value.
        return 16777215;
    }

    public static final byte getLineSpacing() {
        return LayoutMetrics.getLineGap();
    }

    /**
     * Indexes 0 to 4 pick a localized title; any other index gives an empty string.
     */
    public static String getTableTitle(int tableIndex) {
        String title;
        switch (tableIndex) {
            case 0:
                title = Localizer.getMessage("TNR_DI_TIME_VS_SPEED_TXT");
                break;
            case 1:
                title = Localizer.getMessage("TNR_DI_TIME_VS_DISTANCE_TXT");
                break;
            case 2:
                title = Localizer.getMessage("TNR_DI_DISTANCE_VS_TIME_TXT");
                break;
            case 3:
                title = Localizer.getMessage("TNR_DI_TIME_VS_CALORIES_TXT");
                break;
            case 4:
                title = Localizer.getMessage("TNR_DI_DISTANCE_VS_CALORIES_TXT");
                break;
            default:
                title = "";
        }

        return title;
    }
}
