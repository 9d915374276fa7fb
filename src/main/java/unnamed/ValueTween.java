/*
 * Eases an integer value toward a target over about five tick calls, while fading a brightness and
 * an RGB color sent to a ColorSink. animateTo picks a direction by comparing the new target with
 * the previous one. It then sets start and end values for brightness and color, and makes each
 * step a fifth of the distance. tick advances all three, snaps any that reach or pass their
 * target, pushes brightness and color to the sink and returns the rounded value, so callers call
 * it once per frame.
 */
package unnamed;

public final class ValueTween {

    private ColorSink sink;
    /**
     * Kept as a double so fifths of a step add up; tick rounds it for callers.
     */
    private double value;
    private int target;
    private double valueStep;
    private double brightness;
    private int brightnessTarget;
    private double brightnessStep;
    private int red;
    private int green;
    private int blue;
    private int redTarget;
    private int greenTarget;
    private int blueTarget;
    private int redStep;
    private int greenStep;
    private int blueStep;

    public ValueTween(ColorSink sink) {
        this.sink = sink;
        reset();
    }

    /**
     * Puts the color at its low end and sends it at once; brightness reaches the sink only on the
     * next tick.
     */
    private void reset() {
        value = 0.0;
        target = 0;
        valueStep = 0.0;
        brightness = ScreenConstants.getGridSpacing();
        brightnessTarget = (int) ScreenConstants.getGridSpacing();
        brightnessStep = 0.0;
        red = 64;
        green = 63;
        blue = 64;
        redTarget = 79;
        greenTarget = 79;
        blueTarget = 79;
        redStep = 0;
        greenStep = 0;
        blueStep = 0;
        sink.setColor(red << 16 | green << 8 | blue);
    }

    /**
     * Leaves valueStep unchanged, so a running animation keeps stepping from the new value and
     * snaps to this target.
     */
    public final void setValueImmediately(int toValue) {
        value = toValue;
        target = toValue;
    }

    public final void animateTo(int toValue) {
        // Compares with the last target, not the current value; an equal target takes the else
        // branch.
        if (toValue < target) {
            brightness = ScreenConstants.getGridSpacing();
            brightnessTarget = (int) (ScreenConstants.getGridSpacing() * 2.0);
            brightnessStep = (brightnessTarget - brightness) / 5.0;
            red = 64;
            green = 63;
            blue = 64;
            redTarget = 79;
            greenTarget = 79;
            blueTarget = 79;
            // Integer steps: red (79-64)/5 is 3, and green (79-63)/5 is also 3. After five ticks
            // green is 78 until the red snap sets it to 79.
            redStep = (redTarget - red) / 5;
            greenStep = (greenTarget - green) / 5;
            blueStep = (blueTarget - blue) / 5;

        } else {
            brightness = ScreenConstants.getGridSpacing() * 2.0;
            brightnessTarget = (int) ScreenConstants.getGridSpacing();
            // With a grid spacing of 10, brightness goes from 20 to 10 in steps of -2.
            brightnessStep = (brightnessTarget - brightness) / 5.0;
            red = 79;
            green = 79;
            blue = 79;
            redTarget = 64;
            greenTarget = 63;
            blueTarget = 64;
            redStep = (redTarget - red) / 5;
            greenStep = (greenTarget - green) / 5;
            blueStep = (blueTarget - blue) / 5;
        }
        sink.setColor(red << 16 | green << 8 | blue);
        target = toValue;
        // Going from 0 to 7 gives a step of 1.4 per tick.
        valueStep = (target - value) / 5.0;
    }

    public final int tick() {
        if (valueStep != 0.0) {
            value += valueStep;
            if (valueStep > 0.0 && value >= target || valueStep < 0.0 && value <= target) {
                value = target;
                valueStep = 0.0;
            }
        }
        if (brightnessStep != 0.0) {
            brightness += brightnessStep;
            if (brightnessStep > 0.0 && brightness >= brightnessTarget
                    || brightnessStep < 0.0 && brightness <= brightnessTarget) {
                brightness = brightnessTarget;
                brightnessStep = 0.0;
            }
        }
        if (redStep != 0) {
            red += redStep;
            green += greenStep;
            blue += blueStep;
            // Only red decides the snap; green and blue jump to their targets along with it.
            if (redStep > 0 && red >= redTarget || redStep < 0 && red <= redTarget) {
                red = redTarget;
                green = greenTarget;
                blue = blueTarget;
                redStep = 0;
                greenStep = 0;
                blueStep = 0;
            }
        }
        sink.setBrightness(UnitFormat.roundToInt(brightness));
        sink.setColor(red << 16 | green << 8 | blue);
        return UnitFormat.roundToInt(value);
    }

    /**
     * Only the value counts here; brightness or color still fading does not.
     */
    public final boolean isAnimating() {
        if (valueStep != 0.0) {
            return true;
        }
        return false;
    }
}
