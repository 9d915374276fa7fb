/*
 * Turns a recorded GPS track, read event by event from a Session channel, into TrackPoints in map
 * pixel coordinates. loadTrack first gathers only longitude and latitude bounds, and computeScale
 * fits them to mapWidth by mapHeight, snapping to a zoom level and centering. buildPoints then
 * re-reads the track and sends each event kind to a handler that appends fixes and pause, resume
 * and automatic markers to pointList. processEvent instead feeds live events one at a time,
 * widening the bounds and rescaling stored points. The handlers share the bounds, scale, last fix
 * and pending flags, so their results depend on event order.
 */
package unnamed;

import java.util.Vector;

public final class RouteMapper {

    private int trackSlot;
    private int trackId;
    private long clipStart;
    private int mapWidth;
    private int mapHeight;
    /**
     * List positions where drawn segments break: the first point, each pause (80) or resume (85)
     * point, and the last point. buildPoints and collectPoints rebuild it.
     */
    public Vector segmentStarts;
    private Vector pointList;
    private double minLongitude;
    private double maxLongitude;
    private double minLatitude;
    private double maxLatitude;
    /**
     * Latitude of the westernmost point. Its cosine scales every longitude, both in computeScale
     * and in the point handlers, so all points share one projection.
     */
    private double latAtMinLongitude;
    private double latAtMaxLongitude;
    /**
     * Counts fixes and pause, resume and automatic pause/resume events, but not lap or end events.
     * A stored point's index is this count minus one, so it numbers events, not list positions.
     */
    private int pointIndex;
    private double minProjectedX;
    private double maxProjectedX;
    private double minProjectedY;
    private double maxProjectedY;
    private double lastProjectedX;
    private double lastProjectedY;
    /**
     * Pixels per projected unit, applied to each point's offset from the projected origin.
     */
    private double mapScale;
    private int[] zoomLevels;
    public int activeZoomIndex;
    /**
     * Zoom value behind the current scale; it can differ from getCurrentZoom() when a pending zoom
     * was applied.
     */
    private int currentZoomValue;
    public int mapOffsetX;
    public int mapOffsetY;
    private double totalDistance;
    /**
     * Event index (TrackPoint.index) of the selected point. selectedPosition holds its list
     * position, which thinning and markers make differ.
     */
    public int selectedPointIndex;
    public int selectedPosition;
    /**
     * -1 until setZoomLevel stores a value. Once set, computeScale uses it instead of searching
     * zoomLevels, until reset.
     */
    private int pendingZoomValue;
    private long trackBaseTimestamp;
    /**
     * Set by end events and by clipped lap events. buildPoints falls back to the last point's
     * relative time only while this is still 0.
     */
    public long trackEndTimestamp;
    /**
     * Set when an automatic pause marker is appended. Like pendingResume, it is cleared when the
     * next fix moves that marker onto the fix's position.
     */
    private boolean pendingAutoPause;
    private boolean pendingResume;
    /**
     * True from a pause or automatic pause until the next fix, which then adds no distance or
     * speed across the gap.
     */
    private boolean pauseSeen;
    private GeoPoint currentLatLon;
    private GeoPoint prevLatLon;
    /**
     * Set by a lap event while clipping; buildPoints stops reading once it is true.
     */
    private boolean clipEnded;
    private long pointTime;
    private long previousPointTime;
    private double segmentSpeed;
    private double zoomRatio;
    /**
     * Grid distance below which a plain point close to its predecessor is thinned out.
     */
    private int thinningDistance;

    public RouteMapper(int width, int height) {
        mapWidth = width;
        mapHeight = height;
        initState();
    }

    /**
     * Raises the thinning distance by maxPoints/5000 when that is above 1: 12000 adds 2, while
     * 9999 adds nothing. reset() restores the base value from ScreenConstants.
     */
    public RouteMapper(int width, int height, int maxPoints) {
        mapWidth = width;
        mapHeight = height;
        initState();
        int factor;
        if ((factor = maxPoints / 5000) > 1) {
            thinningDistance += factor;
        }
    }

