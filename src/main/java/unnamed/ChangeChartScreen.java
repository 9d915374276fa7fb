package unnamed;

/**
 * "Change chart": lists the five charts of a result, with the one shown checked and focused.
 * Choosing another one builds its series and replaces the chart screen it was opened from.
 */
public final class ChangeChartScreen extends ListScreen {

    private final MapScreen chart;
    private final int routeId;
    private final int routeIndex;
    private final int mode;

    /**
     * @param routeId the result id the series is read from (MapScreen.setRouteIds' first value)
     * @param chart the chart screen this list was opened from
     * @param routeIndex MapScreen's second route value, handed on to the new chart
     * @param mode the chart shown now, 0 to 4 as in ChartSeriesBuilder
     */
    public ChangeChartScreen(int routeId, MapScreen chart, int routeIndex, int mode) {
        super(Localizer.getMessage("TNR_DI_TITLE_TXT"));
        this.chart = chart;
        this.routeId = routeId;
        this.routeIndex = routeIndex;
        this.mode = mode;
        commands[0] = Commands.SELECT;
        commands[1] = Commands.BACK;
        // The item order must match ChartSeriesBuilder's modes, since the item index is passed on
        // as the mode.
        for (int i = 0; i < 5; i++) {
            itemList.addItem(new ChoiceItem(UiMetrics.getTableTitle(i)));
        }
        // mode must be 0 to 4; it both checks and focuses the chart shown now.
        selectItem(itemList.getItem(mode));
        setSelectedIndex(mode);
    }

    /**
     * The chart already shown only goes back to it. Another one gets a new chart screen in place of
     * the old one.
     */
    public final void layoutItem(int index, FormItem item) {
        if (index == this.mode) {
            returnToPrevious();
            return;
        }
        // The old chart and this list leave the stack, so going back from the new chart returns
        // to the result view. The old series is dropped before the new one is read.
        Navigator.removeScreen(this.chart);
        Navigator.removeScreen(this);
        System.gc();
        MapScreen next = new MapScreen(new ChartSeriesBuilder(this.routeId, index), index, 0);
        // Both route values are handed on, so a further change of chart rebuilds from the same
        // result.
        next.setRouteIds(this.routeId, this.routeIndex);
        // The new chart is both the screen and the view slid to.
        transitionTo(next, next);
    }
}
