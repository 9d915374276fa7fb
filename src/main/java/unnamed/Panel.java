package unnamed;

/**
 * Titled, framed box of the dialog size that a PanelScreen draws; DisplayPanel fills it with the
 * digit fields. Its contents are held by the box (a TextLabel), placed relative to it. The box sits in
 * the middle of the content area that list screens use; the screen is drawn translated to its own
 * position, so the box moves with it.
 */
public abstract class Panel {
    /** Paint ticks since the cursor blink last toggled. */
    public int tickCount;

    /** Blink phase; the subclass shows its cursors while this is false. */
    public boolean cursorHidden;

    public TextLabel box;

    public Panel() {
        // Centred across the screen and down the list area. For example, screen width 240 and
        // panel width 200 put x at 20.
        box = new TextLabel((Settings.screenWidth - Metrics.panelWidth()) / 2,
                ListLayout.getListTop() + (ListLayout.getListHeight() - Metrics.panelHeight()) / 2,
                Metrics.panelWidth(), Metrics.panelHeight(), "");
    }

    /**
     * The title is part of the frame, so the box is built again at the same place; the subclass
     * adds its contents again afterwards.
     */
    public void setTitle(String title) {
        // x and y come from the old box, so the position stays the same.
        box = new TextLabel(box.x, box.y, Metrics.panelWidth(), Metrics.panelHeight(), title);
    }

    /**
     * Starts the blink again with the cursors shown, so they are seen at once after a key press.
     */
    public void refresh() {
        // A tickCount of 0 restarts the blink interval from a key press.
        tickCount = 0;
        cursorHidden = false;
    }

    /** Called on every paint of the screen; draws the box. */
    public abstract void onTick(TranslatingGraphics g);

    public abstract void setScreen(PanelScreen screen);
}
