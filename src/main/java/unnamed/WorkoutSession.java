package unnamed;

import java.util.Vector;

/**
 * Replays a recorded route on a RoutePage: RouteMapper fits the track to the page's route box,
 * GraphPainter draws it with the arrow and the stats panel, and TimelinePlayer moves the arrow
 * through the points as time runs, at the chosen replay speed.
 * <p>
 * The replay speeds are the pages of this pager, in a ring that starts at normal speed (page 0):
 * faster forward, then from the fastest rewind back up to normal rewind. The page's speed is shown
 * as "x N" between the player buttons. ExerciseScreen's buttons step one page back
 * (requestSlower) or forward (requestStart(false)) and open the ControlScreen, where up and down
 * go on paging; its save keeps the speed paged to, discard goes back to the speed it was opened
 * with.
 * <p>
 * Zoom: the route starts fitted to the box, at the scale bar distance RouteMapper picked. Zooming
 * in steps down the distance table and then follows the arrow, which stays in the box's centre;
 * zooming out goes back up to the fitted view and no further.
 */
public final class WorkoutSession {

    /** Replay speed of each page. */
    private static final int[] SPEEDS = new int[]{1, 2, 4, 8, 16, -16, -8, -4, -2, -1};

    private RoutePage page;
    private RouteMapper mapper;
    /** Draws the route, the arrow and the stats panel. */
    public GraphPainter graph;
    private TimelinePlayer player;
    /** The route's points on the page, in time order. */
    public TrackPoint[] points;
    private TrackPoint[] zoomedPoints;
    private Vector segmentStarts;
    private int[] zoomLevels;
    private int zoomIndex;
    private int zoom;
    private int shiftX;
    private int shiftY;
    private int speedPage;
    private int savedPage;
    private boolean paused;
    private boolean running;
    private boolean ended;

    /** The route has at least two points, so it can be drawn and replayed. */
    public boolean hasRoute;
    /** The scale bar distance of the fitted view, the farthest zoom. */
    public int maxZoom;

    public WorkoutSession(ExerciseScreen owner, RoutePage page, Navigator navigator) {
        this.page = page;
    }

    /**
     * Reads the result's track and starts the replay at normal speed.
     *
     * @param slot the result id
     * @param id the track type of the result
     * @param clipStart where the track is read from, or -1 for the whole track
     * @param count the track point count of the result page shown; the replay runs over the
     *        track as read and does not use it
     */
    public final void start(int slot, int id, long clipStart, int count) {
        int width = this.page.routeWidth;
        int height = this.page.routeHeight;
        int padding = ScreenConstants.getPadding();
        // The mapper fits the route into the box less the padding on each side and one pixel:
        // width 150 and padding 5 give 139.
        this.mapper = new RouteMapper(width - 1 - 2 * padding, height - 1 - 2 * padding);
        this.mapper.loadTrack(slot, id, clipStart);
        this.points = this.mapper.buildPoints();
        this.segmentStarts = this.mapper.segmentStarts;
        int[] offsets = this.mapper.getOffsets();
        // The padding is added back so that the fitted route is drawn inside the padded area.
        this.shiftX = offsets[0] + padding;
        this.shiftY = offsets[1] + padding;

        this.zoomLevels = ScreenConstants.getDistanceScale();
        this.zoom = this.mapper.getCurrentZoom();
        this.zoomIndex = this.mapper.activeZoomIndex;
        // The fitted zoom is the farthest zoom; zoomOut stops there.
        this.maxZoom = this.zoom;

        this.graph = new GraphPainter();
        this.page.setGraph(this.graph);
        this.speedPage = 0;
        this.savedPage = 0;
        this.page.setReplaySpeed(SPEEDS[this.speedPage]);

        // With fewer than two points there is no player and running stays false, so update, pause,
        // the zoom calls and the speed requests do nothing.
        this.hasRoute = this.points != null && this.points.length >= 2;
        if (this.hasRoute) {
            applyZoom();
            this.player = new TimelinePlayer(this, this.points, this.segmentStarts);
            this.paused = false;
            play();
        }
    }

    private void play() {
        this.player.start();
        this.running = true;
        this.ended = false;
    }

    /** Called by the page about every 100 ms: moves the arrow by the time passed. */
    public final void update() {
        if (this.running) {
            // Negative speeds on the later pages make the player run backwards.
            this.player.advance(SPEEDS[this.speedPage]);
        }
    }

    /** Stops the replay when the page leaves. */
    public final void stop() {
        if (this.player != null) {
            this.player.stop();
        }
        this.running = false;
    }

    /** Pauses the replay, or resumes it when paused. */
    public final void pause() {
        if (!this.hasRoute) {
            return;
        }
        if (this.paused) {
            this.paused = false;
            play();
        } else {
            this.paused = true;
            stop();
        }
    }

