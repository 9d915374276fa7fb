package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Screen wrapping a MapPanel; keys and taps map to zoom and chart changes.
 */
public final class MapScreen extends Screen {
    private MapPanel mapView;

    private int routeId;

    private int routeIndex;

    private int mode;

    /**
     * The constructor parameters are crossed: the third argument is stored as routeId, the second
     * as mode, and routeIndex stays 0 until setRouteIds.
     */
    public MapScreen(ChartSeriesBuilder routeId, int routeIndex, int userValue) {
        super(Localizer.getMessage("TNR_DI_TITLE_TXT"));

        this.mode = routeIndex;
        this.routeId = userValue;

        super.commands[0] = Commands.changeChart;
        super.commands[1] = Commands.back;

        this.mapView = new MapPanel(routeId, routeIndex, this);
    }

    public final void onShow(TranslatingGraphics g, boolean first) {
        super.onShow(g, first);

        this.mapView.draw(g);
    }

    public final boolean onKey(int key) {
        // Keys are ignored while an inactive overlay is present.
        if (this.mapView.overlay != null && !this.mapView.overlay.active) {
            boolean dismissible = this.mapView.overlay.active;
        } else {
            switch (key) {
            case -1:
                // Zooming out is blocked at the first entry of TrendChart.scaleLevels.
                if (this.mapView.zoomLevel > TrendChart.scaleLevels[0]) {
                    this.mapView.zoomOut();
                }

                break;

            case -2:
                this.mapView.zoomIn();

                break;

            case -3:
                this.zoomTo(-this.mapView.getZoomStep());

                break;

            case -4:
                this.zoomTo(this.mapView.getZoomStep());

                break;

            case -5:
                onCommand(Commands.changeChart);

                break;

            case -11:
                if (Screen.canGoBack()) {
                    returnTo(Navigator.getCurrentTrack(),
                             Navigator.getCurrentTrack().getLabel());
                }
            }
        }

        return true;
    }

    private void zoomTo(int of) {
        this.mapView.zoomTo(of);
    }

    public final void onCommand(Command c) {
        if (c == Commands.back) {
            if (Screen.canGoBack()) {
                returnTo(Navigator.getCurrentTrack(),
                         Navigator.getCurrentTrack().getLabel());
            }
        } else if (c == Commands.changeChart) {
            ChangeChartScreen scr = new ChangeChartScreen(this.routeId, this,
                                                          this.routeIndex, this.mode);

            navigateTo(scr, scr);
        }
    }

    public final void handleKeyInput(int key) {
        // Non-short-circuit OR; up and down pass through only when the overlay is not dismissible.
        if (key == -1 | key == -2) {
            if (!this.mapView.overlay.isDismissible()) {
                this.onKey(key);
            }
        } else {
            this.onKey(key);
        }
    }

    public final boolean isTransparent() {
        return false;
    }

    public final boolean isDismissible() {
        return false;
    }

    public final void setRouteIds(int idx, int index) {
        this.routeIndex = index;
        this.routeId = idx;
    }

    public final void onPointerPressed(int x, int y) {
        // Tap on the zoom box at the right edge: the upper half zooms out as key -1, the lower
        // half as key -2.
        if (x > LayoutMetrics.getListWidth() - LayoutMetrics.getBoxWidth()
           && x < LayoutMetrics.getListWidth()
           && y > LayoutMetrics.getListHeight() - LayoutMetrics.getBoxHeight() / 2
           && y < LayoutMetrics.getListHeight() + LayoutMetrics.getBoxHeight() / 2) {
            if (y < LayoutMetrics.getListHeight()) {
                this.onKey(-1);
            } else {
                this.onKey(-2);
            }

            return;
        }

        if (x > LayoutMetrics.getPaddingTiny() && x < LayoutMetrics.getPaddingTiny()
                + LayoutMetrics.getHeaderHeight()) {
            if (y > LayoutMetrics.getRowWidth() && y < LayoutMetrics.getFooterHeight()
                    + LayoutMetrics.getRowWidth()) {
                this.zoomTo(x - LayoutMetrics.getRowHeight());
            }
        }
    }
}