    private void initState() {
        pointList = new Vector(128, 64);
        segmentStarts = new Vector(128, 64);
        // Extremes start inverted, so the first location becomes both minimum and maximum.
        minLongitude = 180.0;
        minLatitude = 90.0;
        maxLongitude = -180.0;
        maxLatitude = -90.0;
        latAtMinLongitude = 0.0;
        latAtMaxLongitude = 0.0;
        pointIndex = 0;
        minProjectedX = 0.0;
        maxProjectedX = 0.0;
        minProjectedY = 0.0;
        maxProjectedY = 0.0;
        lastProjectedX = minProjectedX;
        lastProjectedY = minProjectedY;
        mapScale = 1.0;
        zoomLevels = ScreenConstants.getDistanceScale();
        activeZoomIndex = 0;
        currentZoomValue = zoomLevels[activeZoomIndex];
        mapOffsetX = 0;
        mapOffsetY = 0;
        totalDistance = 0.0;
        selectedPointIndex = 0;
        selectedPosition = 0;
        pendingZoomValue = -1;
        trackBaseTimestamp = 0L;
        trackEndTimestamp = 0L;
        pendingAutoPause = false;
        pendingResume = false;
        currentLatLon = null;
        prevLatLon = null;
        clipEnded = false;
        pointTime = 0L;
        previousPointTime = 0L;
        segmentSpeed = 0.0;
        zoomRatio = 1.0;
        thinningDistance = ScreenConstants.thinningDistance;
    }

    public final void reset() {
        initState();
    }

    /**
     * First pass: stores the track's slot, id and clip start, which buildPoints reuses, and fits
     * the scale. Nothing is computed when the session has no channel for slot and id.
     */
    public final void loadTrack(int slot, int id, long clipStart) {
        trackSlot = slot;
        trackId = id;
        this.clipStart = clipStart;
        zoomRatio = 1.0;
        GpsChannel channel;
        if ((channel = Session.getInstance().getChannel(slot, id)) != null) {
            processTrack(channel);
            channel.close();
        }
    }

    /**
     * Counts the non-active events and widens the bounds with each one's location, stopping at
     * null or an end event. A missing or inactive header returns before computeScale and keeps the
     * previous scale.
     */
    private void processTrack(GpsChannel channel) {
        pointIndex = 0;
        if (channel != null) {
            // A negative clipStart means no clipping; otherwise the channel is first skipped by
            // that amount.
            if (clipStart >= 0L) {
                channel.skip(clipStart);
            }
            ProfileSource header;
            if ((header = channel.receive(true)) == null) {
                return;
            }
            if (!header.isActive()) {
                return;
            }
            for (ProfileSource stat = channel.receive(true); stat != null && !stat.isEnd(); stat = channel.receive(true)) {
                if (stat.isActive()) {
                    // While clipping, the first active event after the header ends the pass;
                    // without clipping, active events are ignored.
                    if (clipStart >= 0L) {
                        break;
                    }
                } else {
                    ++pointIndex;
                    updateBounds(stat.getLocation());
                }
            }
        }
        computeScale();
    }