    /** The scale bar distance now shown. */
    public final double getZoom() {
        return this.zoom;
    }

    /** Zooms in one step of the distance table. */
    public final void zoomIn() {
        // zoomIndex > 0 keeps the index inside the table; the minimum scale may stop zooming in
        // earlier.
        if (this.hasRoute && this.zoomIndex > 0 && this.zoom > ScreenConstants.getScaleMin()) {
            this.zoom = this.zoomLevels[--this.zoomIndex];
            applyZoom();
        }
    }

    /** Zooms out one step, at most to the fitted view. */
    public final void zoomOut() {
        // This compares the distance, not the index. Because the table rises, stepping up stops at
        // the fitted index.
        if (this.hasRoute && this.zoom < this.maxZoom) {
            this.zoom = this.zoomLevels[++this.zoomIndex];
            applyZoom();
        }
    }

    private void applyZoom() {
        this.graph.scaleDistance = this.zoom;
        // At the fitted zoom the whole route is drawn with the mapper's offsets; closer in, the
        // rescaled points are centred on the box, where the arrow stays.
        if (this.zoom >= this.maxZoom) {
            this.graph.setPointsAndSegments(this.points, this.segmentStarts);
            this.graph.wholeRoute = true;
            this.graph.setShift(this.shiftX, this.shiftY);
        } else {
            this.zoomedPoints = this.mapper.scalePoints(this.zoomedPoints, this.zoom);
            this.graph.setPointsAndSegments(this.zoomedPoints, this.segmentStarts);
            this.graph.wholeRoute = false;
            this.graph.setShift(this.page.routeWidth / 2, this.page.routeHeight / 2);
        }
        Navigator.repaintScreen();
    }

    /**
     * Speed control opened with the Start key (atCurrent) or the forward button (one page
     * faster). A paused replay plays again, and Start after the end replays from the beginning.
     *
     * @return whether the ControlScreen is to be shown
     */
    public final boolean requestStart(boolean atCurrent) {
        if (!this.hasRoute) {
            return false;
        }
        // Saved before the page changes so that reset() can go back to it.
        this.savedPage = this.speedPage;
        if (!atCurrent) {
            this.speedPage = getNextIndex();
        } else if (this.ended && SPEEDS[this.speedPage] > 0) {
            // Start after the end replays from the beginning.
            this.player = new TimelinePlayer(this, this.points, this.segmentStarts);
        }
        this.paused = false;
        showPage();
        return true;
    }

    /**
     * Speed control opened with the back button: one page slower.
     *
     * @return whether the ControlScreen is to be shown
     */
    public final boolean requestSlower() {
        if (!this.hasRoute) {
            return false;
        }
        this.savedPage = this.speedPage;
        this.speedPage = getPreviousIndex();
        showPage();
        return true;
    }

    public final int getPreviousIndex() {
        // Adding the length keeps the value from going negative: page 0 gives (0 + 9) % 10 = 9,
        // speed -1.
        return (this.speedPage + SPEEDS.length - 1) % SPEEDS.length;
    }

    public final int getNextIndex() {
        // Page 9 (speed -1) wraps to page 0 (speed 1).
        return (this.speedPage + 1) % SPEEDS.length;
    }

    public final void previous() {
        this.speedPage = getPreviousIndex();
        showPage();
    }

    public final void next() {
        this.speedPage = getNextIndex();
        showPage();
    }

    /** Keeps the speed paged to. */
    public final void save() {
        this.savedPage = this.speedPage;
    }

    /** Drops the paging: back to the speed the control was opened with. */
    public final void reset() {
        this.speedPage = this.savedPage;
        showPage();
    }

    private void showPage() {
        this.page.setReplaySpeed(SPEEDS[this.speedPage]);
        // This also restarts a replay that had reached an end, using the player it already has,
        // unless the user paused it.
        if (this.hasRoute && !this.paused && !this.running) {
            play();
        }
        Navigator.repaintScreen();
    }

    // ------------------------------------------------------------------ TimelinePlayer callbacks

    public final void onStartReached() {
        end();
    }

    public final void onEndReached() {
        end();
    }

    /** The arrow stays at the end it reached until the replay is started again. */
    private void end() {
        // Both ends stop the replay the same way; ended tells requestStart to build a new player.
        this.player.stop();
        this.running = false;
        this.ended = true;
    }

    public final void setElapsed(long elapsed) {
        this.graph.setMarkerTime(elapsed);
    }

    /** The distance covered at the current point. */
    public final void setDistance(double distance) {
        this.graph.setMarkerDistance(distance);
    }

    public final void setSpeed(double speed) {
        this.graph.setMarkerSpeed(speed);
    }

    public final void setIndex(int index) {
        this.graph.selectedIndex = index;
    }

    /** How far the arrow is between the previous point and the current one. */
    public final void setProgress(double progress) {
        this.graph.segmentProgress = progress;
    }
}
