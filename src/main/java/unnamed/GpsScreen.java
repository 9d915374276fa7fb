package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The GPS view of a workout: the current speed from the GPS and the distance, with the lap boxes
 * when there are laps.
 */
public final class GpsScreen extends WorkoutScreen {
    private final Reporter reporter;

    public GpsScreen(Reporter reporter) {
        this.reporter = reporter;
        try {
            super.icon = Image.createImage(getClass().getResourceAsStream(Layout.getRouteIconPath()));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    /** Takes the workout values, with the speed of the latest fix as the speed shown. */
    public final void loadValues(ProfileSource p) {
        super.loadValues(p);
        // Set after the superclass load, so the reporter's speed is the one shown.
        WorkoutScreen.speed = reporter.getSpeed();
    }

    public final void paintLayer(TranslatingGraphics g, boolean isZoom) {
        WorkoutScreen.drawFields(g, (byte) 0, (byte) 0, this);
        WorkoutScreen.drawFields(g, (byte) 1, (byte) 1, this);
        // Lap boxes appear only from the second lap on.
        if (WorkoutScreen.dataSource.getLapTotal() > 1)
            WorkoutScreen.drawLapBoxes(g, true, this);
    }

    public final void onRunning() {
        // The repaint ticker starts before the superclass handling.
        WorkoutScreen.startRepaintTicker();
        super.onRunning();
    }

    public final void onAutoPause(ProfileSource target) {
        // Only stops the tickers; onRunning starts the repaint ticker again.
        WorkoutScreen.stopTickers();
    }
}
