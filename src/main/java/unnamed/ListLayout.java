/*
 * Supplies list sizes, fonts and image paths for two screen sizes: a screen height of exactly 320
 * selects the large set, and every other height selects the small one. Each getter reads
 * Settings.screenHeight on every call, so a change there takes effect at once, while the image
 * paths are fixed at class load. Widths derive from Settings.screenWidth, and the slider pair
 * divides up the content width left after the margin.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ListLayout {

	/**
	 * Both sizes take the same margin, so getLeftMargin returns the same value at either
	 * screen height.
	 */
	private static final int largeLeftMargin = LayoutMetrics.getMarginSmall();
	private static final int smallLeftMargin = LayoutMetrics.getMarginSmall();

	/**
	 * Face 0, style 0 and size 0 are the MIDP system face, plain style and medium size.
	 */
	public static final Font largeFont = Font.getFont(0, 0, Font.SIZE_LARGE);
	public static final Font defaultFont = Font.getFont(0, 0, 0);
	/**
	 * Colour set before a list paints its items; each item then sets its own colours.
	 */
	public static final int defaultColor = 0xEEEEEE;

	/**
	 * Row and icon widths add a fixed allowance to their heights: 24 + 14 = 38 and 20 + 6 = 26 for
	 * rows, 55 + 14 = 69 and 43 + 6 = 49 for icons.
	 */
	public static int largeRowHeight = 12 + 12;
	public static int smallRowHeight = 16 +  4;
	public static int largeRowWidth = largeRowHeight + 14;
	public static int smallRowWidth = smallRowHeight+ 6;
	public static int largeIconSize = 43 + 12;
	public static int smallIconSize = 35 + 8;
	public static int largeIconWidth = largeIconSize + 14;
	public static int smallIconWidth = smallIconSize + 6;

	/**
	 * Paths are built once, when the class loads, from Settings.getResolutionDir(), so that
	 * directory must be set before ListLayout is first touched.
	 */
	private static final String onImageLarge = Settings.getResolutionDir() + "On240x320.png";
	private static final String onImageSmall = Settings.getResolutionDir() + "On176x220.png";
	private static final String offImageLarge = Settings.getResolutionDir() + "Off240x320.png";
	private static final String offImageSmall = Settings.getResolutionDir() + "Off176x220.png";

	private static final String selectorTopCornerLarge = Settings.getResolutionDir() + "selector_top_corner240x320.png";
	private static final String selectorTopCornerSmall = Settings.getResolutionDir() + "selector_top_corner176x220.png";

	private static final String selectorBottomCornerLarge = Settings.getResolutionDir() + "selector_bottom_corner240x320.png";
	private static final String selectorBottomCornerSmall = Settings.getResolutionDir() + "selector_bottom_corner176x220.png";

	private static final String selectorBottomLarge = Settings.getResolutionDir() + "selector_bottom240x320.png";
	private static final String selectorBottomSmall = Settings.getResolutionDir() + "selector_bottom176x220.png";

	private static final String selectorRightLarge = Settings.getResolutionDir() + "selector_right240x320.png";
	private static final String selectorRightSmall = Settings.getResolutionDir() + "selector_right176x220.png";

	/**
	 * Takes 95% of the content width after the left margin, truncated. On a 240-wide, 320-high
	 * screen the content width is 240 - 9 - 1 = 230, so a margin of 10 gives (int)(220 * 0.95) =
	 * 209.
	 */
	public static final int computeSliderWidth() {
		return (int) ((getContentWidth() - getLeftMargin()) * 0.95f);
	}

	/**
	 * Centres the slider in the space it leaves; continuing that example, (220 - 209) / 2 = 5.
	 */
	public static final int computeSliderX() {
		return (getContentWidth() - getLeftMargin() - computeSliderWidth()) / 2;
	}

	public static final int getSmallGap() {
		return (Settings.screenHeight == 320 ? 7 : 3);
	}

	public static final int getLargeGap() {
		return (Settings.screenHeight == 320 ? 9 : 7);
	}

	public static final int getRowHeight() {
		return (Settings.screenHeight == 320 ? largeRowHeight : smallRowHeight);
	}

	public static final int getRowWidth() {
		return (Settings.screenHeight == 320 ? largeRowWidth : smallRowWidth);
	}

	public static final int getIconSize() {
		return (Settings.screenHeight == 320 ? largeIconSize : smallIconSize);
	}

	public static final int getIconWidth() {
		return (Settings.screenHeight == 320 ? largeIconWidth : smallIconWidth);
	}

	public static final int getLeftMargin() {
		return (Settings.screenHeight == 320 ? largeLeftMargin : smallLeftMargin);
	}

	public static final int getListTop() {
		return (Settings.screenHeight == 320 ? 64 : 48);
	}

	/**
	 * Only heights 320 and 220 have a list height; any other height yields -1, so callers on those
	 * screens get a negative size.
	 */
	public static final int getListHeight() {
		if (Settings.screenHeight == 320) {
			return 226;
		}
		if (Settings.screenHeight == 220) {
			return 146;
		}
		return -1;
	}

	public static final int getListWidth() {
		return (Settings.screenWidth - getLeftMargin());
	}

	/**
	 * Subtracts the large gap and one more pixel, for example 176 - 7 - 1 = 168 on a screen 176
	 * wide and not 320 high.
	 */
	public static final int getContentWidth() {
		return (Settings.screenWidth - getLargeGap() - 1);
	}

	public static final String getOnImagePath() {
		return (Settings.screenHeight == 320 ? onImageLarge : onImageSmall);
	}

	public static final String getOffImagePath() {
		return (Settings.screenHeight == 320 ? offImageLarge : offImageSmall);
	}

	public static final String getSelectorTopCornerPath() {
		return (Settings.screenHeight == 320 ? selectorTopCornerLarge : selectorTopCornerSmall);
	}

	public static final String getSelectorBottomCornerPath() {
		return (Settings.screenHeight == 320 ? selectorBottomCornerLarge : selectorBottomCornerSmall);
	}

	public static final String getSelectorBottomPath() {
		return (Settings.screenHeight == 320 ? selectorBottomLarge : selectorBottomSmall);
	}

	public static final String getSelectorRightPath() {
		return (Settings.screenHeight == 320 ? selectorRightLarge : selectorRightSmall);
	}
}
