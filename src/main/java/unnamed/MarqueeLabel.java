/*
 * Draws a two-line list row, with the title in the upper half and the subtitle in the lower half,
 * clipped to the text column. A line gets a ScrollingText registered with DisplayManager only when
 * its text is wider than the content width minus the left margin. In paint, each line is shifted
 * left by its scroller's scrolled width. A line whose own scroller is at rest is left out while
 * the other line's scroller has moved, and its scroller is primed to wait. onHide unregisters the
 * scrollers and onShow rewinds them and registers them again.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A two-line label whose title and subtitle scroll when they are too wide.
 *
 */
public final class MarqueeLabel extends FormItem {
   private ScrollingText titleScroller;
   private ScrollingText subtitleScroller;
   private String subtitle = "";
   private Font subtitleFont;
   
   public MarqueeLabel(String text) {
      super(text);
      rowHeight = ListLayout.getIconSize();
      focusedHeight = ListLayout.getIconSize();
      subtitleFont = Layout.smallFont;
      // With a content width of 200 and a left margin of 10, a title wider than 190 pixels gets a
      // scroller. A narrower title has none, and paint then uses a zero offset.
      if (font.stringWidth(text) > ListLayout.getContentWidth() - ListLayout.getLeftMargin()) {
         titleScroller = new ScrollingText(font, text, ListLayout.getContentWidth() - ListLayout.getLeftMargin());
         DisplayManager.addAnimation(titleScroller);
      }
   }

   public final void paint(TranslatingGraphics g, double x, double y) {
      final int clipX = g.getClipX();
      final int clipY = g.getClipY();
      final int clipWidth = g.getClipWidth();
      final int clipHeight = g.getClipHeight();
      // Clipping to the column keeps scrolled text inside the margins. The caller's clip is saved
      // above and restored at the end.
      g.setClip(ListLayout.getLeftMargin(), clipY, ListLayout.getContentWidth() - ListLayout.getLeftMargin(), clipHeight);
      // Unfocused rows rewind their scrollers on every paint, so scrolling only advances while the
      // row is focused.
      if (focused) {
         g.setColor(textColor);
      }
      else {
         g.setColor(backColor);
         if (titleScroller != null)
            titleScroller.reset();
         if (subtitleScroller != null)
            subtitleScroller.reset();
      }
      
      // Centers the title in the upper half: a row height of 40 and a font height of 14 give (20 -
      // 14) / 2 = 3.
      final int titleHeightOffset = ((int) rowHeight / 2 - font.getHeight()) / 2;
      
      // Only one of the two lines scrolls at a time.
      int scrollOffset = 0;
      if (titleScroller != null)
         scrollOffset = -(int) titleScroller.getScrolledWidth();
      // The title is drawn when it is itself scrolled, when there is no subtitle scroller, or when
      // the subtitle scroller is at rest. Otherwise it is skipped and its scroller is told to
      // wait.
      if (scrollOffset != 0 || subtitleScroller == null || (int) subtitleScroller.getScrolledWidth() == 0) {
         g.setFont(font);
         g.drawString(label, (int) x + scrollOffset, (int) y + titleHeightOffset, Graphics.TOP | Graphics.LEFT);
      }
      else
         if (titleScroller != null)
            titleScroller.primeDelay();

      final double subtitleY = y + rowHeight / 2.0;
      final int subtitleOffset = ((int) rowHeight / 2 - subtitleFont.getHeight()) / 2;
      
      scrollOffset = 0;
      if (subtitleScroller != null)
         scrollOffset = -(int) subtitleScroller.getScrolledWidth();
      // Mirrors the title rule, with the two scrollers' roles swapped.
      if (scrollOffset != 0 || titleScroller == null || (int) titleScroller.getScrolledWidth() == 0) {
         g.setFont(subtitleFont);
         g.drawString(subtitle, (int) x + scrollOffset, (int) subtitleY + subtitleOffset, Graphics.TOP | Graphics.LEFT);
      }
      else 
         if (subtitleScroller != null)
            subtitleScroller.primeDelay();
         
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }
   
   /**
    * Creates a subtitle scroller only when the subtitle is wider than the subtitle column. An
    * earlier scroller is unregistered first, so a later short subtitle has none.
    */
   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      DisplayManager.removeAnimation(subtitleScroller);
      subtitleScroller = null;
      if (subtitleFont.stringWidth(this.subtitle) > ListLayout.getContentWidth() - ListLayout.getLeftMargin()) {
         subtitleScroller = new ScrollingText(subtitleFont, this.subtitle, ListLayout.getContentWidth() - ListLayout.getLeftMargin());
         DisplayManager.addAnimation(subtitleScroller);
      }
   }
   
   /**
    * Unregisters both scrollers from the display manager on hide. onShow rewinds them and
    * registers them again.
    */
   public final void onHide() {
      if (titleScroller != null)
         DisplayManager.removeAnimation(titleScroller);
      if (subtitleScroller != null)
         DisplayManager.removeAnimation(subtitleScroller);
   }
   
   public final void onShow() {
      if (titleScroller != null) {
         titleScroller.reset();
         DisplayManager.addAnimation(titleScroller);
      }
      if (subtitleScroller != null) {
         subtitleScroller.reset();
         DisplayManager.addAnimation(subtitleScroller);
      }
   }   
   
   public final int getContentHeight() {
      return ListLayout.getIconWidth();
   }
   
   public final int getDefaultWidth() {
      return ListLayout.getIconSize();
   }

}
