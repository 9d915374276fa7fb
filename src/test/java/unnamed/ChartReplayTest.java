package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A workout's charts and its route replay, on a workout the recorder's track writer
 * saved: 40 points 10 m apart going east, one every 0.5 s (20 m/s), then the end mark; the chart
 * zoom uses the same route at 2 m/s (and one point every 7.5 s, 5:00.00 long), and one workout stands
 * still (40 points in one place). The screens
 * run on MicroEmulator's headless device; the replay and the chart animation are stepped here.
 */
public class ChartReplayTest {

    private static final int POINTS = 40;
    /**
     * Time steps are in 1/100 s: 50 is one point every 0.5 s, 500 is every 5 s and 750 is every
     * 7.5 s.
     */
    private static final int STEP = 50;
    private static int id;
    private static int slowId;
    private static int stillId;
    private static int levelId;
    private static double distance;

    @BeforeClass
    public static void recordWorkout() throws Exception {
        TestFiles.emulator(new String[0]);
        // The screen size is set before any screen is built, because the layout reads Settings.
        Settings.screenWidth = 176;
        Settings.screenHeight = 220;
        LayerManager.setOrigin(176, 220);
        TestFiles.root();
        // The calorie assertions use this weight.
        UserSettings.getInstance().weight = 70;

        // Each call records a workout and resets distance. id is recorded after stillId, so
        // distance is 390 m during the tests, not zero.
        stillId = record(STEP, 0);
        id = record(STEP, 10);
        slowId = record(STEP * 10, 10);
        // 5:00.00, exactly a level of the time charts' zoom table
        levelId = record(STEP * 15, 10);
    }

    /** Saves the workout through the recorder's track writer, with a point every step, metres apart. */
    private static int record(int step, int metres) {
        Track track = GpsReceiver.getInstance().createTrack();
        Cursor cursor = new Cursor(track);
        cursor.write(0, (byte) 'L', null);
        GeoPoint last = null;
        distance = 0;
        for (int i = 0; i < POINTS; i++) {
            // metres east per point at 52.5 N
            GeoPoint p = new GeoPoint(13.4 + i * metres / (111194.9 * Math.cos(Math.toRadians(52.5))), 52.5);
            if (last != null) {
                distance += last.distanceTo(p);
            }
            last = p;
            cursor.write(step * (i + 1), (byte) 'D', p);
        }
        // The end mark comes 10 after the last point: 50 * 40 + 10 = 2010.
        int end = step * POINTS + 10;
        cursor.write(end, (byte) 'E', null);
        cursor.finish();
        // Reporting the workout stores its result, so it can be loaded by id.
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
        // 39 gaps of 10 m give 390 m.
        assertEquals(390.0, distance, 1.0);
        ChartPoint d = last(new ChartSeriesBuilder(id, 1));
        // Series 1 ends at the last point's time, 50 * 40 = 2000, with the whole distance; series
        // 2 has the axes swapped.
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
        double time = chart.renderer.currentValue;
        chart.zoomIn();
        while (chart.animator.isAnimating()) {
            chart.animator.step();
        }
        assertTrue(chart.span < chart.originalSpan);
        assertEquals(time, chart.renderer.currentValue, 0.0);
        assertTrue(chart.startOffset <= time && time <= chart.endOffset);
        // The cursor may sit up to one tick from the kept time, so the tolerance is just over one
        // tick spacing.
        assertEquals(time, chart.startOffset + chart.renderer.cursor * chart.getTickSpacing(), 1.01 * chart.getTickSpacing());
    }

    /** Steps the chart's zoom or pan animation as the display's timer does, at most 100 frames. */
    private static void settle(MapPanel chart) {
        for (int i = 0; i < 100 && chart.animator.isAnimating(); i++) {
            chart.animator.step();
        }
    }

