/*
 * Gives every subclass the same ScrollBarScreen geometry from layout metrics; the fifth argument
 * is the screen height less the header and the panel-plus-title offset.
 */
package unnamed;

public abstract class Widget extends ScrollBarScreen {
    public Widget(String title) {
        
        super(title, ScreenLayout.getIconHeight(), ScreenLayout.getPanelHeight()+ScreenLayout.getTitleHeight(), 
        		ScreenLayout.getBottomMargin()+Metrics.marginSmall(), Settings.screenHeight - LayoutMetrics.getHeaderHeight()-(ScreenLayout.getPanelHeight()+ScreenLayout.getTitleHeight()), 0);
    }
    
    // Hook for subclasses; does nothing by default
    public void recalculate()
    {}
}
