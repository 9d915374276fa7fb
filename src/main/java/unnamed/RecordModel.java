package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * View for displaying post-session results from a track run.
 * <p>
 * Supports single-lap views, multi-lap navigation, and displays a summary overview 
 * by default. Allows toggling between laps or returning to an overview panel.
 * <br>
 * Uses {@link ResultsPanel} for the overview and {@link RouteResultForm} for per-lap details.
 */
public final class RecordModel extends Component {
  /** Array of result pages: first is overview, others are laps. */
  public Widget[] pages;

  /** Index of the currently visible page (0 = overview). */
  public int currentIndex;

  /** The overview panel shown on first load. */
  private ResultsPanel mainPage;

  /** Panel shown for results when only one lap is present. May be null. */
  private TextLabel overviewPanel;

  /** Caption text for the currently visible result page. */
  private String caption;

  /** Total number of laps in the session. */
  private int lapCount;

  /** Arrow image shown for multi-lap switching. */
  private Image arrowImage;

  /**
   * Constructs the RecordModel for post-session analysis.
   *
   * @param routeId The route ID
   * @param sessionId The session ID
   * @param laps Total laps in the session
   */
  public RecordModel(int routeId, int sessionId, int laps) {
    // The title is fixed; the per-page caption is kept separately in caption.
    super(Localizer.getMessage("TNR_HI_RESULT_TITLE_TXT"));
    this.lapCount = laps;

    // Setup overview panel
    mainPage = new ResultsPanel(routeId, sessionId, laps);

    // With more than one lap there are only two lap forms, whatever the lap count. pages[1] is the
    // visible lap and pages[2] is prepared for the next move.
    if (laps > 1) {
      // Create multiple result pages for lap navigation
      pages = new Widget[3];
      pages[0] = mainPage; // Main overview
      // The lap indexes passed here are replaced by computeStats before either form is shown.
      pages[1] = new RouteResultForm(routeId, sessionId, 0); // Placeholder until selected
      pages[2] = new RouteResultForm(routeId, sessionId, 1); // Placeholder for selection
      pages[0].recalculate();
    } else {
      // Only one lap, no switching needed
      pages = new Widget[1];
      pages[0] = mainPage;
      pages[0].recalculate();
    }

    currentIndex = 0;
    caption = Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT");

    // The arrow image is loaded only for the multi-lap layout. If loading fails, arrowImage
    // stays null.
    if (lapCount > 1) {
      try {
        arrowImage = Image.createImage(
          getClass().getResourceAsStream(ScreenLayout.getArrowImagePath())
        );
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      // Simple overview if only one lap
      overviewPanel = new TextLabel(
        ScreenLayout.getRowHeight(),
        ScreenLayout.getTitleHeight(),
        ScreenLayout.getTopMargin(),
        ScreenLayout.getLabelWidth(),
        ""
      );
      // overviewPanel exists only for a single lap.
      overviewPanel.setText(
        0, 0, 0,
        Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT"),
        0xFF8A00, 4,
        false, true
      );
    }
  }

  /**
   * Advances to the next lap, or resets to overview after last.
   * Updates the displayed page and caption accordingly.
   */
  public final void nextLap() {
    // With a single lap this does nothing.
    if (lapCount > 1) {
      String[] args = new String[3];
      args[2] = Integer.toString(lapCount);

      // Here currentIndex is a lap number from 1 to lapCount, not a page index, and getLapStart
      // takes it zero-based. With 3 laps it cycles 0, 1, 2, 3, 0.
      if (currentIndex == 0) {
        currentIndex++;
        args[1] = Integer.toString(currentIndex);
        ((RouteResultForm) pages[1])
          .computeStats(((ResultsPanel) pages[0]).getLapStart(currentIndex - 1));
        pages[1].reset();
        pages[0].slideForwardTo(pages[1]);
        // args[0] is never set; the message gets the lap number in args[1] and the total in
        // args[2].
        caption = Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", args);

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(
            0, 0, 0, caption, 0xFF8A00, 2, false, true
          );
        }
      } else if (currentIndex == lapCount) {
        currentIndex = 0;
        pages[0].reset();
        pages[1].slideForwardTo(pages[0]);
        caption = Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT");

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(
            0, 0, 0,
            Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT"),
            0xFF8A00, 2, false, true
          );
        }
      } else {
        // The next lap is computed into the hidden form pages[2] and shown. The forms are then
        // swapped so pages[1] is again the visible one.
        currentIndex++;
        args[1] = Integer.toString(currentIndex);
        ((RouteResultForm) pages[2])
          .computeStats(((ResultsPanel) pages[0]).getLapStart(currentIndex - 1));
        pages[2].reset();
        pages[1].slideForwardTo(pages[2]);

        // Swap 1 and 2 to re-use objects
        Widget tmp = pages[2];
        pages[2] = pages[1];
        pages[1] = tmp;

        caption = Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", args);

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(0, 0, 0, caption, 0xFF8A00, 2, false, true);
        }
      }
    }
  }

  /**
   * Goes back to the previous lap, or from lap 1 to the overview.
   */
  public final void previousLap() {
    if (lapCount > 1) {
      String[] args = new String[3];
      args[2] = Integer.toString(lapCount);

      // From the overview this wraps to the last lap; with 3 laps it goes to lap 3.
      if (currentIndex == 0) {
        // Move to last lap
        currentIndex = lapCount;
        args[1] = Integer.toString(currentIndex);
        ((RouteResultForm) pages[1])
          .computeStats(((ResultsPanel) pages[0]).getLapStart(currentIndex - 1));
        pages[1].reset();
        pages[0].slideBackTo(pages[1]);
        caption = Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", args);

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(0, 0, 0, caption, 0xFF8A00, 2, false, true);
        }
      } else if (currentIndex == 1) {
        // Lap 1 goes back to the overview.
        currentIndex = 0;
        pages[0].reset();
        pages[1].slideBackTo(pages[0]);
        caption = Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT");

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(
            0, 0, 0,
            Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT"),
            0xFF8A00, 2, false, true
          );
        }
      } else {
        currentIndex--;
        args[1] = Integer.toString(currentIndex);
        ((RouteResultForm) pages[2])
          .computeStats(((ResultsPanel) pages[0]).getLapStart(currentIndex - 1));
        pages[2].reset();
        pages[1].slideBackTo(pages[2]);

        // Swap 1 and 2 to re-use objects
        Widget tmp = pages[2];
        pages[2] = pages[1];
        pages[1] = tmp;

        caption = Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", args);

        if (lapCount <= 1) {
          overviewPanel.clear();
          overviewPanel.setText(0, 0, 0, caption, 0xFF8A00, 2, false, true);
        }
      }
    }
  }

  /**
   * Resets the view to show the overview panel.
   */
  public final void resetToOverview() {
    // Requires more than one lap, because pages[1] exists only then.
    currentIndex = 0;
    pages[0].reset();
    pages[1].slideBackTo(pages[0]);
    caption = Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT");

    if (lapCount <= 1) {
      overviewPanel.clear();
      overviewPanel.setText(
        0, 0, 0,
        Localizer.getMessage("TNR_HI_RESULT_OVERVIEW_TXT"),
        0xFF8A00, 2, false, true
      );
    }
  }

  /**
   * Called when the view becomes active. Adds the current page as a layer and positions it.
   */
  public final void setActive(boolean active) {
    // Runs whatever the flag is, and adds the current page as a layer on every call.
    Widget currentPage = (Widget) getCurrentPage();
    LayerManager.addLayer(currentPage);
    currentPage.setX(getX() + currentPage.originX);
    currentPage.setY(getY() + currentPage.originY);
  }

  /**
   * Re-layouts the current result page to match this view's dimensions.
   */
  public final void invalidate() {
    Widget page = (Widget) getCurrentPage();
    page.setX(getX() + page.originX);
    page.setY(getY() + page.originY);
  }

  /**
   * @return The currently active result page (overview or per-lap).
   */
  public final Widget getCurrentPage() {
    // Any nonzero currentIndex maps to pages[1], the visible lap form; lap 3 of 5 uses pages[1].
    return pages[Math.min(currentIndex, 1)];
  }

  /**
   * Advances to and displays the next result page (wrap to start).
   * @return The newly displayed result page.
   */
  public final Widget nextPage() {
    // Wraps over pages.length: with 3 pages, 2 goes to 0, and with 1 page the index stays 0.
    currentIndex++;
    if (currentIndex > pages.length - 1) {
      currentIndex = 0;
    }
    LayerManager.addLayer(pages[currentIndex]);
    return pages[currentIndex];
  }

  /**
   * Peeks at the upcoming result page without switching.
   * @return The next page (does not display).
   */
  public final Widget peekNextPage() {
    // Uses the same wrap as nextPage but changes neither currentIndex nor the layers.
    int idx = currentIndex + 1;
    if (idx > pages.length - 1) {
      idx = 0;
    }
    return pages[idx];
  }

  /**
   * Goes back to the previous result page (wrap to end).
   * @return The newly displayed previous page.
   */
  public final Widget previousPage() {
    // Wraps from 0 to pages.length - 1.
    currentIndex--;
    if (currentIndex < 0) {
      currentIndex = pages.length - 1;
    }
    LayerManager.addLayer(pages[currentIndex]);
    return pages[currentIndex];
  }

  /**
   * Peeks at the previous page without switching.
   * @return The previous page (does not display).
   */
  public final Widget peekPreviousPage() {
    int idx = currentIndex - 1;
    if (idx < 0) {
      idx = pages.length - 1;
    }
    return pages[idx];
  }

  /**
   * Checks if one of the result pages is the top layer in the layer manager.
   * @return true if one of the result pages is top-most
   */
  private boolean isCurrentPageFocused() {
    ViewControl topPage = LayerManager.getTopLayer();
    boolean focused = false;

    for (int i = 0; i < pages.length; i++) {
      if (pages[i] == topPage) {
        focused = true;
        break;
      }
    }
    return focused;
  }

  /**
   * Called with true, releases the pages' resources unless one of them is the
   * top layer, in which case only garbage collection is requested.
   */
  public final void setAtRest(boolean visible) {
    // Resources are released only when becoming visible and no page is the top layer. If a page is
    // the top layer, only GC is requested. A false flag releases nothing. super.setAtRest runs in
    // every case.
    if (visible && !isCurrentPageFocused()) {
      for (int i = 0; i < pages.length; i++) {
        pages[i].dropLayer();
      }
      dropLayer();
    } else if (visible) {
      System.gc();
    }
    super.setAtRest(visible);
  }

  public final void dropLayer() {
    super.dropLayer();
  }

  /**
   * Paints the lap caption with its image, or the overview label for a single lap.
   */
  public final void paintLayer(TranslatingGraphics g, boolean focused) {
    super.paintLayer(g, focused);
    int x = ScreenLayout.getRowHeight();
    int y = ScreenLayout.getTitleHeight();

    if (lapCount > 1) {
      // Draw lap navigation caption and arrows
      x -= ScreenLayout.getTextOffset();
      // 0x14 is Graphics.TOP | LEFT. The caption below uses 0x21, BOTTOM | HCENTER, centred on the
      // arrow image.
      g.drawImage(arrowImage, x, y, 0x14);
      g.setFont(ScreenLayout.getFont());
      g.setColor(0xFF8A00);
      g.drawString(
        caption,
        x + arrowImage.getWidth() / 2,
        y + ScreenLayout.getLineHeight(),
        0x21
      );
    } else {
      // Draw single-lap overview
      overviewPanel.x = x;
      overviewPanel.y = y;
      overviewPanel.paint(g);
    }
  }

  /**
   * @return whether the overview page has a route to show.
   */
  public final boolean hasRoute() {
    // Throws ClassCastException unless the overview page implements Selectable.
    return ((Selectable) pages[0]).isSelected();
  }

  /**
   * @return The number of track points the current page reports.
   */
  public final int getPointCount() {
    // Throws ClassCastException unless the current page implements Selectable.
    return ((Selectable) getCurrentPage()).getPointCount();
  }
}
