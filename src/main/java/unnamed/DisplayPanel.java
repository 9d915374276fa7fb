/*
 * Draws a two-row digit readout with optional text labels and an optional decimal point for a
 * NumberEntryForm. Digits are held as Position cursors whose text setTopValue and setBottomValue
 * replace. redraw rebuilds the box contents from the labels, cursors and decimal point. onTick
 * blinks the cursor of whichever field the form reports as active.
 */
package unnamed;

public final class DisplayPanel extends Panel {

    public NumberEntryForm screen;

    /**
     * Above zero, the top cursor is attached on redraw.
     */
    public byte showTop = 1;

    /**
     * Above zero, the bottom cursor is attached; buildDecimal also uses this value as the number
     * of fraction digits.
     */
    public byte showBottom = 1;

    public String topText = "";

    public String bottomText = "";

    public String topLabel = "";

    public String bottomLabel = "";

    public Position topCursor;

    public Position bottomCursor;

    public Position decimalCursor;

    public int topX;

    public int topY;

    public int bottomX;

    public int bottomY;

    public boolean hasDecimal = false;

    public DisplayPanel() {
        // Both rows start near the right edge and share one Y, measured up from the panel height
        // by the top margin.
        this.topX = Metrics.panelWidth() - (Metrics.getLeftMargin() + Metrics.getPadding());
        this.bottomX = Metrics.panelWidth() - (Metrics.getRightMargin() + Metrics.getPadding());
        this.topY = Metrics.panelHeight() - Metrics.getTopMargin();
        this.bottomY = this.topY;
        // Each cursor sits 2 above its row's Y and spans the panel width.
        this.topCursor = new Position(this.topX, this.topY - 2, Metrics.panelWidth(), 2);
        this.bottomCursor = new Position(this.bottomX, this.bottomY - 2, Metrics.panelWidth(), 2);
    }

    /**
     * Unlike setBottomX this does not redraw, so a caller moving both rows should set the top
     * first and let setBottomX redraw.
     */
    public final void setTopX(int topX) {
        this.topX = topX;
        this.topCursor.xPos = topX;
    }

    public final void setBottomX(int bottomX) {
        this.bottomX = bottomX;
        this.bottomCursor.xPos = bottomX;
        if (this.hasDecimal) {
            buildDecimal();
        } else {
            redraw();
        }
    }

    /**
     * Places the decimal point left of the fraction digits. With showBottom 2, it goes at bottomX
     * minus the width of "00" minus 1.
     */
    public final void buildDecimal() {
        String pad = "";
        while (pad.length() < this.showBottom) {
            pad = new StringBuffer().append(pad).append("0").toString();
        }
        this.decimalCursor = new Position(this.bottomX - ImageDigitFont.getStringWidth(pad) - 1, this.bottomY - 2, Metrics.panelWidth(), 2);
        this.decimalCursor.setText(".".toCharArray());
        this.hasDecimal = true;
        redraw();
    }

    /**
     * Every ninth tick flips cursorHidden. While the cursor is shown, only the active field's
     * cursor is made visible, and the box is repainted on every tick.
     */
    public final void onTick(TranslatingGraphics g) {
        // toggle the cursor blink every nine ticks
        super.tickCount++;
        if (super.tickCount >= 9) {
            super.cursorHidden = !super.cursorHidden;
            super.tickCount = 0;
        }
        if (!super.cursorHidden) {
            if (this.screen.isPrimaryField()) {
                this.topCursor.visible = true;
            }
            if (this.screen.isSecondaryField()) {
                this.bottomCursor.visible = true;
            }
        } else {
            this.topCursor.visible = false;
            this.bottomCursor.visible = false;
        }
        super.box.paint(g);
    }

    public final void setScreen(PanelScreen screen) {
        // The screen must be a NumberEntryForm, or the cast throws ClassCastException.
        this.screen = (NumberEntryForm) screen;
    }

    /**
     * Left-pads with zeros to width, e.g. 5 with width 2 gives "05"; longer values are kept whole.
     */
    public final void setTopValue(int value, int width) {
        this.topText = String.valueOf(value);
        while (this.topText.length() < width) {
            this.topText = new StringBuffer().append("0").append(this.topText).toString();
        }
        this.topCursor.setText(this.topText.toCharArray());
    }

    public final void setBottomValue(int value, int width) {
        this.bottomText = String.valueOf(value);
        while (this.bottomText.length() < width) {
            this.bottomText = new StringBuffer().append("0").append(this.bottomText).toString();
        }
        this.bottomCursor.setText(this.bottomText.toCharArray());
    }

    public final void setTitle(String title) {
        super.setTitle(title);
        redraw();
    }

    public final void setLabels(String topLabel, String bottomLabel) {
        this.topLabel = topLabel;
        this.bottomLabel = bottomLabel;
        redraw();
    }

    /**
     * Nothing is rebuilt while topLabel is null. Otherwise the box is cleared, each non-empty
     * label is set padding to the right of its row X, then the cursors and decimal point are
     * reattached.
     */
    private void redraw() {
        if (this.topLabel != null) {
            super.box.clear();
            if (this.topLabel.length() > 0) {
                super.box.setText(this.topX + Metrics.getPadding(), this.topY, 36, this.topLabel, 16777215, 2, false, false);
            }
            if (this.bottomLabel.length() > 0) {
                super.box.setText(this.bottomX + Metrics.getPadding(), this.bottomY, 36, this.bottomLabel, 16777215, 2, false, false);
            }
            if (this.showTop > 0) {
                super.box.attach(this.topCursor);
            }
            if (this.showBottom > 0) {
                super.box.attach(this.bottomCursor);
            }
            if (this.hasDecimal) {
                super.box.attach(this.decimalCursor);
            }
        }
    }
}
