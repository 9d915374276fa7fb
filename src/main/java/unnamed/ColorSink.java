package unnamed;

/**
 * Receives the colour and brightness that a ValueTween eases on every step.
 */
public interface ColorSink {
    /** Colour as 0xRRGGBB. */
    void setColor(int rgb);

    /**
     * Called on every tween step together with setColor.
     */
    void setBrightness(int brightness);
}
