package unnamed;

/**
 * Result page of one lap: distance, time, average speed and, with calorie counting on, calories.
 * The lap is read from the track file starting at the byte offset that the overview
 * page (ResultsPanel.getLapStart) collected; it ends at the next lap mark or the end record.
 */
public final class RouteResultForm extends Widget implements Selectable {

    private int routeId;
    private int sessionId;

    private int rowCount;
    private TextLabel[] rowLabels;

    /** Track points read in this lap. */
    public int pointCount;

    public RouteResultForm(int routeId, int sessionId, int lap) {
        super(Localizer.getMessage("TNR_HI_RESULT_TITLE_TXT"));
        this.routeId = routeId;
        this.sessionId = sessionId;

        // Row layout: distance, time, average speed, optional calories (always last).
        rowCount = 3;
        // A calorieCounting of 1 adds the fourth row. computeStats fills that row only if
        // isCalorieCounting() also holds then.
        if (UserSettings.getInstance().calorieCounting == 1) {
            rowCount++;
        }
        String[] captions = new String[rowCount];
        captions[0] = Localizer.getMessage("TNR_HI_RESULT_DISTANCE_TXT");
        captions[1] = Localizer.getMessage("TNR_HI_RESULT_TIME_TXT");
        captions[2] = Localizer.getMessage("TNR_HI_RESULT_AVG_SPEED_TXT");
        if (rowCount > 3) {
            captions[3] = Localizer.getMessage("TNR_GUI_CALORIES_TXT");
        }
        rowLabels = new TextLabel[rowCount];
        for (int i = 0; i < rowCount; i++) {
            rowLabels[i] = new TextLabel(0, ScreenLayout.getInnerGap() + i * ScreenLayout.getItemSpacing(), ScreenLayout.getBottomGap(), ScreenLayout.getFooterHeight(), captions[i]);
        }
        // The content ends one scroll step short of the last row's end. For example, 4 rows with
        // spacing 40 and step 10 give 150.
        setContentLength(rowCount * ScreenLayout.getItemSpacing() - ScreenLayout.getScrollStep());
        // Scrolling moves by one whole row.
        scrollStep = ScreenLayout.getItemSpacing();
    }