    @Test
    public void aChartSpanningExactlyAZoomLevelZoomsToTheLevelBelow() {
        MapPanel chart = new MapPanel(new ChartSeriesBuilder(levelId, 0), 0, null);
        // 40 points every 7.5 s span 300 s, which is exactly level 1. Zooming in therefore has to
        // reach level 0.
        assertEquals(TrendChart.scaleLevels[1], chart.originalSpan, 0.0);
        chart.zoomIn();
        settle(chart);
        assertEquals(TrendChart.scaleLevels[0], chart.span, 0.0);
        assertEquals(TrendChart.scaleLevels[0], chart.endOffset - chart.startOffset, 1e-6);
    }

    @Test
    public void tapsAndAZoomOnTheChartEndTheirAnimation() {
        MapPanel chart = new MapPanel(new ChartSeriesBuilder(slowId, 0), 0, null);
        chart.seekTo(12);
        chart.zoomIn();
        settle(chart);
        // the settle after this tap is left with a rounding residue too small for its steps
        chart.seekTo(84);
        settle(chart);
        assertTrue(chart.animator.finished);
        assertFalse(chart.animator.isAnimating());
    }

    @Test
    public void theScaleBarNamesTheUnitOfItsDistance() throws Exception {
        TranslatingGraphics g = new TranslatingGraphics(Image.createImage(176, 220).getGraphics());
        Field label = OverlayPainter.class.getDeclaredField("messageText");
        label.setAccessible(true);
        UserSettings.getInstance().distanceUnit = 0;
        OverlayPainter.drawScaleBar(g, 20, 0, 0, 150, 100);
        OverlayPainter.drawScaleBar(g, 20000, 0, 0, 150, 100);
        assertEquals("20 " + Localizer.getMessage("TNR_UNIT_KM_TXT"), label.get(null));
        OverlayPainter.drawScaleBar(g, 100, 0, 0, 150, 100);
        UserSettings.getInstance().distanceUnit = 1;
        OverlayPainter.drawScaleBar(g, 100, 0, 0, 150, 100);
        assertEquals("100 " + Localizer.getMessage("TNR_UNIT_YARDS_SHORT_TXT"), label.get(null));
        // The unit is set back to 0 so that later tests draw in the unit they expect.
        UserSettings.getInstance().distanceUnit = 0;
    }

    @Test
    public void theRouteFitsTheBoxAtTheScaleTheDistanceTablePicks() {
        UserSettings.getInstance().distanceUnit = 0;
        RouteMapper mapper = new RouteMapper(150, 100);
        mapper.loadTrack(id, 0, -1);
        TrackPoint[] points = mapper.buildPoints();
        int zoom = mapper.getCurrentZoom();
        double width = points[points.length - 1].x - points[0].x;
        // the scale bar stands for zoom metres
        assertEquals(ScreenConstants.getScaleBarLength() / (double) zoom, width / distance, 0.001);
        int[] table = ScreenConstants.getDistanceScale();
        int smaller = table[mapper.activeZoomIndex - 1];
        assertTrue(width <= 150);
        // The next smaller table distance would make the route wider than the box, so the zoom
        // picked is the closest that fits.
        assertTrue(width * zoom / smaller > 150);
    }

    @Test(timeout = 20000)
    public void theReplayMovesTheArrowThroughThePointsToTheLast() throws Exception {
        ExerciseScreen screen = new ExerciseScreen();
        screen.startSession(id, 0, -1L, 1);
        WorkoutSession replay = screen.page.session;
        assertTrue(replay.hasRoute);
        // Four pages forward give speed 16, so the replay reaches the end within the timeout.
        for (int i = 0; i < 4; i++) {
            replay.next();
        }
        GraphPainter arrow = replay.graph;
        int index = 0;
        int count = 0;
        while (!(arrow.selectedIndex == replay.points.length - 1 && arrow.segmentProgress == 1.0)) {
            Thread.sleep(10);
            replay.update();
            assertTrue(arrow.selectedIndex >= index);
            if (arrow.selectedIndex > index) {
                count++;
            }
            index = arrow.selectedIndex;
        }
        // More than half of the points are selected one after another, so the arrow moves through
        // the points instead of jumping to the end.
        assertTrue(count > replay.points.length / 2);
        // the replay has stopped at the end
        Thread.sleep(50);
        replay.update();
        assertEquals(replay.points.length - 1, arrow.selectedIndex);
        assertEquals(1.0, arrow.segmentProgress, 0.0);
    }

