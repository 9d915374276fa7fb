package unnamed;

/**
 * Positioned, sized UI element drawn through TranslatingGraphics.
 */
public interface ViewControl {
    public void showItem(TranslatingGraphics g, boolean first);

    public void refresh();

    public void setX(int x);

    public int getX();

    public void setY(int y);

    public int getY();

    public void setWidth(int width);

    public int getWidth();

    public void setHeight(int height);

    public int getHeight();

    public void setActive(boolean flag);

    public boolean isVisible();
}
