/*
 * Centred dialog panel that shows wrapped top and bottom text and, when an overlay is set, a
 * scrolling strip of progress icons. The background, frame and icon images are static and shared
 * by every instance. Setting text wraps it into lines at once if the panel has a width; paintLayer
 * then spaces the line groups evenly in the text area and advances the icon strip on each paint
 * while setOverlay keeps an animation entry registered with DisplayManager. Dropping or clearing
 * the panel removes the text and that animation entry.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ProgressScreen extends Component {
    public final static int padding = LayoutMetrics.getBorderWidth();
    public final static int margin = Metrics.borderWidth();
    public static Image backgroundImage;
    public static Image frameImage;
    private String topText;
    private String[] topLines;
    private String bottomText;
    private String[] bottomLines;
    private Validatable overlay;
    public ScreenListener listener;
    public static Image progressIcon;
    private int[] iconOffsets;
    private NoOpListener progressLayer;

    public ProgressScreen() {
        setX(Metrics.dialogX());
        setY(Metrics.dialogY());
        setWidth(Metrics.panelWidth());
        setHeight(Metrics.panelHeight());
        // backgroundImage acts as the flag for all three static images, so they are built only
        // while it is still null.
        if(backgroundImage == null) {
            try {
                // A 320-pixel-high screen gets the larger icon; any other height gets the smaller
                // one.
                if(Settings.screenHeight == 320) {
                    progressIcon = javax.microedition.lcdui.Image.createImage(getClass().getResourceAsStream((new StringBuffer()).append(Settings.getResolutionDir()).append("Progress_icon_240x320.png").toString()));
                } else {
                    progressIcon = javax.microedition.lcdui.Image.createImage(getClass().getResourceAsStream((new StringBuffer()).append(Settings.getResolutionDir()).append("Progress_icon_176x220.png").toString()));
                }
            } catch(IOException ioexception) {
                ioexception.printStackTrace();
            }
            backgroundImage = ShadowImages.createShadowedImage(getWidth(), super.height, padding, -8158333);
            frameImage = ShadowImages.createPlainImage(getWidth() - 2 * margin - padding, super.height - 2 * margin - padding, LayoutMetrics.overlayColor);
        }
        // Ten icon copies spaced one icon width plus one pixel apart; with a 9-pixel icon the
        // offsets are 0, 10, ... 90.
        iconOffsets = new int[10];
        for(int i = 0; i < iconOffsets.length; i++) {
            iconOffsets[i] = i * (progressIcon.getWidth() + 1);
        }

        progressLayer = null;
    }

    public final void paintLayer(TranslatingGraphics graphics, boolean top) {
        // Anchor 20 is TOP|LEFT, so images are placed by their top-left corner.
        graphics.drawImage(backgroundImage, 0, 0, 20);
        graphics.setFont(Metrics.getFont());
        graphics.setColor(Metrics.getDarkColor());
        graphics.drawImage(frameImage, Metrics.borderWidth(), Metrics.borderWidth(), 20);
        graphics.setColor(Metrics.getLightColor());
        int hasTopText = topLines != null ? 1 : 0;
        int hasBottomText = bottomLines != null ? 1 : 0;
        int hasOverlay = overlay != null ? 1 : 0;
        int textHeight;
        // With an overlay the text area ends at the strip's top; otherwise it spans the panel
        // inside both borders and the padding.
        if(hasOverlay != 0) {
            textHeight = Metrics.stripY() - Metrics.borderWidth();
        } else {
            textHeight = Metrics.panelHeight() - Metrics.borderWidth() * 2 - padding;
        }
        int textStartY;
        if(hasTopText != 0) {
            // Both groups split the leftover height into three equal gaps (above, between, below);
            // a 100-pixel area, 15-pixel lines, 2-pixel spacing and three lines give (100 - 41) /
            // 3 = 19. A single group is centred with two gaps.
            if(hasBottomText != 0) {
                textStartY = (textHeight - (Metrics.getFontLineHeight() * (topLines.length + bottomLines.length) - Metrics.getLineSpacing() * 2)) / 3;
            } else {
                textStartY = (textHeight - (Metrics.getFontLineHeight() * topLines.length - Metrics.getLineSpacing())) / 2;
            }
        } else {
            if(hasBottomText != 0) {
                textStartY = (textHeight - (Metrics.getFontLineHeight() * bottomLines.length - Metrics.getLineSpacing())) / 2;
            } else {
                textStartY = -1;
            }
        }
        if(hasTopText != 0) {
            int lineY = textStartY + Metrics.borderWidth();
            for(int i = 0; i < topLines.length; i++) {
                // Anchor 17 is TOP|HCENTER, centring each line on the panel's middle.
                graphics.drawString(topLines[i], getWidth() / 2, lineY, 17);
                lineY += Metrics.getFontLineHeight();
            }
        }
        if(hasBottomText != 0) {
            // Bottom lines are bottom-anchored (33) and drawn upward from the last line, mirroring
            // the top text's offset from the bottom edge.
            int attachY = textHeight - textStartY + Metrics.borderWidth();
            for(int i = bottomLines.length - 1; i >= 0; i--) {
                graphics.drawString(bottomLines[i], getWidth() / 2, attachY, 33);
                attachY -= Metrics.getFontLineHeight();
            }
        }
        int overlayY = Metrics.stripY();
        if(hasOverlay != 0) {
            int iconHeight = progressIcon.getHeight();
            int overlayWidth = Metrics.stripWidth();
            graphics.setColor(0);
            graphics.fillRect(Metrics.stripX(), overlayY, overlayWidth, iconHeight + 2);
            // The strip starts one icon width left of the bar so that a copy slides in from the
            // left, and the clip keeps drawing inside the bar's one-pixel border.
            int iconStartX = Metrics.stripX() - progressIcon.getWidth();
            graphics.setClip(Metrics.stripX() + 1, overlayY + 1, overlayWidth - 2, iconHeight);
            for(int i = 0; i < iconOffsets.length; i++) {
                graphics.drawImage(progressIcon, iconStartX + iconOffsets[i], overlayY + 1, 20);
                // Each paint moves every copy 2 pixels right; past ten spacings it jumps back a
                // full cycle, so with a 10-pixel spacing an offset of 102 becomes 2.
                iconOffsets[i] += 2;
                if(iconOffsets[i] > 10 * (progressIcon.getWidth() + 1)) {
                    iconOffsets[i] -= 10 * (progressIcon.getWidth() + 1);
                }
            }
            // Restores a full-screen clip for whatever is painted after this panel.
            graphics.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
        }
    }

    public final void setTopText(String text) {
        topText = text;
        // Wrapping needs a width; setWidth re-wraps pending top text once one is set.
        if(getWidth() != 0) {
            layoutTopText();
        }
        if(topText == null) {
            topLines = null;
        }
    }

    public final void setWidth(int width) {
        super.setWidth(width);
        if(topText != null) {
            layoutTopText();
        }
    }

    public final void setBottomText(String text) {
        bottomText = text;
        if(getWidth() != 0) {
            // Wrapped at the shared maximum width with spaces as break points; the top text is
            // re-wrapped afterwards.
            bottomLines = StringUtils.wrapText(bottomText, Metrics.getFont(), Metrics.getMaxWidth(), new Character(' '));
        }
        if(bottomText == null) {
            bottomLines = null;
        }
        layoutTopText();
    }

    private void layoutTopText() {
        topLines = StringUtils.wrapText(topText, Metrics.getFont(), Metrics.getMaxWidth(), new Character(' '));
        if(topLines != null) {
            int textHeight = Metrics.getFontLineHeight() * topLines.length;
            if(textHeight < Metrics.menuBarHeight) {
                return;
            }
            if(bottomLines == null) {
                return;
            }
            Metrics.dialogY();
        }
    }

    /**
     * Clears both texts and removes the overlay animation before the superclass drop.
     */
    public final void dropLayer() {
        setTopText((String) null);
        setBottomText((String) null);
        setOverlay((Validatable) null);
        super.dropLayer();
    }

    public final void setOverlay(Validatable overlay) {
        this.overlay = overlay;
        // A new NoOpListener is registered with DisplayManager for each non-null overlay; null
        // removes the current one.
        if(overlay != null) {
            progressLayer = new NoOpListener();
            DisplayManager.addAnimation(progressLayer);
        } else {
            DisplayManager.removeAnimation(progressLayer);
            progressLayer = null;
        }
    }

    /**
     * The listener is told only when a transition ends with the panel off screen, i.e. when it
     * has been dismissed.
     */
    public final void setAtRest(boolean isVisible) {
        super.setAtRest(isVisible);
        if(isVisible && !isOnScreen() && listener != null)
            listener.onDialogClosed(this);
    }

    /**
     * Unlike dropLayer, this also forgets the listener.
     */
    public final void clearContent() {
        topText = null;
        topLines = null;
        bottomLines = null;
        listener = null;
        setOverlay((Validatable) null);
    }
}
