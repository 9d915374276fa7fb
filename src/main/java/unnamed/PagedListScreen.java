package unnamed;

/**
 * Pages through a RecordModel held in currentView; paging needs more than one record and
 * isInputEnabled() true.
 */
public abstract class PagedListScreen extends NavigableScreen {
    public void previousPage() {
        if (((RecordModel)this.currentView).pages.length > 1 && NavigableScreen.isInputEnabled()) {
            RecordModel model = (RecordModel)this.currentView;
            model.getCurrentPage().slideBackTo(model.peekPreviousPage());
            model.previousPage();
        }
    }

    public void nextPage() {
        if (((RecordModel)this.currentView).pages.length > 1 && NavigableScreen.isInputEnabled()) {
            RecordModel model = (RecordModel)this.currentView;
            model.getCurrentPage().slideForwardTo(model.peekNextPage());
            model.nextPage();
        }
    }

    public boolean onKeyEvent(int keyCode) {
        boolean handled = true;
        // -3 and -4 are the left and right keys: left goes to the previous page, right to the
        // next.
        if (keyCode == -4) {
            if (NavigableScreen.isInputEnabled()) {
                this.nextPage();
            }
        } else if (keyCode == -3) {
            if (NavigableScreen.isInputEnabled()) {
                this.previousPage();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void onPointerPressed(int x, int y) {
        // Hit test for the page bar's arrows; the arrows are arrowWidth wide, one at the bar's
        // left edge and one ending at barLeft + leftEdge.
        int barTop = ScreenLayout.getTitleHeight();
        int barLeft = ScreenLayout.getTabBarX();
        int arrowWidth = ScreenLayout.getTextOffset();
        int leftEdge = ScreenLayout.getTopMargin() + arrowWidth * 2;
        // A tap on the left arrow pages back, on the right arrow forward
        if (y > barTop && y < barTop + ScreenLayout.getBarHeight()) {
            if (x > barLeft && x < barLeft + arrowWidth) {
                this.onKeyEvent(-3);
            } else if (x < barLeft + leftEdge && x > barLeft + leftEdge - arrowWidth) {
                this.onKeyEvent(-4);
            }
        }
    }

}
