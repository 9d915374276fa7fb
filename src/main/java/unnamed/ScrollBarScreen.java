/*
 * Scrolls content in steps of a quarter of the view height, clamped to the range 0 to
 * contentLength minus height. Each step updates the scroll bar's value and gives the new target to
 * the SmoothPosition model, which is registered with DisplayManager to animate toward it; changing
 * the content length resets the position to the top.
 */
package unnamed;

/**
 * Vertically scrolling view with an eased position model and a scroll bar shown only when the
 * content is taller than the view. getWidth returns viewWidth and setWidth sets it.
 */
public class ScrollBarScreen extends Component {
    public SmoothPosition model;
    private boolean needsScrollBar;
    private ProgressBar scrollBar;
    private int contentLength;
    private int scrollOffset;
    private int maxScroll;
    /**
     * Overwritten with height / 4 on every setHeight call.
     */
    public int scrollStep = 50;
    private int viewWidth;

    public ScrollBarScreen(String Language, int positionX, int positionY, int width, int Mode, int I) {
        // The component spans from positionX to the screen's right edge, while viewWidth holds the
        // separate width passed in.
        super(positionX, positionY, Settings.screenWidth - positionX, Mode, Language);
        viewWidth = width;
        originX = getX();
        originY = getY();
        model = new SmoothPosition();
        setContentLength(I);
        setHeight(height);
    }

    public final void setContentLength(int I) {
        contentLength = I;
        recalculate();
    }

    public final int getModelValue() {
        if(model != null)
            return model.getCurrentY();
        else
            return 0;
    }

    private void recalculate() {
        // For example, 500 pixels of content in a 200-pixel view give maxScroll 300, reached after
        // six 50-pixel steps.
        maxScroll = Math.max(contentLength - height, 0);
        scrollOffset = 0;
        model.setCurrentY(0);
        model.setTargetY(0);
        // maxScroll is above zero exactly when this is true, so the scroll methods only touch
        // scrollBar once it exists.
        needsScrollBar = height < contentLength;
        if(needsScrollBar) {
            scrollBar = new ProgressBar(Settings.screenWidth - ListLayout.getLargeGap() - originX, 0, ListLayout.getLargeGap(), height, height, contentLength, scrollOffset);
        }
    }

    public void scrollForward() {
        if(scrollOffset < maxScroll) {
            scrollOffset += scrollStep;
            if(scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            scrollBar.value = scrollOffset;
            model.setTargetY(scrollOffset);
            DisplayManager.addAnimation(model);
        }
    }

    public void scrollBack() {
        if(scrollOffset > 0) {
            scrollOffset -= scrollStep;
            if(scrollOffset < 0) {
                scrollOffset = 0;
            }
            scrollBar.value = scrollOffset;
            model.setTargetY(scrollOffset);
            DisplayManager.addAnimation(model);
        }
    }

    public void paintLayer(TranslatingGraphics graphics, boolean top) {
        super.paintLayer(graphics, top);
        if(needsScrollBar) {
            // The bar lies past viewWidth, so the clip is widened to the full component to draw it
            // and then narrowed back to the view.
            graphics.setClip(0,0, super.getWidth(), height);
            scrollBar.x = super.getWidth() - ListLayout.getLargeGap();
            scrollBar.y = 0;
            scrollBar.paint(graphics);
            graphics.setClip(0, 0, viewWidth, height);
        }
    }

    public final void setHeight(int Height) {
        super.setHeight(Height);
        scrollStep = height / 4;
    }

    public final void reset() {
        scrollOffset = 0;
        model.setCurrentY(scrollOffset);
        model.setTargetY(scrollOffset);
        if(needsScrollBar) {
            scrollBar.value = scrollOffset;
        }
    }

    public final int getWidth() {
        return viewWidth;
    }

    public final void setWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }
}