    /**
     * Projects longitude by the cosine of the latitude at the west extreme, picks the smaller
     * of the width and height ratios so both axes fit, then snaps to a zoom level and centers the
     * result.
     */
    private void computeScale() {
        // Keeps the old projected origin so handlePointChecked can shift existing points by the
        // difference.
        lastProjectedX = minProjectedX;
        lastProjectedY = minProjectedY;
        // Longitudes are narrowed by the cosine of one fixed latitude. Latitudes are negated, so
        // north ends up at the top (smaller y).
        minProjectedX = minLongitude * GeoPoint.cos(Math.toRadians(latAtMinLongitude));
        maxProjectedX = maxLongitude * GeoPoint.cos(Math.toRadians(latAtMinLongitude));
        minProjectedY = -maxLatitude;
        maxProjectedY = -minLatitude;
        double scaleX = maxProjectedX - minProjectedX;
        double scaleY = maxProjectedY - minProjectedY;
        if (UserSettings.getInstance().distanceUnit == 1) {
            scaleX = UnitFormat.metersToYards(scaleX);
            scaleY = UnitFormat.metersToYards(scaleY);
        }
        double ratio = 0.0;
        // A zero span falls back to integer division: width 240 gives 240/360 = 0, so ratio stays
        // 0 and the other axis or 1.0 decides.
        if (scaleX != 0.0) {
            ratio = (double) mapWidth / scaleX;
        } else {
            ratio = mapWidth / 360;
        }
        double ratioY = 0.0;
        if (scaleY != 0.0) {
            ratioY = (double) mapHeight / scaleY;
        } else {
            ratioY = mapHeight / 180;
        }
        boolean usedX = true;
        // Takes the smaller positive ratio so both spans fit, and a tie goes to y. Example: width
        // 240 over span 0.02 gives 12000 and height 320 over 0.01 gives 32000, so 12000 along x is
        // used.
        if (ratio > 0.0 && (ratio < ratioY || ratioY <= 0.0)) {
            mapScale = ratio;
        } else if (ratioY > 0.0) {
            mapScale = ratioY;
            usedX = false;
        } else {
            mapScale = 1.0;
        }
        GeoPoint origin = new GeoPoint(0.0, 0.0);
        GeoPoint test;
        // Converts the scale bar's pixel length back into projected units along the axis that set
        // the scale, then measures the ground distance from the origin to that offset.
        if (usedX) {
            test = new GeoPoint(ScreenConstants.getScaleBarLength() / mapScale, 0.0);
        } else {
            test = new GeoPoint(0.0, ScreenConstants.getScaleBarLength() / mapScale);
        }
        double desired = origin.distanceTo(test);
        if (UserSettings.getInstance().distanceUnit == 1) {
            desired = UnitFormat.metersToYards(desired);
        }
        int zoom = 0;
        // A pending zoom wins. Otherwise the search climbs zoomLevels from the active index until
        // a level reaches the bar distance or equals getScaleMax(), moving activeZoomIndex as it
        // goes.
        if (pendingZoomValue >= ScreenConstants.getScaleMin()) {
            zoom = pendingZoomValue;
        } else {
            zoom = zoomLevels[activeZoomIndex];
            while (zoom < desired) {
                if ((zoom = nextZoomLevel()) == ScreenConstants.getScaleMax()) {
                    break;
                }
            }
        }
        currentZoomValue = zoom;
        // Shrinks the scale by desired/zoom so the scale bar spans exactly the chosen zoom
        // distance: desired 730 with zoom 1000 multiplies the scale by 0.73.
        mapScale *= desired / (double) zoom;
        double totalW = scaleX * mapScale;
        double totalH = scaleY * mapScale;
        // Centers the drawn extent: width 240 with a drawn width of 180 gives offset 30.
        mapOffsetX = (int) ((double) (mapWidth - totalW) / 2.0);
        mapOffsetY = (int) ((double) (mapHeight - totalH) / 2.0);
    }

