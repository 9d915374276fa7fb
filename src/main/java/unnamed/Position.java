/*
 * Draws a string of digits and separators with bitmap glyphs, right-aligned at xPos and growing
 * leftwards, with an optional blinking vertical cursor. The three glyph tables are static and load
 * on first use of each font type, so all instances of a type share them. setTextAndLayout stores
 * the text, measures it and centres it by setting xPos. draw then walks back from the last non-NUL
 * character to index 0 and tracks where the cursor falls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Position implements Drawable {
    public int xPos;
    private int offsetX, offsetY;
    private int yPos;
    private int textWidth;
    private int containerWidth;
    private byte fontType;
    private int firstIndex, lastIndex;
    private char[] text;
    /**
     * Widths of the '0' and ':' glyphs; draw advances small and large text by zeroWidth for any
     * digit and by separatorWidth for any other glyph.
     */
    private int zeroWidth, separatorWidth;
    private boolean layoutDone;
    public int cursorIndex;
    public boolean blinkEnabled, visible;
    private boolean cursorOn;
    private int cellHeight, lineHeight;
    private int blinkCounter;
    private static Image[] smallDigits,
                           largeDigits,
                           mediumDigits;

    public Position(int left, int top, int width, int type) {
        xPos = left;
        yPos = top;
        containerWidth = width;
        fontType = (byte)type;
        if (type == 2) {
            if (mediumDigits == null) {
                mediumDigits = ImageDigitFont.getMediumStringImages("0123456789:.-");
            }
            zeroWidth = mediumDigits[0].getWidth();
            separatorWidth = mediumDigits[10].getWidth();
        } else if (type == 3) {
            if (largeDigits == null) {
                largeDigits = ImageDigitFont.getLargeStringImages("0123456789:.");
            }
            zeroWidth = largeDigits[0].getWidth();
            separatorWidth = largeDigits[10].getWidth();
        } else {
            if (smallDigits == null) {
                smallDigits = ImageDigitFont.getSmallStringImages("0123456789:.");
            }
            zeroWidth = smallDigits[0].getWidth();
            separatorWidth = smallDigits[10].getWidth();
        }
    }

    public Position(int top, int width, int type) {
        this(0, top, width, type);
    }

    public void clear() {
        text = null;
    }

    /**
     * Reallocates only when the length changes and never re-measures, so xPos and textWidth stay
     * as the last layout left them.
     */
    public void setText(char[] text) {
        if (this.text == null || text.length != this.text.length) {
            this.text = new char[text.length];
        }

        System.arraycopy(text, 0, this.text, 0, text.length);
    }

    public void setTextAndLayout(char[] text) {
        if (this.text == null || text.length != this.text.length) {
            this.text = new char[text.length];
            lastIndex = this.text.length - 1;
            layoutDone = false;
            textWidth = 0;
        }

        // Re-measures when the earlier layout trimmed trailing NULs and the new text has a
        // character just past that trimmed end. With length 5, "12" leaves lastIndex 1 and
        // firstIndex 2, so a later "123" puts '3' at index 2 and triggers this.
        if (layoutDone && lastIndex != (this.text.length - 1) && text[firstIndex] != '\0') {
            layoutDone = false;
            lastIndex = this.text.length - 1;
            textWidth = 0;
        }

        if (!layoutDone) {
            // Skip trailing empty characters.
            while (lastIndex >= 0 && text[lastIndex] == '\0') {
                firstIndex = --lastIndex + 1;
            }

            switch (fontType) {
                default:
                    // Measures the argument, not the stored copy, which is only updated below.
                    for (int i = lastIndex + 1; --i >= 0;) {
                        textWidth += 0 + smallDigits[charToGlyph(text[i])].getWidth();
                    }
                    break;

                case 2:
                    for (int i = lastIndex + 1; --i >= 0;) {
                        textWidth += 0 + mediumDigits[charToGlyph(text[i])].getWidth();
                    }
                    break;

                case 3:
                    for (int i = lastIndex + 1; --i >= 0;) {
                        // Each large glyph adds a 2-pixel gap, the same step draw uses.
                        textWidth += 2 + largeDigits[charToGlyph(text[i])].getWidth();
                    }
                    break;
            }

            layoutDone = true;
        }

        System.arraycopy(text, 0, this.text, 0, text.length);

        // draw right-aligns at xPos, so adding half the text width to the centre centres the text.
        // With a container of 200, a border width of 10 and text 60 wide, xPos is 95 + 30 = 125
        // and the text spans 65 to 125.
        xPos = ((this.containerWidth - LayoutMetrics.getBorderWidth()) / 2) + (this.textWidth / 2);
    }

    /**
     * The level becomes a horizontal pixel offset added to xPos in draw, and setMode's value
     * becomes the vertical one added to yPos.
     */
    public void setLevel(int level) {
        this.offsetX = level;
    }

    public void setMode(int unit) {
        this.offsetY = unit;
    }

    public boolean isEnabled() {
        return this.visible;
    }

    public void draw(TranslatingGraphics g) {
        int widthCounter = this.offsetX;
        int lastWidth = 0;
        int baseY = this.offsetY;
        int cursorX = xPos + this.offsetX;
        // Needs text to be set, since clear() leaves it null. Finds the last non-NUL index; the
        // increment below lets the pre-decrement loops start there, and all-NUL or empty text
        // draws nothing.
        int i = text.length - 1;
        if (i > -1) {
            while (this.text[i] == 0) {
                if (--i < 0) {
                    break;
                }
            }
        }

        i++;

        baseY += yPos;

        int glyph;

        switch (fontType) {
            default:
                while (--i >= 0) {
                    try {
                        // A character with no glyph makes the lookup throw; the catch drops that
                        // character and moves on to the next.
                        glyph = charToGlyph(this.text[i]);
                        g.drawImage(smallDigits[glyph], xPos + widthCounter, baseY,
                                    Graphics.BOTTOM | Graphics.RIGHT);

                        lastWidth = (glyph < 10 ? zeroWidth : separatorWidth);

                        widthCounter -= 0 + lastWidth;
                        // Each glyph at or right of cursorIndex moves the cursor left by its
                        // width, so the cursor ends on the left edge of glyph cursorIndex; for
                        // "12:34" and cursorIndex 3 it sits between ':' and '3'.
                        if (cursorIndex <= i) {
                            cursorX -= lastWidth;
                        }

                    } catch (Exception e) { }
                }
                break;

            case 2:
                while (--i >= 0) {
                    try {
                        glyph = charToGlyph(this.text[i]);
                        g.drawImage(mediumDigits[glyph], xPos + widthCounter, baseY,
                                    Graphics.BOTTOM | Graphics.RIGHT);

                        widthCounter -= 0 + mediumDigits[glyph].getWidth();
                        if (cursorIndex <= i) {
                            cursorX -= mediumDigits[glyph].getWidth();
                        }

                    } catch (Exception e) { }
                }
                break;

            case 3:
                while (--i >= 0) {
                    try {
                        glyph = charToGlyph(this.text[i]);
                        g.drawImage(largeDigits[glyph], xPos + widthCounter, baseY,
                                    Graphics.BOTTOM | Graphics.RIGHT);

                        lastWidth = (glyph < 10 ? zeroWidth : separatorWidth);

                        widthCounter -= 2 + lastWidth;
                        if (cursorIndex <= i) {
                            cursorX -= lastWidth;
                        }

                    } catch (Exception e) { }
                }
                break;
        }

        // Draw cursor.
        if (this.blinkEnabled) {
            // Shown and hidden swap on every ninth draw call, so each phase lasts nine frames.
            blinkCounter++;
            if (blinkCounter >= 9) {
                cursorOn = !cursorOn;
                blinkCounter = 0;
            }

            if (cursorOn) {
                drawCursor(g, cursorX, baseY);
            }
        }
    }

    private void drawCursor(TranslatingGraphics graphics, int left, int bottom) {
        if (lineHeight == 0) {
            // Measure image sizes (assume equal).
            if (cellHeight == 0) {
                int glyph = charToGlyph('0');
                if (glyph >= 0) {
                    switch (fontType) {
                        default:
                            cellHeight = smallDigits[glyph].getHeight();
                            break;

                        case 2:
                            cellHeight = mediumDigits[glyph].getHeight();
                            break;

                        case 3:
                            cellHeight = largeDigits[glyph].getHeight();
                            break;
                    }
                }
            }

            // Cached after the first call. The '0' glyph's height sets the cell, the line is 1.2
            // times that, and the cursor extends by half the difference above and below; a
            // 20-pixel cell gives a 24-pixel line, 2 pixels each way.
            lineHeight = (int)(cellHeight * 1.2);
        }

        int yDelta = (lineHeight - cellHeight) / 2;
        int x = left;
        int y = bottom - cellHeight;

        graphics.drawLine(x, y - yDelta, x, bottom + yDelta);
    }

    /**
     * Indices follow the character order of the strings loaded in the constructor; -1 means no
     * glyph.
     */
    private static int charToGlyph(char ch) {
        switch (ch) {
            case '0': return 0;
            case '1': return 1;
            case '2': return 2;
            case '3': return 3;
            case '4': return 4;
            case '5': return 5;
            case '6': return 6;
            case '7': return 7;
            case '8': return 8;
            case '9': return 9;
            case ':': return 10;
            case '.': return 11;
            case '-': return 12;
        }
        return -1;
    }
}
