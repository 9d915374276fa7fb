/*
 * Draws a label row whose text scrolls sideways while focused if it is wider than the content
 * width less the left margin. Only wide labels get a ScrollingText animation, registered with
 * DisplayManager. paint reads that animation's offset, onShow resets and re-registers it, and
 * onHide removes it.
 */
package unnamed;

/**
 * Text item that scrolls horizontally when wider than the content width minus the left margin.
 */
public final class LabelItem extends FormItem {
   private ScrollingText scroller;

   public LabelItem(String text) {
      super(text);
      // Text that fits leaves scroller null, and every scroll step below checks for null, so short
      // labels paint without clipping or motion.
      if(font.stringWidth(text) > ListLayout.getContentWidth() - ListLayout.getLeftMargin()) {
         this.scroller = new ScrollingText(font, text, ListLayout.getContentWidth() - ListLayout.getLeftMargin());
         // The scroll animation runs from construction until onHide removes it.
         DisplayManager.addAnimation(this.scroller);
      }

   }

   public final void paint(TranslatingGraphics graphics, double x, double y) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      if(this.scroller != null) {
         // The width runs from x to the clip's right edge. For example, a clip starting at 10 and
         // 200 wide with x at 30 gives 200 - 20 = 180. A clip at 0 falls back to the fixed content
         // width.
         int drawWidth = clipWidth - ((int)x - clipX);
         if(clipX == 0) {
            drawWidth = ListLayout.getContentWidth() - ListLayout.getLeftMargin();
         }

         // Narrowing the clip keeps the scrolled text inside the row. The saved clip is restored
         // after drawing.
         graphics.setClip((int)x, clipY, drawWidth, clipHeight);
         if(this.scroller.width != drawWidth) {
            this.scroller.setWidth(drawWidth);
         }
      }

      if(this.focused) {
         graphics.setColor(this.textColor);
      } else {
         graphics.setColor(backColor);
         // Unfocused rows rewind the scroller, so refocusing starts the text from its beginning.
         if(this.scroller != null) {
            this.scroller.reset();
         }
      }

      graphics.setFont(font);
      // Centres the font in the row and then raises it one pixel. For example, rowHeight 30 with a
      // 16-pixel font gives 7 - 1 = 6.
      int lineHeight = ((int)this.rowHeight - font.getHeight()) / 2 - 1;
      int xOffset = 0;
      if(this.scroller != null && this.focused) {
         xOffset = -(int)this.scroller.getScrolledWidth();
      }

      // Anchor 20 is TOP|LEFT in MIDP Graphics. A negative xOffset slides the text left by the
      // scrolled width.
      graphics.drawString(super.label, (int)x + xOffset, (int)y + lineHeight, 20);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   public final void onHide() {
      if(this.scroller != null) {
         DisplayManager.removeAnimation(this.scroller);
      }

   }

   public final void onShow() {
      if(this.scroller != null) {
         this.scroller.reset();
         DisplayManager.addAnimation(this.scroller);
      }

   }
}
