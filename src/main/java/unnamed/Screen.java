package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Base class for all screens.
 */
public abstract class Screen implements ScreenCallback {
    public Command[] commands;
    public int width;
    public int height;
    public String title;
    public double x,
                  y;
    public int originY,
               originX;
    public boolean active;

    /**
     * Constructs the base screen with the default bounds.
     */
    public Screen(String title) {
        // Default bounds come from the LayerManager origin.
        this(title, 0, 0,
             LayerManager.getOriginX(),
             LayerManager.getOriginY());
    }

    /**
     * Constructs the base screen.
     */
    public Screen(String title, int x, int y, int width, int height) {
        this.title = title;
        this.commands = new Command[6];
        this.active = true;

        this.originX = x;
        this.originY = y;

        // Each setter calls updateLayout, so a subclass override runs four times here, before
        // that subclass's own fields are initialised.
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    /**
     * Publishes the screen title to the HUD while the screen is mostly in view.
     */
    public void paintLayer(TranslatingGraphics g, boolean top) {
        // The title is published only while this screen is on top and more than half in view. For
        // example, x = 100 on a 240-wide screen gives d = 0.58.
        float d = 1.0f - getRelativePosition();
        if ((LayerManager.getTopLayer() == this) && (d > 0.50) && (title != null)) {
            Hud.currentScreen = this.title;
        }
    }

    /**
     * Obtains the relative horizontal position for this screen.
     */
    public final float getRelativePosition() {
        // The absolute value is used, so an offset to either side counts the same.
        return (float)(Math.abs(this.x) / (double)Settings.screenWidth);
    }

    public static void repaint() {
        LayerManager.repaint();
    }

    public final Command[] getCommands() {
        return this.commands;
    }

    public void onShow() {
    }

    /** Key repeat. */
    public void onKeyRepeated(int code) {
    }

    /** Key release. */
    public void onKeyReleased(int code) {
    }

    /** Drops this view from the layers. */
    public void dropLayer() {
        LayerManager.removeLayer(this);
    }

    /** The view comes into view (it is the top layer by then). */
    public void setActive(boolean v) {
    }

    public void updateLayout() {

    }

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
        this.updateLayout();
    }

    public final int getX() {
        return (int)this.x;
    }

    public final void setX(int x) {
        this.x = x;
        this.updateLayout();
    }

    public final int getY() {
        return (int)this.y;
    }

    public final void setY(int y) {
        this.y = y;
        this.updateLayout();
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
        this.updateLayout();
    }

    public final Trackable getView() {
        return this;
    }

    public final void setView(Trackable view) {
    }

    /** Shows the dialog entity over this screen. */
    public final void showDialog(Trackable entity) {
        EntityTransitions.centerOnEntity(entity);
    }

    /** Dismisses this screen when it is shown as a dialog. */
    public final void dismiss() {
        EntityTransitions.zoomToEntity(this);
    }

    /** Slides back to the given view. */
    public final void slideBackTo(Trackable to) {
        EntityTransitions.separateEntities(this, to);
    }

    /** Slides forward to the given view. */
    public final void slideForwardTo(Trackable to) {
        EntityTransitions.joinEntities(this, to);
    }

    public final void transitionTo(TrackHolder screen, Trackable view) {
        EntityTransitions.joinThenAct(this, screen, view);
        // The view is set after the transition has started.
        screen.setView(view);
    }

    public final void transitionFrom(TrackHolder screen, Trackable view) {
        EntityTransitions.separateThenAct(this, screen, view);
        screen.setView(view);
    }

    public final void replaceWithPrevious() {
        TrackHolder holder = Navigator.getPreviousScreen();
        EntityTransitions.separateThenAct(this, holder, holder.getView());
        holder.setView(holder.getView());
    }

    public final boolean isAtRest() {
        return this.active;
    }

    public void setAtRest(boolean atRest) {
        // A screen that ends a transition off screen lets go of its layer.
        if (atRest && !this.isOnScreen()) {
            this.dropLayer();
        }
        this.active = atRest;
    }

    public final int getOriginX() {
        return this.originX;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final boolean isOnScreen() {
        return !((y >= LayerManager.getOriginY())
                 || (x >= LayerManager.getOriginX())
                 || ((y + height) <= 0)
                 || ((x + width) <= 0));
    }

    public void onHide() {

    }

    public void onRemoved() {
    }

    public void returnToPrevious() {
        // Drops previous screens that report not running, then transitions back to the first one
        // that is running.
        while (!Navigator.getPreviousScreen().hasContent()) {
            Navigator.removeScreen(Navigator.getPreviousScreen());
        }
        transitionFrom(Navigator.getPreviousScreen(), Navigator.getPreviousScreen().getView());
    }

    /** Returns whether we can receive user input due to ongoing transitions.
     * @return boolean true if all layers are ready for input.
     */
    public static boolean isInputEnabled() {
        return LayerManager.allLayersReady();
    }

    public void onPause() {
    }

    public boolean hasContent() {
        return true;
    }

    public boolean isListScreen() {
        return false;
    }

    public boolean isHorizontalSwipeInverted() {
        return true;
    }

    public boolean isVerticalSwipeInverted() {
        return true;
    }

    public void onPointerPressed(int px, int py) {
    }

    public boolean drawsRelative() {
        return true;
    }

    public abstract boolean onKeyEvent(int keyCode);

    public abstract void onCommandSelected(Command cmd);
}
