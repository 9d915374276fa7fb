/*
 * Full-screen chart view. A MapPanel built from a ChartSeriesBuilder does the drawing and
 * animation, and this screen maps keys, key repeats and taps onto the panel's zoom, pan and seek
 * calls. The select key and the CHANGE_CHART command open a ChangeChartScreen that carries
 * routeId, routeIndex and mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class MapScreen extends Screen {
    private MapPanel chartView;

    private int routeId;

    private int routeIndex;

    private int mode;

    /**
     * routeIndex stays 0 until setRouteIds.
     */
    public MapScreen(ChartSeriesBuilder series, int mode, int routeId) {
        super(Localizer.getMessage("TNR_DI_TITLE_TXT"));

        this.mode = mode;
        this.routeId = routeId;

        super.commands[0] = Commands.CHANGE_CHART;
        super.commands[1] = Commands.BACK;

        this.chartView = new MapPanel(series, mode, this);
    }

    public final void paintLayer(TranslatingGraphics g, boolean first) {
        // The base layer is painted first, so the chart draws over it.
        super.paintLayer(g, first);

        this.chartView.paint(g);
    }

    /**
     * Always returns true, so no key passes on from this screen, including the ones it ignores.
     */
    public final boolean onKeyEvent(int key) {
        // Keys are ignored while the zoom or pan animation runs.
        if (!this.chartView.animator.finished) {
        } else {
            switch (key) {
            case -1:
                // Zooming in is blocked at the first entry of TrendChart.scaleLevels.
                if (this.chartView.span > TrendChart.scaleLevels[0]) {
                    this.chartView.zoomIn();
                }

                break;

            case -2:
                this.chartView.zoomOut();

                break;

            case -3:
                this.chartView.dragBy(-this.chartView.getTickSpacing());

                break;

            case -4:
                this.chartView.dragBy(this.chartView.getTickSpacing());

                break;

            case -5:
                // Select reuses the command path, so it opens the chart chooser without the
                // isInputEnabled check that back uses.
                onCommandSelected(Commands.CHANGE_CHART);

                break;

            case -11:
                if (Screen.isInputEnabled()) {
                    returnToPrevious();
                }
            }
        }

        return true;
    }

    private void seekTo(int column) {
        this.chartView.seekTo(column);
    }

    /**
     * Only BACK is gated by Screen.isInputEnabled(); CHANGE_CHART builds a new chooser screen each
     * time.
     */
    public final void onCommandSelected(Command c) {
        if (c == Commands.BACK) {
            if (Screen.isInputEnabled()) {
                returnToPrevious();
            }
        } else if (c == Commands.CHANGE_CHART) {
            ChangeChartScreen scr = new ChangeChartScreen(this.routeId, this,
                                                          this.routeIndex, this.mode);

            transitionTo(scr, scr);
        }
    }

    public final void onKeyRepeated(int key) {
        // Key repeat. Non-short-circuit OR; up and down repeat only when no animation runs.
        if (key == -1 | key == -2) {
            if (this.chartView.animator.finished) {
                this.onKeyEvent(key);
            }
        } else {
            this.onKeyEvent(key);
        }
    }

    public final boolean isHorizontalSwipeInverted() {
        return false;
    }

    public final boolean isVerticalSwipeInverted() {
        return false;
    }

    /**
     * Stored only for the next CHANGE_CHART command; the chart already shown is not refreshed.
     */
    public final void setRouteIds(int routeId, int routeIndex) {
        this.routeIndex = routeIndex;
        this.routeId = routeId;
    }

    public final void onPointerPressed(int x, int y) {
        // Tap on the zoom box at the right edge: the upper half zooms in as key -1, the lower
        // half zooms out as key -2.
        if (x > UiMetrics.getListWidth() - UiMetrics.getBoxWidth()
           && x < UiMetrics.getListWidth()
           && y > UiMetrics.getListHeight() - UiMetrics.getBoxHeight() / 2
           && y < UiMetrics.getListHeight() + UiMetrics.getBoxHeight() / 2) {
            // Example: list height 200 and box height 60 accept y from 171 to 229. y 180 lies
            // above 200 and zooms in; y 210 zooms out.
            if (y < UiMetrics.getListHeight()) {
                this.onKeyEvent(-1);
            } else {
                this.onKeyEvent(-2);
            }

            return;
        }

        // Other taps seek only inside the strip from getPaddingTiny() to
        // getPaddingTiny()+getHeaderHeight() across and from getRowWidth() to
        // getRowWidth()+getFooterHeight() down; taps elsewhere do nothing.
        if (x > UiMetrics.getPaddingTiny() && x < UiMetrics.getPaddingTiny()
                + UiMetrics.getHeaderHeight()) {
            if (y > UiMetrics.getRowWidth() && y < UiMetrics.getFooterHeight()
                    + UiMetrics.getRowWidth()) {
                // The panel gets the tap x minus getRowHeight(): x 50 with row height 10 seeks to
                // column 40.
                this.seekTo(x - UiMetrics.getRowHeight());
            }
        }
    }
}
