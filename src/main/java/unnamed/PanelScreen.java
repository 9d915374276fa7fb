package unnamed;

/**
 * Screen that shows a Panel instead of a list: the base of the number entry forms. The subclass
 * builds the panel in onUpdate the first time the screen comes into view.
 */
public abstract class PanelScreen extends Screen {
    /** The panel this screen draws; null until the screen is first shown. */
    public Panel panel;

    public PanelScreen(String title) {
        super(title);
    }

    public void setActive(boolean v) {
        super.setActive(v);
        // This runs on any setActive call while panel is null, so onUpdate must set panel or it
        // runs again.
        if (panel == null) {
            onUpdate();
        }
    }

    /** Builds the panel and fills it with the current values. */
    public abstract void onUpdate();
}
