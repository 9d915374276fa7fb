package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The app's layer stack (not javax.microedition.lcdui.game.LayerManager): the views drawn on the
 * canvas, bottom first, over a background image and under the HUD. Its origin is the screen size.
 */
public final class LayerManager {
    private static final Vector layers = new Vector(5);
    private static int originX;
    private static int originY;
    private static Image background;
    /** The layers of the frame being rendered, taken by endUpdate. */
    private static ViewControl[] frame;

    private LayerManager() {
    }

    public static void setOrigin(int width, int height) {
        originX = width;
        originY = height;
    }

    /** Screen width. */
    public static int getOriginX() {
        return originX;
    }

    /** Screen height. */
    public static int getOriginY() {
        return originY;
    }

    /** Adds the view on top unless it is a layer already. */
    public static void addLayer(ViewControl view) {
        synchronized (layers) {
            // Null views are ignored, and a view is never added twice.
            if (view != null && !layers.contains(view)) {
                layers.addElement(view);
            }
        }
    }

    /** Makes the view the top layer, adding it when needed. */
    public static void activateLayer(ViewControl view) {
        synchronized (layers) {
            if (view != null) {
                // Removing first keeps the view from appearing twice and moves it to the top.
                layers.removeElement(view);
                layers.addElement(view);
            }
        }
    }

    public static void removeLayer(ViewControl view) {
        synchronized (layers) {
            // A view that is not a layer is ignored.
            layers.removeElement(view);
        }
    }

    public static ViewControl getTopLayer() {
        synchronized (layers) {
            if (layers.size() == 0) {
                return null;
            }
            return (ViewControl) layers.lastElement();
        }
    }

    /** False while a transition moves views; input waits until it is true again. */
    public static boolean allLayersReady() {
        return Tween.runningCount() == 0;
    }

    /** Asks for a repaint of the layers. */
    public static void repaint() {
        Navigator.repaintScreen();
    }

    public static void setBackground(Image image) {
        background = image;
    }

    public static Image getBackground() {
        return background;
    }

    /** Takes the layers of the next frame, so changes made meanwhile wait for the next frame. */
    public static void endUpdate() {
        synchronized (layers) {
            // Copied under the lock, so render walks a fixed array without holding it.
            frame = new ViewControl[layers.size()];
            layers.copyInto(frame);
        }
    }

    /** The frame is done; the layer list is live again. */
    public static void beginUpdate() {
        // Without this, render would keep drawing the old snapshot.
        frame = null;
    }

    /**
     * Draws the background, every layer that overlaps the screen (clipped to its bounds) and the
     * HUD.
     */
    public static void render(TranslatingGraphics g) {
        ViewControl[] views = frame;
        // With no snapshot taken, render takes one itself and uses it.
        if (views == null) {
            endUpdate();
            views = frame;
        }
        g.resetTranslation();
        g.setClip(0, 0, originX, originY);
        if (background != null) {
            g.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, originX, originY);
        }
        for (int i = 0; i < views.length; i++) {
            ViewControl v = views[i];
            int w = v.getWidth();
            int h = v.getHeight();
            // Skips views wholly off screen; a view ending exactly at an edge (x + w == 0) counts
            // as off.
            if (v.getX() >= originX || v.getY() >= originY || v.getX() + w <= 0 || v.getY() + h <= 0) {
                continue;
            }
            // Translation and clip are reset for each view, so one view's changes don't carry into
            // the next.
            g.resetTranslation();
            g.setClip(0, 0, originX, originY);
            g.clipRect(v.getX(), v.getY(), w, h);
            // A view whose drawsRelative() is false (a list screen) places its content itself, at
            // its own position; the others draw relative to the translated origin.
            if (v.drawsRelative()) {
                g.translate(v.getX(), v.getY());
            }
            // The second argument is true only for the top layer, the last in the array.
            v.paintLayer(g, i == views.length - 1);
        }
        g.resetTranslation();
        g.setClip(0, 0, originX, originY);
        // The HUD is drawn last, over every layer, with the full-screen clip.
        Hud.render(g);
    }

    /** Debug dump of the layer stack. */
    public static String describe() {
        StringBuffer s = new StringBuffer("\nNumber of layers: ").append(layers.size());
        synchronized (layers) {
            for (int i = 0; i < layers.size(); i++) {
                s.append("\nLayer ").append(i).append(" | ").append(layers.elementAt(i).getClass().getName());
            }
        }
        s.append(DisplayManager.describeAnimations());
        return s.toString();
    }
}
