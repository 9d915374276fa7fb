/*
 * Shows a session's results for one route as a column of caption rows, optionally preceded by a
 * route preview. The constructor fixes the row count and captions; recalculate then replays the
 * session's recorded items from the Session channel to total distance, time and lap speeds, fill
 * each row's value, record lap start offsets and decide whether the preview is shown. paintLayer
 * and the scroll methods share one layout: a preview of ScreenLayout.getPanelWidth() plus
 * getScrollStep() above rows spaced getItemSpacing() apart. recalculate must run before
 * getLapStart and before painting with a preview, since lapStarts and routeLabel are created
 * there.
 */
package unnamed;

import java.util.Vector;

public final class ResultsPanel extends Widget implements Selectable {

private int routeId;
private int sessionId;
/**
 * Channel positions, one per lap mark, filled by recalculate and read by getLapStart.
 */
private Vector lapStarts;
private int lapCount;

private int rowCount;
private TextLabel routeLabel;
private TextLabel[] rowLabels;

/**
 * Time of the last item read in recalculate, used as the session's total duration.
 */
public int totalTime;

private RouteOverlay routeOverlay;
public boolean routeShown;
/**
 * Track points counted in recalculate, also passed to RouteOverlay as its point count.
 */
public int trackPointCount;

    /**
     * Three base rows, one more when calorieCounting is 1 and three more when lapCount exceeds 1;
     * with three laps and calories that gives 7 rows: distance, time, laps, average speed, average
     * lap time, average lap speed, calories.
     */
    public ResultsPanel(int routeId, int sessionId, int lapCount) {
        super(Localizer.getMessage("TNR_HI_RESULT_TITLE_TXT"));
        this.routeId = routeId;
        this.sessionId= sessionId;
        this.lapCount= lapCount;
        this.routeShown= false;
        this.trackPointCount= 0;

        rowCount= 3;
        if (UserSettings.getInstance().calorieCounting == 1) {
            rowCount++;
        }
        if (lapCount > 1) {
            rowCount= rowCount + 3;
        }

        int i= 0;
        String[] captions= new String[rowCount];
        captions[i++]= Localizer.getMessage("TNR_HI_RESULT_DISTANCE_TXT");
        captions[i++]= Localizer.getMessage("TNR_HI_RESULT_TIME_TXT");
        if(lapCount > 1) {
            captions[i++]= Localizer.getMessage("TNR_HI_RESULT_LAPS_TXT");
        }
        captions[i++]= Localizer.getMessage("TNR_HI_RESULT_AVG_SPEED_TXT");
        if(lapCount > 1) {
            captions[i++]= Localizer.getMessage("TNR_HI_RESULT_AVG_LAP_TIME_TXT");
            captions[i++]= Localizer.getMessage("TNR_HI_RESULT_AVG_LAP_SPEED_TXT");
        }
        if (UserSettings.getInstance().calorieCounting == 1) {
            // Calories is always the last row, so the index is not advanced.
            captions[i]= Localizer.getMessage("TNR_GUI_CALORIES_TXT");
        }

        rowLabels= new TextLabel[rowCount];
        for (i = 0; i < rowCount; i++) {
            this.rowLabels[i]= new TextLabel(0, ScreenLayout.getInnerGap() + i * ScreenLayout.getItemSpacing(), ScreenLayout.getBottomGap(), ScreenLayout.getFooterHeight(), captions[i]);
        }

        // Starting step covers the preview height minus the current scroll position.
        this.scrollStep= ScreenLayout.getPanelWidth() + ScreenLayout.getScrollStep() - getModelValue();
    }

