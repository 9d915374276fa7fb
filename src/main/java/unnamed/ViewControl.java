package unnamed;

/**
 * Positioned, sized UI element drawn through TranslatingGraphics (LayerManager clips to the view's
 * bounds before paintLayer, whose top is true for the top layer).
 */
public interface ViewControl {
    public void paintLayer(TranslatingGraphics g, boolean top);

    public void dropLayer();

    public void setY(int y);

    public int getX();

    public void setWidth(int width);

    public int getY();

    public void setX(int x);

    public int getHeight();

    public void setHeight(int height);

    public int getWidth();

    public void setActive(boolean flag);

    /**
     * True when the view draws relative to its own position (LayerManager translates to it);
     * false when it places its content at its position itself (list screens).
     */
    public boolean drawsRelative();
}
