package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Base class for all screens.
 */
public abstract class Screen implements ScreenCallback {
    public Command[] commands;
    public int height;
    public int width;
    public String title;
    public double x,
                  y;
    public int baseHeight,
               baseWidth;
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
    public Screen(String title, int left, int top, int x, int y) {
        this.title = title;
        this.commands = new Command[6];
        this.active = true;

        this.baseWidth = left;
        this.baseHeight = top;

        // The third and fourth constructor arguments set height and width, in that order. Each
        // setter calls updateLayout, so a subclass override runs four times here, before that
        // subclass's own fields are initialised.
        setX(left);
        setY(top);
        setHeight(x);
        setWidth(y);
    }

    /**
     * Publishes the screen title to the HUD while the screen is mostly in view.
     */
    public void drawTo(TranslatingGraphics g, boolean refreshing) {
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

    public static void resetScreen() {
        LayerManager.shutdown();
    }

    public final Command[] getCommands() {
        return this.commands;
    }

    public void onShow() {
    }

    public void onKeyDown(int code) {
    }

    public void onKeyUp(int code) {
    }

    public void show() {
        LayerManager.removeLayer(this);
    }

    public void onVisibilityChanged(boolean v) {
    }

    public void updateLayout() {

    }

    public final int getWidth() {
        return this.width;
    }

    public final void setWidth(int width) {
        this.width = width;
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

    public final int getHeight() {
        return this.height;
    }

    public final void setHeight(int height) {
        this.height = height;
        this.updateLayout();
    }

    public final Trackable getScreenHandle() {
        return this;
    }

    public final void setListener(Trackable l) {
    }

    public final void attach(Trackable entity) {
        EntityTransitions.centerOnEntity(entity);
    }

    public final void remove() {
        EntityTransitions.zoomToEntity(this);
    }

    public final void transitionTo(TrackHolder holder, Trackable label) {
        EntityTransitions.joinThenAct(this, holder, label);
        // The track is set after the transition has started.
        holder.setTrack(label);
    }

    public final void transitionFrom(TrackHolder holder, Trackable label) {
        EntityTransitions.separateThenAct(this, holder, label);
        holder.setTrack(label);
    }

    public final void replaceWithPrevious() {
        TrackHolder holder = Navigator.getPreviousGameScreen();
        EntityTransitions.separateThenAct(this, holder, holder.getLabel());
        holder.setTrack(holder.getLabel());
    }

    public final boolean isActive() {
        return this.active;
    }

    public void setActive(boolean v) {
        // Activating a screen that is off screen shows it first.
        if (v && !this.isOnScreen()) {
            this.show();
        }
        this.active = v;
    }

    public final int getBaseWidth() {
        return this.baseWidth;
    }

    public final int getBaseHeight() {
        return this.baseHeight;
    }

    public final boolean isOnScreen() {
        return !((y >= LayerManager.getOriginY())
                 || (x >= LayerManager.getOriginX())
                 || ((y + width) <= 0)
                 || ((x + height) <= 0));
    }

    public void onHide() {

    }

    public final void onPause() {
    }

    public void popToRoot() {
        // Drops previous screens that report not running, then transitions back to the first one
        // that is running.
        while (!Navigator.getPreviousGameScreen().isRunning()) {
            Navigator.removeScreen(Navigator.getPreviousGameScreen());
        }
        transitionFrom(Navigator.getPreviousGameScreen(), Navigator.getPreviousGameScreen().getLabel());
    }

    /** Returns whether we can receive user input due to ongoing transitions.
     * @return boolean true if all layers are ready for input.
     */
    public static boolean isInputEnabled() {
        return LayerManager.allLayersReady();
    }

    public final void onResume() {
    }

    public boolean isRunning() {
        return true;
    }

    public boolean isModal() {
        return false;
    }

    public boolean isClosable() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public void onPointerPressed(int px, int py) {
    }

    public final boolean isFocusable() {
        return true;
    }

    public abstract boolean handleKey(int keyCode);

    public abstract void handleCommand(Command cmd);
}
