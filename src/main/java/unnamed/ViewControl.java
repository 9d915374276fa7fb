package unnamed;

/**
 * Positioned, sized UI element drawn through TranslatingGraphics (LayerManager clips to the view's
 * bounds before paintLayer). The accessor names do not say what they
 * hold; in every view: setWidth sets x, setX sets y, setY sets the width, setHeight sets the
 * height; getX is x, getY is y, getHeight is the width, getWidth is the height.
 */
public interface ViewControl {
    public void paintLayer(TranslatingGraphics g, boolean first);

    public void dropLayer();

    public void setX(int x);

    public int getX();

    public void setY(int y);

    public int getY();

    public void setWidth(int width);

    public int getWidth();

    public void setHeight(int height);

    public int getHeight();

    public void setActive(boolean flag);

    /**
     * True when the view draws relative to its own position (LayerManager translates to it);
     * false when it places its content at its position itself (list screens).
     */
    public boolean drawsRelative();
}
