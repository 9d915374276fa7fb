package unnamed;

/**
 * Key input of a screen: pressed, released and repeated keys (raw key codes, -1 up, -2 down,
 * -3 left, -4 right, -5 fire, -6/-7 soft keys, -11 back).
 */
public interface Lifecycle {
    /** A key was pressed; returns true when the screen used it. */
    public boolean onKeyEvent(int keyCode);

    /** A key was released. */
    public void onKeyReleased(int keyCode);

    /** A key is held down and repeats. */
    public void onKeyRepeated(int keyCode);
}