    /**
     * Second pass: converts every event into TrackPoints using the scale from loadTrack, so
     * loadTrack must run first for this track.
     */
    public final TrackPoint[] buildPoints() {
        // Restarts the list, distance and event count, but keeps selectedPointIndex,
        // trackEndTimestamp and any pending zoom from before.
        totalDistance = 0.0;
        pointList = new Vector(128, 64);
        pointIndex = 0;
        GpsChannel channel;
        if ((channel = Session.getInstance().getChannel(trackSlot, trackId)) != null) {
            if (clipStart >= 0L) {
                channel.skip(clipStart);
            }
            ProfileSource header;
            if ((header = channel.receive(true)) == null) {
                channel.close();
                return null;
            }
            if (!header.isActive()) {
                channel.close();
                return null;
            }
            // Header time becomes the base that all point timestamps are made relative to below.
            trackBaseTimestamp = header.getTime();
            currentLatLon = null;
            prevLatLon = null;
            clipEnded = false;
            ProfileSource stat = channel.receive(true);
            while (stat != null) {
                // Kinds 69, 65, 76, 68, 80, 85 and 86 go to handleEnd, handleAutoPause, handleLap,
                // handlePoint, handlePause, handleResume and handleAutoResume; any other kind is
                // skipped.
                switch (stat.getKind()) {
                    case 69: {
                        handleEnd(stat);
                        break;
                    }
                    case 65: {
                        handleAutoPause(stat);
                        break;
                    }
                    case 76: {
                        handleLap(stat);
                        break;
                    }
                    case 68: {
                        handlePoint(stat);
                        break;
                    }
                    case 80: {
                        handlePause(stat);
                        break;
                    }
                    case 85: {
                        handleResume(stat);
                        break;
                    }
                    case 86: {
                        handleAutoResume(stat);
                        break;
                    }
                }
                if (clipEnded) {
                    break;
                }
                stat = channel.receive(true);
            }
            channel.close();
        }
        // The array holds the same TrackPoint objects as pointList, so the timestamp change below
        // also applies to the list, and collectPoints later returns relative times.
        TrackPoint[] result = new TrackPoint[pointList.size()];
        segmentStarts = new Vector();
        segmentStarts.addElement(new Integer(0));
        int n = pointList.size();
        int i = 0;
        while (i != n) {
            result[i] = (TrackPoint) pointList.elementAt(i);
            // After the post-increment, i-1 is the current position. Header time 1000 and point
            // time 4500 give 3500.
            result[i++].timestamp -= trackBaseTimestamp;
            // Finds the selected point's list position again, since thinning and markers shift
            // positions.
            if (result[i - 1].index == selectedPointIndex) {
                selectedPosition = i - 1;
            }
            if (i - 1 == 0 || result[i - 1].kind == 80 || result[i - 1].kind == 85 || i - 1 == n - 1) {
                segmentStarts.addElement(new Integer(i - 1));
            }
        }
        if (trackEndTimestamp == 0L && result.length > 0) {
            trackEndTimestamp = result[result.length - 1].timestamp;
        }
        return result;
    }

    /**
     * Scales every point about the point at selectedPosition by currentZoomValue/zoom. The
     * passed array is reused only when its length matches; otherwise new copies are made.
     */
    public final TrackPoint[] scalePoints(TrackPoint[] trackPoints, int zoom) {
        // Example: current zoom 1000 and target 500 give ratio 2, so a point 10 px right of the
        // pivot lands 20 px right. pointList must be non-empty, with selectedPosition inside it.
        zoomRatio = (double) currentZoomValue / (double) zoom;
        double curLat = ((TrackPoint) pointList.elementAt(selectedPosition)).x;
        double curLon = ((TrackPoint) pointList.elementAt(selectedPosition)).y;
        TrackPoint[] animated = null;
        if (trackPoints == null || trackPoints.length != pointList.size()) {
            trackPoints = null;
            animated = new TrackPoint[pointList.size()];
        } else {
            animated = trackPoints;
        }
        TrackPoint tp = null;
        TrackPoint ap = null;
        int i = 0;
        while (i < pointList.size()) {
            tp = (TrackPoint) pointList.elementAt(i);
            if (trackPoints == null) {
                ap = new TrackPoint(tp);
            } else {
                ap = animated[i];
            }
            // Scales the offset from the pivot and adds the pivot back, so the selected point
            // stays where it is.
            ap.x = (tp.x - curLat) * zoomRatio + curLat;
            ap.y = (tp.y - curLon) * zoomRatio + curLon;
            if (ap.index == selectedPointIndex) {
                selectedPosition = i;
            }
            animated[i] = ap;
            ++i;
        }
        return animated;
    }

