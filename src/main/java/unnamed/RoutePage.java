package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Page that paints the route list, a zoom marker when the session has a route, and a footer icon
 * with a count label. It registers a ticker animation at construction and removes it in refresh, when the page leaves.
 */
public final class RoutePage extends Component {

   private GraphPainter callback = null;
   public WorkoutSession tracker = null;

   private long lastUpdateTime = 0;

   private TextLabel routeList;
   private Image indicatorImage;
   private final int contentWidth;
   private final int contentHeight;
   private Image iconImage;
   private final int iconX;
   private final int iconY;
   private String routeTitle;
   private static Font labelFont;
   public final int scrollX;
   public final int scrollY;
   private int selectedIndex;
   private String countLabel;
   private boolean registered;
   private NoOpListener ticker;

   public RoutePage() {
      super(Localizer.getMessage("TNR_RP_TITLE_TXT"));

      // labelFont is static, so each new page replaces the font shared by all instances.
      labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

      routeTitle = Localizer.getMessage("TNR_RP_ROUTE_TXT");
      labelFont.stringWidth(routeTitle);

      // If the first image fails to load, the second is not attempted. A failed image stays null,
      // and paintFooter then draws nothing.
      try {
         indicatorImage = Image.createImage(getClass().getResourceAsStream(ScreenConstants.getZoomPlayerIconPath()));
         iconImage = Image.createImage(getClass().getResourceAsStream(ScreenConstants.getNavPlayerIconPath()));
      } catch (IOException ex) {
         IOException e = ex;
         e.printStackTrace();
      }

      this.contentWidth = ScreenConstants.panelWidth - Metrics.marginLarge() - Metrics.marginMedium();
      this.contentHeight = ScreenConstants.panelHeight - ScreenConstants.getTopInset() - ScreenConstants.getHeaderGap() - ScreenConstants.getFooterGap() - ScreenConstants.getBottomInset();
      this.iconX = Metrics.marginLarge() + this.contentWidth + ScreenConstants.getRightInset();
      // The list height plus 18 is halved to place the marker. For example, a content height of
      // 100 puts it 59 below the list top.
      this.iconY = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + (this.contentHeight + 18) / 2;
      this.routeList = new TextLabel(0, 0, this.contentWidth, this.contentHeight, 2, Localizer.getMessage("TNR_RP_ROUTE_TXT"));
      this.scrollX = this.routeList.getWidth();
      this.scrollY = this.routeList.getHeight();
      this.selectedIndex = 0;
      this.countLabel = new StringBuffer().append("x ").append(this.selectedIndex).toString();
      this.registered = false;
      this.ticker = new NoOpListener();
      this.startTicker();
   }

   public final void setActive(boolean active) {
   }

   private void startTicker() {
      // The registered flag stops the ticker being added twice and lets stopTicker remove it only
      // once.
      if(!this.registered) {
         DisplayManager.addAnimation(this.ticker);
         this.registered = true;
      }

   }

   private void stopTicker() {
      if(this.registered) {
         DisplayManager.removeAnimation(this.ticker);
         this.registered = false;
      }

   }

   public final void showItem(TranslatingGraphics g, boolean selected) {
      super.showItem(g, selected);
      // refresh the tracker at most every 100 ms
      if(System.currentTimeMillis() - this.lastUpdateTime >= 100L) {
         this.tracker.update();
         this.lastUpdateTime = System.currentTimeMillis();
      }

      this.routeList.x = Metrics.marginLarge();
      this.routeList.y = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset();
      this.routeList.paint(g);
      g.getClipX();
      g.getClipY();
      g.getClipWidth();
      g.getClipHeight();
      if(this.tracker.hasRoute) {
         boolean isMoving = false;
         boolean outOfBounds = false;
         // The marker is flagged as moving above the scale step, and separately flagged when the
         // zoom is below maxZoom. Both flags can be set together.
         if(this.tracker.getZoom() > (float)ScreenConstants.getScaleStep()) {
            isMoving = true;
         }

         if(this.tracker.getZoom() < this.tracker.maxZoom) {
            outOfBounds = true;
         }

         OverlayPainter.drawZoomMarker(g, this.indicatorImage, this.iconX, this.iconY, isMoving, outOfBounds);
      }

      this.paintFooter(g);
   }

   private void paintFooter(TranslatingGraphics g) {
      if(this.iconImage != null) {
         // The current colour is saved so it can be restored after the orange footer text.
         int textStartY = g.getColor();
         g.setColor(ScreenConstants.orangeColor);
         // Anchor 17 is HCENTER|TOP and 33 below is HCENTER|BOTTOM, so the icon and label are
         // centred on the screen width.
         g.drawImage(this.iconImage, Settings.screenWidth / 2, LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + this.contentHeight + ScreenConstants.getHeaderGap(), 17);
         g.drawString(this.countLabel, Settings.screenWidth / 2, LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + this.contentHeight + ScreenConstants.getHeaderGap() + (ScreenConstants.getBottomInset() + g.getFont().getHeight()) / 2 + ScreenConstants.getLineHeightSmall(), 33);
         g.setColor(textStartY);
      }

   }

   public final void invalidate() {
   }

   /**
    * callback must be non-null and gets the list's bounds. Call this before setSelectedIndex,
    * since callback starts null.
    */
   public final void setListener(GraphPainter callback) {
      this.callback = callback;
      this.routeList.clear();
      this.routeList.attach(this.callback);
      callback.setBounds(TextLabel.getLeftMargin(), this.routeList.getY(), this.routeList.getWidth(), this.routeList.getHeight());
   }

   public final void setSelectedIndex(int index) {
      this.selectedIndex = index;
      this.countLabel = new StringBuffer().append("x ").append(index).toString();
      this.callback.setMarkerMode(index);
   }

   /**
    * tracker must be set here too; the tracker is stopped before the ticker is removed.
    */
   public final void refresh() {
      super.refresh();
      this.tracker.stop();
      this.stopTicker();
   }

   public final void setVisible(boolean visible) {
      super.setVisible(visible);
   }
}
