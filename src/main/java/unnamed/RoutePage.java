/*
 * Builds a route page. The constructor loads the zoom and player icons, sizes routeBox from the
 * panel less its margins and insets, places the zoom marker to the right of the box, and starts
 * the ticker. paintLayer throttles session updates, positions and paints routeBox, draws the zoom
 * marker when session.hasRoute, and then the footer. session is dereferenced on every paint, so it
 * is set before the page is painted.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Page that paints the route box, a zoom marker when the session has a route, and a footer icon
 * with the replay speed label. It registers a ticker animation at construction and removes it in dropLayer, when the page leaves.
 */
public final class RoutePage extends Component {

   private GraphPainter graph = null;
   public WorkoutSession session = null;

   /**
    * Starting at 0 means the first paint always updates the session, since the elapsed time is at
    * least 100.
    */
   private long lastUpdateTime = 0;

   private TextLabel routeBox;
   private Image zoomImage;
   private final int contentWidth;
   private final int contentHeight;
   private Image playerImage;
   private final int zoomX;
   private final int zoomY;
   private String routeTitle;
   private static Font labelFont;
   public final int routeWidth;
   public final int routeHeight;
   private int replaySpeed;
   private String speedLabel;
   /**
    * This flag makes startTicker and stopTicker idempotent, so the ticker is never added twice or
    * removed when absent.
    */
   private boolean registered;
   private NoOpListener ticker;

   public RoutePage() {
      super(Localizer.getMessage("TNR_RP_TITLE_TXT"));

      // labelFont is static and reassigned by every construction.
      labelFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

      routeTitle = Localizer.getMessage("TNR_RP_ROUTE_TXT");
      labelFont.stringWidth(routeTitle);

      // If an icon fails to load, the stack trace is printed and that image stays null.
      // paintFooter skips the whole footer when playerImage is null.
      try {
         zoomImage = Image.createImage(getClass().getResourceAsStream(ScreenConstants.getZoomPlayerIconPath()));
         playerImage = Image.createImage(getClass().getResourceAsStream(ScreenConstants.getNavPlayerIconPath()));
      } catch (IOException ex) {
         ex.printStackTrace();
      }

      // On a 320-high screen both margins are 6, so the box is panelWidth - 12 wide.
      this.contentWidth = ScreenConstants.panelWidth - Metrics.marginLarge() - Metrics.marginMedium();
      this.contentHeight = ScreenConstants.panelHeight - ScreenConstants.getTopInset() - ScreenConstants.getHeaderGap() - ScreenConstants.getFooterGap() - ScreenConstants.getBottomInset();
      this.zoomX = Metrics.marginLarge() + this.contentWidth + ScreenConstants.getRightInset();
      // The marker sits below the title row and top inset, half of (contentHeight + 18) lower. For
      // example, contentHeight 100 adds 59.
      this.zoomY = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + (this.contentHeight + 18) / 2;
      // The box starts at 0,0, because paintLayer sets its position on every paint.
      this.routeBox = new TextLabel(0, 0, this.contentWidth, this.contentHeight, 2, Localizer.getMessage("TNR_RP_ROUTE_TXT"));
      this.routeWidth = this.routeBox.getWidth();
      this.routeHeight = this.routeBox.getHeight();
      this.replaySpeed = 0;
      // The label starts as "x 0" and is rebuilt by setReplaySpeed.
      this.speedLabel = new StringBuffer().append("x ").append(this.replaySpeed).toString();
      this.registered = false;
      this.ticker = new NoOpListener();
      this.startTicker();
   }

   public final void setActive(boolean active) {
   }

   private void startTicker() {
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

   public final void paintLayer(TranslatingGraphics g, boolean selected) {
      super.paintLayer(g, selected);
      // update the session at most every 100 ms
      if(System.currentTimeMillis() - this.lastUpdateTime >= 100L) {
         this.session.update();
         this.lastUpdateTime = System.currentTimeMillis();
      }

      // The box sits at the large margin from the left and just below the title row plus top
      // inset.
      this.routeBox.x = Metrics.marginLarge();
      this.routeBox.y = LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset();
      this.routeBox.paint(g);
      g.getClipX();
      g.getClipY();
      g.getClipWidth();
      g.getClipHeight();
      if(this.session.hasRoute) {
         boolean plusLit = false;
         boolean minusLit = false;
         // The plus is lit above getScaleMin, and separately the minus when the zoom is below
         // maxZoom. Both can be lit together.
         if(this.session.getZoom() > (float)ScreenConstants.getScaleMin()) {
            plusLit = true;
         }

         if(this.session.getZoom() < this.session.maxZoom) {
            minusLit = true;
         }

         OverlayPainter.drawZoomMarker(g, this.zoomImage, this.zoomX, this.zoomY, plusLit, minusLit);
      }

      this.paintFooter(g);
   }

   private void paintFooter(TranslatingGraphics g) {
      if(this.playerImage != null) {
         // The colour is saved and restored so the orange footer does not leak into later drawing.
         int savedColor = g.getColor();
         g.setColor(ScreenConstants.orangeColor);
         // Anchor 17 is TOP|HCENTER. The icon is centred on the screen, one header gap below the
         // route box.
         g.drawImage(this.playerImage, Settings.screenWidth / 2, LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + this.contentHeight + ScreenConstants.getHeaderGap(), 17);
         // Anchor 33 is BOTTOM|HCENTER. The label's bottom lies half of (bottom inset + font
         // height) below the icon's top, plus the speed text shift.
         g.drawString(this.speedLabel, Settings.screenWidth / 2, LayoutMetrics.getRowHeight() + ScreenConstants.getTopInset() + this.contentHeight + ScreenConstants.getHeaderGap() + (ScreenConstants.getBottomInset() + g.getFont().getHeight()) / 2 + ScreenConstants.getSpeedTextShift(), 33);
         g.setColor(savedColor);
      }

   }

   public final void invalidate() {
   }

   /**
    * graph must be non-null and gets the route box's bounds. Call this before setReplaySpeed,
    * since graph starts null.
    */
   public final void setGraph(GraphPainter graph) {
      this.graph = graph;
      this.routeBox.clear();
      this.routeBox.attach(this.graph);
      // The bounds use TextLabel's left margin as x, with the box's own y, width and height.
      graph.setBounds(TextLabel.getLeftMargin(), this.routeBox.getY(), this.routeBox.getWidth(), this.routeBox.getHeight());
   }

   public final void setReplaySpeed(int speed) {
      this.replaySpeed = speed;
      this.speedLabel = new StringBuffer().append("x ").append(speed).toString();
      // The marker's speed is forwarded to graph, so graph must already be set.
      this.graph.setMarkerReplaySpeed(speed);
   }

   /**
    * session must be set here too; the session is stopped before the ticker is removed.
    */
   public final void dropLayer() {
      super.dropLayer();
      this.session.stop();
      this.stopTicker();
   }

   public final void setAtRest(boolean visible) {
      super.setAtRest(visible);
   }
}
