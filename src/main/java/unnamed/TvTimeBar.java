/*
 * Shows the workout's elapsed time in large digits above two rows of data fields, plus the lap
 * boxes when there is more than one lap. drawClock formats the time into the shared
 * WorkoutScreen.text, copies it into timeChars and passes it to tvTimeDigits. While the session is
 * paused but not stopped, paint calls are counted to alternate the digits between shown and blank.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * An elapsed-time screen whose clock blinks while a started session is paused.
 */
public final class TvTimeBar extends WorkoutScreen {
    private int tickCount;
    private char timeChars[];
    private boolean blanked;
    private Image digitImages[];
    /** Shown while blanked is set (the blanking phase): no glyph is drawn for '\0'. */
    private static final char[] BLANK = new char[8];

    public TvTimeBar() {
        blanked = false;
        Layout.boldSmallFont.stringWidth(Localizer.getMessage("TNR_GUI_TV_TIME_TXT"));
        digitImages = new Image[8];
        timeChars = new char[]{'0', '0', ':', '0', '0', '.', '0', '0'};
        ImageDigitFont.fillLargeImages(timeChars, digitImages);
        try {
            super.icon = Image.createImage(getClass().getResourceAsStream(Layout.getRunningIconPath()));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    public final void paintLayer(TranslatingGraphics g, boolean isZoom) {
        // The clock's top is the screen height minus the title, map area and getNoValue heights;
        // the calorie setting picks 3 instead of 1 as the first argument for the second field row.
        int cleanSpace = height - Layout.getTitleHeight() - Layout.getMapAreaHeight() - Layout.getNoValue();
        drawClock(g, 0, cleanSpace);
        WorkoutScreen.drawFields(g, (byte) 2, (byte) 0, this);
        boolean showCalories = UserSettings.getInstance().isCalorieCounting();
        if (showCalories)
            WorkoutScreen.drawFields(g, (byte) 3, (byte) 1, this);
        else
            WorkoutScreen.drawFields(g, (byte) 1, (byte) 1, this);
        if (WorkoutScreen.dataSource.getLapTotal() > 1)
            WorkoutScreen.drawLapBoxes(g, true, this);
    }

    private void drawClock(TranslatingGraphics g, int x, int y) {
        WorkoutScreen.tvTimeField.x = x;
        WorkoutScreen.tvTimeField.y = y;
        if (WorkoutScreen.dataSource.isPaused() && !WorkoutScreen.dataSource.isStopped()) {
            // The counter reaches 10 on the eleventh paint, is reset to 0 and flips blanked, so
            // each later phase lasts ten paints. The blank digits are set once on entering the
            // blank phase and stay because the time is not refreshed while blanked.
            if (tickCount > 9) {
                tickCount = 0;
                if (blanked) {
                    blanked = false;
                } else {
                    blanked = true;
                    WorkoutScreen.tvTimeDigits.setText(BLANK);
                }
            }
            tickCount++;
        } else {
            blanked = false;
            tickCount = 0;
        }
        if (!blanked) {
            int millis = WorkoutScreen.dataSource.getElapsedMillis();
            int hundredths = millis / 10;
            WorkoutScreen.formatElapsed(hundredths);
            // timeChars holds 8 characters, so the formatted text must not be longer.
            WorkoutScreen.text.getChars(0, WorkoutScreen.text.length(), timeChars, 0);
            WorkoutScreen.tvTimeDigits.setTextAndLayout(timeChars);
        }
        WorkoutScreen.tvTimeField.paint(g);
    }

    public final void dropLayer() {
        // Only a stopped session resets the digits to 00:00.00 before the layer is dropped.
        if (WorkoutScreen.dataSource.isStopped()) {
            timeChars = null;
            timeChars = new char[]{'0', '0', ':', '0', '0', '.', '0', '0'};
            ImageDigitFont.fillLargeImages(timeChars, digitImages);
        }
        super.dropLayer();
    }

    public final void setActive(boolean active) {
        super.setActive(active);
    }

    public final void onRunning() {
        WorkoutScreen.startRepaintTicker();
        super.onRunning();
    }

    public final void onAutoPause(ProfileSource target) {
        WorkoutScreen.stopTickers();
    }
}