    /** A workout that stood still has no distance: its time-by-distance chart still draws. */
    @Test(timeout = 20000)
    public void theChartOfAStillWorkoutDraws() {
        MapPanel chart = new MapPanel(new ChartSeriesBuilder(stillId, 2), 2, null);
        assertEquals(0.0, chart.span, 0.0);
        TranslatingGraphics g = new TranslatingGraphics(Image.createImage(176, 220).getGraphics());
        chart.paint(g);
        chart.renderer.draw(g);
    }

    /** A result id with no track file: the route has no points. */
    @Test
    public void aResultWithoutATrackHasNoRoute() {
        RouteMapper mapper = new RouteMapper(150, 100);
        // No track file exists under an id this far above the recorded ones.
        mapper.loadTrack(id + 100, 0, -1);
        assertEquals(0, mapper.buildPoints().length);
    }

    /** A live point as far east again as the whole route: the route is drawn at the wider scale. */
    @Test
    public void aLivePointThatWidensTheRouteRescalesThePointsBeforeIt() {
        UserSettings.getInstance().distanceUnit = 0;
        RouteMapper mapper = new RouteMapper(150, 100);
        mapper.loadTrack(id, 0, -1);
        mapper.buildPoints();
        int zoom = mapper.getCurrentZoom();
        StatusItem line = new StatusItem(STEP * POINTS + 20, (byte) 'D');
        // Twice the route's 390 m east of the start: 2 * 39 * 10 = 780 m.
        line.location = new GeoPoint(13.4 + 2 * (POINTS - 1) * 10 / (111194.9 * Math.cos(Math.toRadians(52.5))), 52.5);
        assertTrue(mapper.processEvent(line));
        assertTrue(mapper.getCurrentZoom() > zoom);
        TrackPoint[] points = mapper.collectPoints();
        double first = points[0].x;
        // The last point is the live one, and the one before it ends the recorded route.
        double last = points[points.length - 2].x;
        assertEquals(2 * (last - first), points[points.length - 1].x - first, 1.0);
        assertTrue(points[points.length - 1].x <= 150);
    }

    /** The replay's route box, set before or after the page's frame offset: the route is drawn in it. */
    @Test
    public void theReplayRouteIsDrawnWhereItsBoxIs() {
        GraphPainter graph = new GraphPainter();
        graph.setPointsAndSegments(new TrackPoint[] {
                new TrackPoint((byte) 68, 10, 60, 0, 0, 0, 0), new TrackPoint((byte) 68, 10, 10, 1, 0, 0, 0)}, new Vector());
        graph.scaleDistance = 20;
        graph.setBounds(5, 5, 100, 80);
        assertEquals(0xDBDBDB, routeAt(graph, 15, 30));
        // Level and mode are set before and after the second setBounds. The route has to move with
        // the box in both orders.
        graph.setLevel(20);
        graph.setMode(20);
        graph.setBounds(5, 5, 100, 80);
        graph.setLevel(20);
        graph.setMode(20);
        assertEquals(0xDBDBDB, routeAt(graph, 35, 50));
    }

    /** The colour the graph draws at x, y; the route's part not yet reached is light grey. */
    private static int routeAt(GraphPainter graph, int x, int y) {
        Image image = Image.createImage(176, 220);
        graph.draw(new TranslatingGraphics(image.getGraphics()));
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // The alpha byte is masked off so the colour compares as plain RGB.
        return rgb[0] & 0xFFFFFF;
    }
}
