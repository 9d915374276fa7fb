package unnamed;

/**
 * Style of the boxes the workout views are drawn in: the area they sit in, the width of their
 * shadow border, the box and background colours and the y of the top line. It is set once per
 * workout by WorkoutScreen.init.
 */
public final class Background {

    /**
     * These are static, so one style is shared by all boxes; each call of configure replaces all
     * six values.
     */
    private static int areaWidth;
    private static int areaHeight;
    private static int border;
    private static int boxColor;
    private static int backColor;
    private static int topLine;

    private Background() {
    }

    /**
     * Sets the box style.
     * @param w width of the area the boxes sit in
     * @param h height of that area
     * @param borderWidth width of the shadow border around a box
     * @param color colour of a box
     * @param bgColor background colour of the area around the boxes
     * @param line y of the line drawn under a box title, 0 for none
     */
    public static void configure(int w, int h, int borderWidth, int color, int bgColor, int line) {
        // Values are stored as given, and a later call overwrites the style of the previous
        // workout.
        areaWidth = w;
        areaHeight = h;
        border = borderWidth;
        boxColor = color;
        backColor = bgColor;
        topLine = line;
    }
}