    public final void recalculate() {

        this.lapStarts= new Vector(0);
        this.routeShown = false;
        this.totalTime = 0;

        long averageLapTime= 0;
        int durationOfLastLap= 0;
        int durationOfLap= 0;

        double distanceTotal= 0;
        double distanceOfLastLap= 0.0;
        double distanceOfLap= 0.0;
        double speedTotal= 0.0;
        long offset= 0;
        long pointOffset= 0;

        GpsChannel in= null;
        double averageSpeed= 0.0;
        boolean isFirstPoint= true;
        boolean paused= false;
        GeoPoint lastLatLong= new GeoPoint();
        this.trackPointCount= 0;

        // When no channel exists for this session and route, nothing is computed and the rows keep
        // only their captions.
        if ((in = Session.getInstance().getChannel(this.sessionId, this.routeId)) != null){
            try {

                // offset always holds the channel position before the record about to be read, so
                // it marks where that record starts.
                offset= in.getPosition();

                for(ProfileSource record = in.receive(true); record != null; record = in.receive(true)) {

                    // Recomputed for every record from the last lap mark's time (0 before any), so
                    // after the loop it spans the final lap up to the last item read.
                    durationOfLap= record.getTime() - durationOfLastLap;
                    // totalTime ends up holding the time of the last item read, which is used below
                    // as the total duration.
                    this.totalTime= record.getTime();

                    if (record.isEnd()) {
                        break;
                    }

                    // lap mark
                    if (record.getKind() == 76) {
                        distanceTotal+= distanceOfLap;
                        if(!isFirstPoint) {
                            // Each lap's speed is its distance over its duration times 100; these
                            // are summed and divided by lapCount after the loop. A mark before any
                            // track point adds no speed and leaves the lap timer at 0.
                            speedTotal+= distanceOfLap / durationOfLap * 100;
                            durationOfLastLap= record.getTime();
                        }
                        // Each lap mark records the byte offset of the last track point before it
                        // (of the mark itself for the first lap), so a lap page can start its
                        // distance from that point as this page does.
                        this.lapStarts.addElement(new Long(isFirstPoint ? offset : pointOffset));
                        distanceOfLap= 0;

                    // track point
                    } else if (record.getKind() == 68) {
                        this.trackPointCount++;
                        pointOffset= offset;

                        if(isFirstPoint) {
                            isFirstPoint= false;

                        } else if (!paused) {
                            // The first track point, and the first after a pause, only seed
                            // lastLatLong, so the gap of a pause is not counted.
                            distanceOfLap+= record.getLocation().distanceTo(lastLatLong);
                        }
                        paused= false;

                        lastLatLong.latitude= record.getLocation().latitude;
                        lastLatLong.longitude= record.getLocation().longitude;

                    // pause or automatic pause
                    } else if (record.getKind() == 80 || record.getKind() == 65) {
                        paused= true;
                    }
                    offset= in.getPosition();
                }

                // At least two track points are needed to draw a route; trackPointCount is also
                // passed on as the overlay's point count.
                if(this.trackPointCount >= 2) {
                    this.routeShown= true;
                    this.routeLabel= new TextLabel(ScreenLayout.getButtonHeight(), ScreenLayout.getInnerGap(), ScreenLayout.getBottomMargin(), ScreenLayout.getPanelWidth(), Localizer.getMessage("TNR_GUI_TV_ROUTE_TXT"));
                    this.routeOverlay= new RouteOverlay(this.sessionId, this.routeId, -1, TextLabel.getLeftMargin(), this.routeLabel.getY(), this.routeLabel.getWidth(), this.routeLabel.getHeight(), this.trackPointCount);
                    this.routeLabel.attach(this.routeOverlay);
                }

                in.close();

                // The last lap has no closing mark, so it is added here. With lapCount 2 and laps
                // of 1000 and 800 over 200 time each, speedTotal is (500 + 400) / 2 = 450 and
                // averageSpeed is 1800 / 400 * 100 = 450.
                speedTotal+= distanceOfLap / durationOfLap * 100;
                distanceTotal+= distanceOfLap;

                // Average lap time splits the total evenly across lapCount, not per recorded lap.
                averageLapTime= this.totalTime / this.lapCount;
                averageSpeed= distanceTotal / this.totalTime * 100;
                speedTotal= speedTotal / this.lapCount;

            } catch (Exception ex) {
                ex.printStackTrace();

                // On any failure all results fall back to zero, and the rows below are still
                // filled with those zeros.
                averageSpeed= distanceTotal= speedTotal= 0;
                averageLapTime= 0;
                this.lapStarts= new Vector(0);
                this.routeShown= false;
                this.totalTime= 0;
                this.trackPointCount= 0;

                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (Exception ee) {
                    }
                }
            }

            String[] res = null;
            // Distance gets two decimal places when UnitFormat.hasWholeUnits holds for the total,
            // otherwise none.
            if (UnitFormat.hasWholeUnits(distanceTotal)) {
                res = UnitFormat.formatDistanceParts(distanceTotal, 2, true);
            } else {
                res = UnitFormat.formatDistanceParts(distanceTotal, 0, true);
            }
            int l = ImageDigitFont.getStringWidth(res[0]);
            l = ScreenLayout.getBottomGap() - l;

            // The row index must advance in the order the constructor laid out captions, skipping
            // the lap rows when lapCount is 1; res[0] goes to setChars and res[1] to setText on
            // the same label.
            int i= 0;
            this.rowLabels[i].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
            this.rowLabels[i++].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),  ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);

            res[0]= UnitFormat.formatTime(this.totalTime);
            l= ImageDigitFont.getStringWidth(res[0]);
            l= ScreenLayout.getBottomGap() - l;

            // Time rows sit at getBottomGap() - l / 2, where l is getBottomGap() minus the text
            // width.
            this.rowLabels[i++].setChars(res[0].toCharArray(), 2, ScreenLayout.getBottomGap() - l / 2, ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

            if (lapCount > 1) {
                res[0]= Integer.toString(this.lapCount);
                l= ImageDigitFont.getStringWidth(res[0]);
                l= ScreenLayout.getBottomGap() - l;
                this.rowLabels[i++].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
            }

            res = UnitFormat.formatSpeedParts(averageSpeed, 1);
            l = ImageDigitFont.getStringWidth(res[0]);
            l = ScreenLayout.getBottomGap() - l;
            this.rowLabels[i].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
            this.rowLabels[i++].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);

            if (lapCount > 1) {
                res[0]= UnitFormat.formatTime(averageLapTime);
                l= ImageDigitFont.getStringWidth(res[0]);
                l= ScreenLayout.getBottomGap() - l;

                this.rowLabels[i++].setChars(res[0].toCharArray(), 2, ScreenLayout.getBottomGap() - l / 2, ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

                res= UnitFormat.formatSpeedParts(speedTotal, 1);
                l = ImageDigitFont.getStringWidth(res[0]);
                l = ScreenLayout.getBottomGap() - l;

                this.rowLabels[i].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
                this.rowLabels[i++].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);
            }

            // The calorie row is filled only when the setting is 1 and isCalorieCounting() also
            // holds; otherwise it keeps just its caption.
            if (UserSettings.getInstance().calorieCounting == 1 && UserSettings.getInstance().isCalorieCounting()) {
                res= UnitFormat.formatEnergy(Formulas.calories((float)UserSettings.getInstance().weight, (float)distanceTotal), 1, true);
                l = ImageDigitFont.getStringWidth(res[0]);
                l = ScreenLayout.getBottomGap() - l;
                this.rowLabels[i].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
                this.rowLabels[i].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);
            }
        }

        // With a preview, the scrollable length adds its panel height to the rows; without one,
        // the rows are shortened by one scroll step.
        if(this.routeShown) {
            this.setContentLength(ScreenLayout.getPanelWidth() + this.rowCount * ScreenLayout.getItemSpacing());
        } else {
            this.setContentLength(this.rowCount * ScreenLayout.getItemSpacing() - ScreenLayout.getScrollStep());
        }
    }

    /**
     * Returns -1 for a negative index; otherwise the index must be below the number of lap marks
     * recalculate found.
     */
    public final long getLapStart(int index) {
        if(index < 0) {
            return -1;
        }
        return ((Long) this.lapStarts.elementAt(index)).longValue();
    }

    public final void paintLayer(TranslatingGraphics g, boolean handler) {
        super.paintLayer(g, handler);

        // The clip is grown by one scroll step for this paint and shrunk by the same amount at the
        // end.
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() + ScreenLayout.getScrollStep());
        // Content moves up by the current scroll position.
        int yOff= -this.getModelValue();

        if(this.routeShown) {
            this.routeLabel.x= 0;
            this.routeLabel.y= yOff;

            this.routeLabel.paint(g);
            // This offset must match the preview height added in recalculate and the scrollStep
            // used in the scroll methods.
            yOff+= ScreenLayout.getPanelWidth() + ScreenLayout.getScrollStep();
        }

        for (int i = 0; i < this.rowCount; i++) {
            this.rowLabels[i].x= 0;
            this.rowLabels[i].y= yOff + i * ScreenLayout.getItemSpacing();

            this.rowLabels[i].paint(g);
        }
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() - ScreenLayout.getScrollStep());
    }

    /**
     * The panel counts as selected only when a route preview exists.
     */
    public final boolean isSelected() {
        return this.routeShown;
    }

    public final int getPointCount() {
        return this.trackPointCount;
    }

    /**
     * Steps one row at a time, except from the top (scroll position at most getScrollStep()) with
     * a preview shown, where one step skips the whole preview.
     */
    public final void scrollForward() {
        this.scrollStep = ScreenLayout.getItemSpacing();
        if(this.routeShown && this.getModelValue() <= ScreenLayout.getScrollStep()) {
            this.scrollStep= ScreenLayout.getPanelWidth() + ScreenLayout.getScrollStep();
        }
        super.scrollForward();
    }

    /**
     * The reverse jump over the preview happens only when the scroll position sits exactly at the
     * preview's end.
     */
    public final void scrollBack() {
        this.scrollStep= ScreenLayout.getItemSpacing();
        if(this.routeShown && this.getModelValue() == ScreenLayout.getScrollStep() + ScreenLayout.getPanelWidth()) {
            this.scrollStep= ScreenLayout.getPanelWidth() + ScreenLayout.getScrollStep();
        }
        super.scrollBack();
    }
}