    /**
     * Reads the lap that starts at the given byte offset of the track file and fills the rows.
     * Distance counts from the last track point before the lap mark, as on the overview page; the lap time
     * runs from the lap mark to the record that ends the lap.
     */
    public final void computeStats(long lapStartOffset) {
        double distance = 0.0;
        int startTime = 0;
        int endTime = 0;
        boolean isFirstPoint = true;
        GeoPoint lastLatLong = new GeoPoint();
        this.pointCount = 0;

        GpsChannel in = Session.getInstance().getChannel(this.sessionId, this.routeId);
        if (in != null) {
            try {
                // A negative offset reads from the start of the file.
                if (lapStartOffset >= 0) {
                    in.skip(lapStartOffset);
                }
                // The lap starts at the last track point before its lap mark (seeding the distance)
                // or, for the first lap, at the lap mark itself.
                ProfileSource record = in.receive(true);
                // Before the lap mark, kind 68 only seeds the position. Kinds 80 or 65 there mean
                // the first lap point adds no distance.
                for (; record != null && record.getKind() != 76; record = in.receive(true)) {
                    if (record.getKind() == 68) {
                        isFirstPoint = false;
                        lastLatLong.latitude = record.getLocation().latitude;
                        lastLatLong.longitude = record.getLocation().longitude;
                    } else if (record.getKind() == 80 || record.getKind() == 65) {
                        isFirstPoint = true;
                    }
                }
                // record is null when the file ended without a lap mark. Then times and distance
                // stay 0.
                if (record != null) {
                    startTime = record.getTime();
                    endTime = startTime;
                    for (record = in.receive(true); record != null; record = in.receive(true)) {
                        // endTime takes the time of the closing record too, so the lap ends at the
                        // mark or the end record, not at its last point.
                        endTime = record.getTime();
                        // The next lap mark or the end record closes the lap.
                        if (record.isEnd() || record.getKind() == 76) {
                            break;
                        }
                        if (record.getKind() == 68) {
                            // pointCount counts only the points after the lap mark, never the
                            // seed.
                            this.pointCount++;
                            if (isFirstPoint) {
                                isFirstPoint = false;
                            } else {
                                distance += record.getLocation().distanceTo(lastLatLong);
                            }
                            lastLatLong.latitude = record.getLocation().latitude;
                            lastLatLong.longitude = record.getLocation().longitude;
                        } else if (record.getKind() == 80 || record.getKind() == 65) {
                            // after a pause the next point only seeds the position
                            isFirstPoint = true;
                        }
                    }
                }
                in.close();
            } catch (Exception ex) {
                // Any read error shows the lap as empty, with every value 0. The close is tried
                // again and its failure ignored.
                ex.printStackTrace();
                distance = 0.0;
                startTime = endTime = 0;
                this.pointCount = 0;
                try {
                    in.close();
                } catch (Exception ee) {
                }
            }
        }

        // Times are in 1/100 s, so distance / time * 100 is metres per second.
        int duration = endTime - startTime;
        // A zero or negative duration gives speed 0 and no division. For example, 2000 m over
        // 60000 gives 3.33 m/s.
        double speed = duration > 0 ? distance / duration * 100 : 0.0;

        for (int i = 0; i < rowCount; i++) {
            // Rows are cleared before refilling so values from an earlier call do not remain.
            rowLabels[i].clear();
        }
        String[] res;
        if (UnitFormat.hasWholeUnits(distance)) {
            res = UnitFormat.formatDistanceParts(distance, 2, true);
        } else {
            res = UnitFormat.formatDistanceParts(distance, 0, true);
        }
        rowLabels[0].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
        rowLabels[0].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);

        res[0] = UnitFormat.formatTime(duration);
        // With row width W and text width w, x is W - (W - w) / 2. For example, 200 and 80 give
        // 140.
        int l = ScreenLayout.getBottomGap() - ImageDigitFont.getStringWidth(res[0]);
        rowLabels[1].setChars(res[0].toCharArray(), 2, ScreenLayout.getBottomGap() - l / 2, ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

        res = UnitFormat.formatSpeedParts(speed, 1);
        rowLabels[2].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
        rowLabels[2].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);

        // The calorie row must exist and counting must still be on.
        if (rowCount > 3 && UserSettings.getInstance().isCalorieCounting()) {
            // Calories depend only on weight and distance, not on time.
            res = UnitFormat.formatEnergy(Formulas.calories((float) UserSettings.getInstance().weight, (float) distance), 1, true);
            rowLabels[3].setChars(res[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
            rowLabels[3].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(), ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, res[1], 0xFFFFFF, 2, false, false);
        }
    }

    public final void paintLayer(TranslatingGraphics g, boolean handler) {
        super.paintLayer(g, handler);
        // Widened by the border width for the last row's border and narrowed again afterwards.
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() + ScreenLayout.getScrollStep());
        // Rows are placed again on every paint from the scroll value. Row i sits i item spacings
        // below the offset.
        int yOff = -this.getModelValue();
        for (int i = 0; i < this.rowCount; i++) {
            this.rowLabels[i].x = 0;
            this.rowLabels[i].y = yOff + i * ScreenLayout.getItemSpacing();
            this.rowLabels[i].paint(g);
        }
        g.setClip(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() - ScreenLayout.getScrollStep());
    }

    public final boolean isSelected() {
        // Fewer than two points inside the lap make it unselectable, even if a distance was
        // counted from the seed.
        return this.pointCount >= 2;
    }

    public final int getPointCount() {
        return this.pointCount;
    }
}
