/*
 * Pages a line of text forward one width-sized chunk every 34 calls to step, and wraps to the
 * start after the last chunk. getScrolledWidth gives the pixel offset of the current chunk. A
 * stopped flag, set by applyTarget and cleared by reset, makes isAnimating and isValid report
 * opposite values.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class ScrollingText extends NoOpListener {

   public int width;
   private int tick;
   private int scrollDelay;
   private Font font;
   private String text;
   private int scrollPos;
   private boolean stopped;


   public ScrollingText(Font font, String text, int width) {
      tick = 0;
      scrollDelay = 34;
      stopped = false;
      scrollPos = 0;
      this.font = font;
      this.width = width;
      this.text = text;
   }

   public final void step() {
      tick++;
      if (tick >= scrollDelay) {
         tick = 0;
         int pos = 0;
         // Whole characters are added while the running width stays below width: with width 50 and
         // 10-pixel characters, four are skipped per page.
         while (scrollPos < text.length() && pos + font.charWidth(text.charAt(scrollPos)) < width) {
            pos += font.charWidth(text.charAt(scrollPos));
            scrollPos++;
         }
         if (scrollPos >= text.length()) {
            scrollPos = 0;
         }
      }
   }

   public final boolean isAnimating() {
      if (!stopped) {
         return true;
      }
      return false;
   }

   public final void applyTarget() {
      stopped = true;
   }

   public final void setWidth(int w) {
      width = w;
      scrollPos = 0;
      tick = 0;
   }


   public final float getScrolledWidth() {
      return font.stringWidth(text.substring(0, scrollPos));
   }


   public final boolean isValid() {
      return stopped;
   }


   public final void reset() {
      scrollPos = 0;
      tick = 0;
      stopped = false;
   }


   public final void primeDelay() {
      // Starting at -1 makes the next page change wait 35 steps instead of 34.
      tick = -1;
   }
}