    /**
     * Live path. A fix (68) returns handlePointChecked's result, which is false when the fix did
     * not fit and was dropped. Everything else returns true, including null and lap events, which
     * are not handled here.
     */
    public final boolean processEvent(ProfileSource e) {
        if (e != null) {
            switch (e.getKind()) {
                case 65: {
                    handleAutoPause(e);
                    break;
                }
                case 68: {
                    return handlePointChecked(e);
                }
                case 69: {
                    handleEnd(e);
                    break;
                }
                case 80: {
                    handlePause(e);
                    break;
                }
                case 85: {
                    handleResume(e);
                    break;
                }
                case 86: {
                    handleAutoResume(e);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Snapshot of pointList as it stands, without touching timestamps or selectedPosition.
     * segmentStarts is rebuilt from the first, last, pause and resume points.
     */
    public final TrackPoint[] collectPoints() {
        TrackPoint[] result = new TrackPoint[pointList.size()];
        segmentStarts = new Vector();
        int n = pointList.size();
        int i = 0;
        while (i < n) {
            result[i] = (TrackPoint) pointList.elementAt(i);
            if (i == 0 || result[i].kind == 80 || result[i].kind == 85 || i == n - 1) {
                segmentStarts.addElement(new Integer(i));
            }
            ++i;
        }
        return result;
    }

    public final int[] getOffsets() {
        return new int[]{mapOffsetX, mapOffsetY};
    }

    /**
     * Steps one level up and returns it, staying on the last level at the end: with three levels
     * and index 2 it returns zoomLevels[2] again.
     */
    private int nextZoomLevel() {
        if (activeZoomIndex + 1 < zoomLevels.length) {
            return zoomLevels[++activeZoomIndex];
        }
        return zoomLevels[activeZoomIndex];
    }

    /**
     * Reads the active index, so a pending zoom from setZoomLevel does not show here.
     */
    public final int getCurrentZoom() {
        return zoomLevels[activeZoomIndex];
    }

    /**
     * Values outside getScaleMin()..getScaleMax() are ignored; accepted ones take effect at the
     * next computeScale.
     */
    public final void setZoomLevel(int zoom) {
        if (zoom >= ScreenConstants.getScaleMin() && zoom <= ScreenConstants.getScaleMax()) {
            currentZoomValue = zoom;
            pendingZoomValue = zoom;
        }
    }

    /**
     * Returns whether any bound moved. Each longitude extreme keeps the latitude it was seen with,
     * so the projection latitude always belongs to the westernmost point.
     */
    private boolean updateBounds(GeoPoint p) {
        boolean updated = false;
        if (p.longitude > maxLongitude) {
            maxLongitude = p.longitude;
            latAtMaxLongitude = p.latitude;
            updated = true;
        }
        if (p.longitude < minLongitude) {
            minLongitude = p.longitude;
            latAtMinLongitude = p.latitude;
            updated = true;
        }
        if (p.latitude > maxLatitude) {
            maxLatitude = p.latitude;
            updated = true;
        }
        if (p.latitude < minLatitude) {
            minLatitude = p.latitude;
            updated = true;
        }
        return updated;
    }

    /**
     * With clipping, a lap mark closes the track: the last point becomes a pause (80) and
     * buildPoints halts. Without clipping, the position carries on.
     */
    private void handleLap(ProfileSource t) {
        if (clipStart >= 0L) {
            trackEndTimestamp = t.getTime();
            if (prevLatLon != null) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = trackEndTimestamp;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 80;
            }
            clipEnded = true;
        } else {
            // Without clipping, the lap only resets the current location to the last fix and adds
            // no point.
            currentLatLon = prevLatLon;
        }
    }

    /**
     * Appends one fix. It adds the distance and speed since the last fix, projects the fix with
     * the current scale and origin, thins the list, and lets a pending marker take its position.
     * It then stores the fix and copies its coordinates into prevLatLon.
     */
    private void handlePoint(ProfileSource t) {
        ++pointIndex;
        currentLatLon = t.getLocation();
        pointTime = t.getTime();
        // After a pause or automatic pause the point only seeds the position.
        if (prevLatLon != null && !pauseSeen) {
            totalDistance += prevLatLon.distanceTo(currentLatLon);
            segmentSpeed = GeoPoint.speedBetween(pointTime - previousPointTime, prevLatLon, currentLatLon);
        }
        // Same projection as computeScale, taken relative to minProjectedX and minProjectedY: a
        // projected offset of 0.002 at scale 10000 gives 20 px.
        double justX = currentLatLon.longitude * GeoPoint.cos(Math.toRadians(latAtMinLongitude)) - minProjectedX;
        double scaledX = justX * mapScale;
        double justY = -currentLatLon.latitude - minProjectedY;
        double scaledY = justY * mapScale;
        // Thinning: drops the second-to-last point when it is a plain line point close to its
        // predecessor, is not the first point, and is not within one of selectedPointIndex, so the
        // selected point is never removed.
        if (pointList.size() >= 4 && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).kind == 68
                && ((TrackPoint) pointList.elementAt(pointList.size() - 3)).gridDistance(((TrackPoint) pointList.elementAt(pointList.size() - 2))) < thinningDistance
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index > 0
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex - 1
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex + 1) {
            pointList.removeElementAt(pointList.size() - 2);
        }
        // A pending resume or automatic pause marker takes the position of the next fix.
        if (pointList.size() > 0) {
            if (pendingResume && ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 85) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).x = scaledX;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).y = scaledY;
                pendingResume = false;
            } else if (pendingAutoPause && ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 65) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).x = scaledX;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).y = scaledY;
                pendingAutoPause = false;
            }
        }
        // The stored index is pointIndex - 1, the zero-based number of this event; distance and
        // speed are running values at this fix.
        pointList.addElement(new TrackPoint(t.getKind(), scaledX, scaledY, pointIndex - 1, pointTime, totalDistance, segmentSpeed));
        if (prevLatLon == null) {
            // prevLatLon is created once and then overwritten field by field, so it holds a copy
            // of the coordinates, not the event's GeoPoint.
            prevLatLon = new GeoPoint();
        }
        prevLatLon.latitude = currentLatLon.latitude;
        prevLatLon.longitude = currentLatLon.longitude;
        previousPointTime = pointTime;
        // Clearing here means only the first fix after a break skips the distance step.
        pauseSeen = false;
    }

    /**
     * Like handlePoint but widens the bounds and rescales first, moving stored points to the new
     * scale and projected origin.
     */
    private boolean handlePointChecked(ProfileSource t) {
        ++pointIndex;
        currentLatLon = t.getLocation();
        pointTime = t.getTime();
        // Widens the bounds with the new fix and refits before projecting, so the fix itself lies
        // within the new scale.
        updateBounds(t.getLocation());
        // Scale before the refit, needed to convert the points already stored.
        double oldScale = mapScale;
        computeScale();
        if (prevLatLon != null && !pauseSeen) {
            totalDistance += prevLatLon.distanceTo(currentLatLon);
            segmentSpeed = GeoPoint.speedBetween(pointTime - previousPointTime, prevLatLon, currentLatLon);
        }
        double justX = currentLatLon.longitude * GeoPoint.cos(Math.toRadians(latAtMinLongitude)) - minProjectedX;
        double scaledX = justX * mapScale;
        double justY = -currentLatLon.latitude - minProjectedY;
        double scaledY = justY * mapScale;
        if (minProjectedX != lastProjectedX || minProjectedY != lastProjectedY || mapScale != oldScale) {
            // A stored x was (px - oldMin) * oldScale. Multiplying by newScale/oldScale and
            // subtracting (newMin - oldMin) * newScale gives (px - newMin) * newScale, its
            // position under the new fit.
            double shiftX = (minProjectedX - lastProjectedX) * mapScale;
            double shiftY = (minProjectedY - lastProjectedY) * mapScale;
            int k = 0;
            while (k < pointList.size()) {
                ((TrackPoint) pointList.elementAt(k)).x = ((TrackPoint) pointList.elementAt(k)).x * mapScale / oldScale - shiftX;
                ((TrackPoint) pointList.elementAt(k)).y = ((TrackPoint) pointList.elementAt(k)).y * mapScale / oldScale - shiftY;
                ++k;
            }
        }
        // Same thinning and pending-marker steps as handlePoint, now applied to the rescaled
        // points.
        if (pointList.size() >= 4 && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).kind == 68
                && ((TrackPoint) pointList.elementAt(pointList.size() - 3)).gridDistance(((TrackPoint) pointList.elementAt(pointList.size() - 2))) < thinningDistance
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index > 0
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex - 1
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex
                && ((TrackPoint) pointList.elementAt(pointList.size() - 2)).index != selectedPointIndex + 1) {
            pointList.removeElementAt(pointList.size() - 2);
        }
        if (pointList.size() > 0) {
            if (pendingResume && ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 85) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).x = scaledX;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).y = scaledY;
                pendingResume = false;
            } else if (pendingAutoPause && ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 65) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).x = scaledX;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).y = scaledY;
                pendingAutoPause = false;
            }
        }
        double boundW = (maxProjectedX - minProjectedX) * mapScale;
        double boundH = (maxProjectedY - minProjectedY) * mapScale;
        // When the bounds still exceed the map at this scale, the next zoom level becomes the
        // pending zoom and the scale is refit. The fix is then rejected without being stored or
        // becoming prevLatLon.
        if (boundW > (double) mapWidth || boundH > (double) mapHeight) {
            setZoomLevel(nextZoomLevel());
            computeScale();
            return false;
        }
        pointList.addElement(new TrackPoint(t.getKind(), scaledX, scaledY, pointIndex - 1, pointTime, totalDistance, segmentSpeed));
        if (prevLatLon == null) {
            prevLatLon = new GeoPoint();
        }
        prevLatLon.latitude = currentLatLon.latitude;
        prevLatLon.longitude = currentLatLon.longitude;
        previousPointTime = pointTime;
        pauseSeen = false;
        return true;
    }

    /**
     * Marks a break, so the next fix adds no distance across it. The marker reuses the last
     * point's position, and nothing is added before the first fix.
     */
    private void handlePause(ProfileSource t) {
        ++pointIndex;
        pauseSeen = true;
        pointTime = t.getTime();
        // A non-null prevLatLon means a fix was stored, so pointList has a last element to read.
        if (prevLatLon != null) {
            // An automatic resume marker at the tail becomes the pause; otherwise the last point is
            // duplicated as a pause.
            if (((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 86) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 80;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = pointTime;
            } else {
                pointList.addElement(new TrackPoint((TrackPoint) pointList.elementAt(pointList.size() - 1)));
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 80;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).index = pointIndex - 1;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = t.getTime();
            }
        }
    }

    /**
     * Adds a resume (85) copy of the last point and flags it so the next fix moves it there.
     * pauseSeen stays set, so that fix still adds no distance.
     */
    private void handleResume(ProfileSource t) {
        ++pointIndex;
        pointTime = t.getTime();
        if (prevLatLon != null) {
            pointList.addElement(new TrackPoint((TrackPoint) pointList.elementAt(pointList.size() - 1)));
            ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 85;
            ((TrackPoint) pointList.elementAt(pointList.size() - 1)).index = pointIndex - 1;
            ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = pointTime;
            pendingResume = true;
        }
    }

    /**
     * Repeated automatic pause or resume events only refresh the timestamp of an existing marker and never
     * add one after a stop.
     */
    private void handleAutoResume(ProfileSource t) {
        // Adds no marker after a pause (80) and sets no pending flag, so an 86 marker keeps its
        // copied position until a pause turns it into 80.
        ++pointIndex;
        if (prevLatLon != null) {
            // Right after an automatic pause marker, only that marker's time moves to this event.
            if (((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 65) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = t.getTime();
            } else if (((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind != 80) {
                pointList.addElement(new TrackPoint((TrackPoint) pointList.elementAt(pointList.size() - 1)));
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 86;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).index = pointIndex - 1;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = t.getTime();
            }
        }
    }

    /**
     * Sets pauseSeen even when no marker is added, so the next fix skips the distance step.
     */
    private void handleAutoPause(ProfileSource t) {
        ++pointIndex;
        pauseSeen = true;
        if (prevLatLon != null) {
            if (((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind == 65) {
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = t.getTime();
            } else if (((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind != 80) {
                pointList.addElement(new TrackPoint((TrackPoint) pointList.elementAt(pointList.size() - 1)));
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).kind = 65;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).index = pointIndex - 1;
                ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = t.getTime();
                // Lets the next fix move this marker onto its own position.
                pendingAutoPause = true;
            }
        }
    }

    /**
     * Records the end time and stamps it on the last stored point, if there is one.
     */
    private void handleEnd(ProfileSource t) {
        trackEndTimestamp = t.getTime();
        if (prevLatLon != null) {
            ((TrackPoint) pointList.elementAt(pointList.size() - 1)).timestamp = trackEndTimestamp;
        }
    }
}
