/*
 * Draws numbers with bitmap glyphs in three sizes, large, medium and small, each loaded lazily on
 * first request and then kept in a static array. A glyph's index is its digit value for 0 to 9, 10
 * for colon, 11 for dot and, in the medium set only, 12 for minus. The get methods return a new
 * image array per string, and the fill methods write into an array the caller provides.
 * getStringWidth measures text with the medium set. All resource names depend on Settings values,
 * so Settings must be filled before this class loads.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageDigitFont {

    /**
     * Read once at class load, like the size suffix below.
     */
    private final static String resourcePrefix = Settings.getFontDir();
    private static String sizeSuffix;
    private static Image[] largeImages;
    private static Image[] smallImages;
    private static Image[] mediumImages;

    static {
        // A 320-pixel-high screen picks the _240x320 images; any other height, including an unset
        // 0, picks _176x220.
        if (Settings.screenHeight == 320) {
            sizeSuffix = "_240x320";
        } else {
            sizeSuffix = "_176x220";
        } // end if-else

    }

    /**
     * Each digit has its own try, so one unreadable file leaves only that slot null. Colon and dot
     * share one try, so a failure on colon also leaves dot null. Slots that never load stay null
     * and map to no image.
     */
    private static void loadLargeImages() {
        largeImages = new Image[12];
        // The instance exists only to get a Class, whose getResourceAsStream resolves the path.
        ImageDigitFont idf = new ImageDigitFont();
        Class c = idf.getClass();
        for (int i = 0; i < 10; i++) {
            try {
                // For digit 7 on a 320-high screen, the name is the prefix followed by
                // L_7_240x320.png.
                largeImages[i] = Image.createImage(c.getResourceAsStream(resourcePrefix + "L_" + i + sizeSuffix + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            largeImages[10] = Image.createImage(c.getResourceAsStream(resourcePrefix + "L_" + "colon" + sizeSuffix + ".png"));
            largeImages[11] = Image.createImage(c.getResourceAsStream(resourcePrefix + "L_" + "dot" + sizeSuffix + ".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void loadMediumImages() {
        // Thirteen slots: index 12 holds the minus glyph, which only this size has.
        mediumImages = new Image[13];
        ImageDigitFont idf = new ImageDigitFont();
        Class c = idf.getClass();
        for (int i = 0; i < 10; i++) {
            try {
                mediumImages[i] = Image.createImage(c.getResourceAsStream(resourcePrefix + "m_" + i + sizeSuffix + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            mediumImages[10] = Image.createImage(c.getResourceAsStream(resourcePrefix + "m_" + "colon" + sizeSuffix + ".png"));
            mediumImages[11] = Image.createImage(c.getResourceAsStream(resourcePrefix + "m_" + "dot" + sizeSuffix + ".png"));
            // Colon, dot and minus share one try, so a failure on colon also leaves the later two
            // null.
            mediumImages[12] = Image.createImage(c.getResourceAsStream(resourcePrefix + "m_" + "-" + sizeSuffix + ".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void loadSmallImages() {
        smallImages = new Image[12];
        ImageDigitFont idf = new ImageDigitFont();
        Class c = idf.getClass();
        for (int i = 0; i < 10; i++) {
            try {
                smallImages[i] = Image.createImage(c.getResourceAsStream(resourcePrefix + "s_" + i + sizeSuffix + ".png"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            smallImages[10] = Image.createImage(c.getResourceAsStream(resourcePrefix + "s_" + "colon" + sizeSuffix + ".png"));
            smallImages[11] = Image.createImage(c.getResourceAsStream(resourcePrefix + "s_" + "dot" + sizeSuffix + ".png"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the large set on first use, then maps the text through mapToImages.
     */
    public static Image[] getLargeStringImages(String text) {
        if (largeImages == null) {
            loadLargeImages();
        }
        return mapToImages(text, largeImages);
    }

    /**
     * outImages must hold at least glyphSeq.length entries; slots past that length are left as
     * they were.
     */
    public static void fillLargeImages(char[] glyphSeq, Image[] outImages) {
        if (largeImages == null) {
            loadLargeImages();
        }
        fillImages(glyphSeq, largeImages, outImages);
    }

    public static Image[] getSmallStringImages(String text) {
        if (smallImages == null) {
            loadSmallImages();
        }
        return mapToImages(text, smallImages);
    }

    public static void fillSmallImages(char[] glyphSeq, Image[] outImages) {
        if (smallImages == null) {
            loadSmallImages();
        }
        fillImages(glyphSeq, smallImages, outImages);
    }

    public static Image[] getMediumStringImages(String text) {
        if (mediumImages == null) {
            loadMediumImages();
        }
        return mapToImages(text, mediumImages);
    }

    public static void fillMediumImages(char[] glyphSeq, Image[] outImages) {
        if (mediumImages == null) {
            loadMediumImages();
        }
        fillImages(glyphSeq, mediumImages, outImages);
    }

    /**
     * Returns one entry per character, with null where no glyph exists, so drawing code must skip
     * nulls. For example "12:05" maps to indexes 1, 2, 10, 0, 5. A '-' maps to index 12 only when
     * the set has more than 12 entries, so with the large or small set "-3" gives null and then
     * the image for 3.
     */
    private static Image[] mapToImages(String text, Image[] glyphSet) {
        char[] glyphSeq;
        Image[] dst = new Image[(glyphSeq = text.toCharArray()).length];
        for (int i = 0; i < glyphSeq.length; i++) {
            Image entry;
            switch (glyphSeq[i]) {
                case '0':
                    entry = glyphSet[0];
                    break;
                case '1':
                    entry = glyphSet[1];
                    break;
                case '2':
                    entry = glyphSet[2];
                    break;
                case '3':
                    entry = glyphSet[3];
                    break;
                case '4':
                    entry = glyphSet[4];
                    break;
                case '5':
                    entry = glyphSet[5];
                    break;
                case '6':
                    entry = glyphSet[6];
                    break;
                case '7':
                    entry = glyphSet[7];
                    break;
                case '8':
                    entry = glyphSet[8];
                    break;
                case '9':
                    entry = glyphSet[9];
                    break;
                case ':':
                    entry = glyphSet[10];
                    break;
                case '.':
                    entry = glyphSet[11];
                    break;
                case '-':
                    entry = glyphSet.length > 12 ? glyphSet[12] : null;
                    break;
                default:
                    entry = null;
            }
            dst[i] = entry;
        }
        return dst;
    }

    /**
     * Unlike mapToImages there is no case for '-', so a minus becomes null even with the medium
     * set.
     */
    private static void fillImages(char[] glyphSeq, Image[] glyphSet, Image[] dst) {
        for (int i = 0; i < glyphSeq.length; i++) {
            Image entry;
            switch (glyphSeq[i]) {
                case '0':
                    entry = glyphSet[0];
                    break;
                case '1':
                    entry = glyphSet[1];
                    break;
                case '2':
                    entry = glyphSet[2];
                    break;
                case '3':
                    entry = glyphSet[3];
                    break;
                case '4':
                    entry = glyphSet[4];
                    break;
                case '5':
                    entry = glyphSet[5];
                    break;
                case '6':
                    entry = glyphSet[6];
                    break;
                case '7':
                    entry = glyphSet[7];
                    break;
                case '8':
                    entry = glyphSet[8];
                    break;
                case '9':
                    entry = glyphSet[9];
                    break;
                case ':':
                    entry = glyphSet[10];
                    break;
                case '.':
                    entry = glyphSet[11];
                    break;
                default:
                    entry = null;
            }
            dst[i] = entry;
        }
    }

    /**
     * Always measures with the medium set, whatever size the caller draws.
     */
    public static int getStringWidth(String text) {
        if (mediumImages == null) {
            loadMediumImages();
        }
        return measureWidth(text, mediumImages);
    }

    /**
     * Adds up each glyph's pixel width, and characters with no glyph add nothing. So "1.5" is the
     * widths of 1, dot and 5 together, and "a1" is the width of 1 alone.
     */
    private static int measureWidth(String text, Image[] glyphSet) {
        char[] glyphSeq = text.toCharArray();
        int width = 0;
        for (int i = 0; i < glyphSeq.length; i++) {
            switch (glyphSeq[i]) {
                case '0':
                    width += glyphSet[0].getWidth();
                    break;
                case '1':
                    width += glyphSet[1].getWidth();
                    break;
                case '2':
                    width += glyphSet[2].getWidth();
                    break;
                case '3':
                    width += glyphSet[3].getWidth();
                    break;
                case '4':
                    width += glyphSet[4].getWidth();
                    break;
                case '5':
                    width += glyphSet[5].getWidth();
                    break;
                case '6':
                    width += glyphSet[6].getWidth();
                    break;
                case '7':
                    width += glyphSet[7].getWidth();
                    break;
                case '8':
                    width += glyphSet[8].getWidth();
                    break;
                case '9':
                    width += glyphSet[9].getWidth();
                    break;
                case ':':
                    width += glyphSet[10].getWidth();
                    break;
                case '.':
                    width += glyphSet[11].getWidth();
                    break;
                case '-':
                    // In a 12-entry set a minus counts as width 0.
                    if (glyphSet.length > 12) {
                        width += glyphSet[12].getWidth();
                    }
                    break;
                default:
                    break;
            }
        }
        return width;
    }
}
