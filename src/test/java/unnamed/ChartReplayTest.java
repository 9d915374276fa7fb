package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A workout's charts and its route replay (issue 8), on a workout the recorder's track writer
 * saved: 40 points 10 m apart going east, one every 0.5 s (20 m/s), then the end mark; the chart
 * zoom uses the same route at 2 m/s. The screens
 * run on MicroEmulator's headless device; the replay and the chart animation are stepped here.
 */
public class ChartReplayTest {

    private static final int POINTS = 40;
    private static final int STEP = 50;
    private static int id;
    private static int slowId;
    private static double distance;

    @BeforeClass
    public static void recordWorkout() throws Exception {
        TestFiles.emulator(new String[0]);
        Settings.screenWidth = 176;
        Settings.screenHeight = 220;
        LayerManager.setOrigin(176, 220);
        TestFiles.root();
        UserSettings.getInstance().weight = 70;

        id = record(STEP);
        slowId = record(STEP * 10);
    }

    /** Saves the workout through the recorder's track writer, with a point every step. */
    private static int record(int step) {
        Track track = GpsReceiver.getInstance().getLastFix();
        Cursor cursor = new Cursor(track);
        cursor.write(0, (byte) 'L', null);
        GeoPoint last = null;
        distance = 0;
        for (int i = 0; i < POINTS; i++) {
            // 10 m east per point at 52.5 N
            GeoPoint p = new GeoPoint(13.4 + i * 10 / (111194.9 * Math.cos(Math.toRadians(52.5))), 52.5);
            if (last != null) {
                distance += last.distanceTo(p);
            }
            last = p;
            cursor.write(step * (i + 1), (byte) 'D', p);
        }
        int end = step * POINTS + 10;
        cursor.write(end, (byte) 'E', null);
        cursor.finish();
        new Reporter().report(track, distance, end);
        return track.getId();
    }

    private static ChartPoint last(ChartSeriesBuilder series) {
        ChartPoint p = null;
        for (ChartPoint q = series.nextPoint(); q != null; q = series.nextPoint()) {
            p = q;
        }
        return p;
    }

    @Test
    public void chartSeriesMatchTheTrack() {
        assertEquals(390.0, distance, 1.0);
        ChartPoint d = last(new ChartSeriesBuilder(id, 1));
        assertEquals(STEP * POINTS, d.x, 0.0);
        assertEquals(distance, d.y, 1e-6);
        ChartPoint t = last(new ChartSeriesBuilder(id, 2));
        assertEquals(distance, t.x, 1e-6);
        assertEquals(STEP * POINTS, t.y, 0.0);
        // 20 m/s is 72 km/h
        assertEquals(72.0, new ChartSeriesBuilder(id, 0).getMaxY(), 0.1);
        assertEquals(Formulas.calories(70, (float) distance), last(new ChartSeriesBuilder(id, 3)).y, 0.01);
        assertEquals(Formulas.calories(70, (float) distance), last(new ChartSeriesBuilder(id, 4)).y, 0.01);
    }

    @Test
    public void zoomingTheChartKeepsTheCursorTime() {
        MapPanel chart = new MapPanel(new ChartSeriesBuilder(slowId, 0), 0, null);
        double time = chart.axis.currentValue;
        chart.zoomOut();
        while (chart.animator.isReady()) {
            chart.animator.refresh();
        }
        assertTrue(chart.span < chart.originalSpan);
        assertEquals(time, chart.axis.currentValue, 0.0);
        assertTrue(chart.startOffset <= time && time <= chart.endOffset);
        assertEquals(time, chart.startOffset + chart.axis.cursor * chart.getTickSpacing(), 1.01 * chart.getTickSpacing());
    }

    @Test
    public void theRouteFitsTheBoxAtTheScaleTheDistanceTablePicks() {
        UserSettings.getInstance().distanceUnit = 0;
        RouteMapper mapper = new RouteMapper(150, 100);
        mapper.loadTile(id, 0, -1);
        TrackPoint[] points = mapper.buildPoints();
        int zoom = mapper.getCurrentZoom();
        double width = points[points.length - 1].latitude - points[0].latitude;
        // the scale bar stands for zoom metres
        assertEquals(ScreenConstants.getRotationAngle() / (double) zoom, width / distance, 0.001);
        int[] table = ScreenConstants.getDistanceScale();
        int smaller = table[mapper.activeZoomIndex - 1];
        assertTrue(width <= 150);
        assertTrue(width * zoom / smaller > 150);
    }

    @Test(timeout = 20000)
    public void theReplayMovesTheArrowThroughThePointsToTheLast() throws Exception {
        ExerciseScreen screen = new ExerciseScreen();
        screen.startSession(id, 0, -1L, 1);
        WorkoutSession replay = screen.workout.tracker;
        assertTrue(replay.hasFix);
        for (int i = 0; i < 4; i++) {
            replay.next();
        }
        GraphPainter arrow = replay.graph;
        int index = 0;
        int count = 0;
        while (!(arrow.selectedIndex == replay.points.length - 1 && arrow.curvature == 1.0)) {
            Thread.sleep(10);
            replay.update();
            assertTrue(arrow.selectedIndex >= index);
            if (arrow.selectedIndex > index) {
                count++;
            }
            index = arrow.selectedIndex;
        }
        assertTrue(count > replay.points.length / 2);
        // the replay has stopped at the end
        Thread.sleep(50);
        replay.update();
        assertEquals(replay.points.length - 1, arrow.selectedIndex);
        assertEquals(1.0, arrow.curvature, 0.0);
    }
}
