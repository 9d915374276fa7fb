/*
 * Loads one stored track through a RouteMapper sized to the padded box, and keeps the screen
 * points, segment-start indices, path offsets and zoom it returns. Each draw paints a grid, then
 * the route, then a scale bar. The route is walked from its last point to its first, and point
 * kinds switch its segments between hidden, highlighted and normal colors. Dots mark each segment
 * start. setLevel and setMode shift the whole overlay away from its base position.
 */
package unnamed;

import java.util.Vector;

/**
 * Draws the route of one recorded track, with its segment-start dots, over a grid and scale bar at a
 * movable screen position.
 */
public final class RouteOverlay implements Drawable {

   /**
    * Shift added to posX and posY on every draw, set through setLevel and setMode.
    */
   private int offsetX;
   private int offsetY;
   private int posX;
   private int posY;

   private TrackPoint[] points;
   /**
    * Integer indices into points, one per segment start, each drawn as a dot.
    */
   private Vector segmentStarts;
   private int[] offsets;
   private int scaleDistance;
   private int width;
   private int height;
   private boolean suppressSegments;
   private boolean highlightNext;


   public RouteOverlay(int slot, int id, int clipStart, int px, int py, int w, int h, int pointCount) {
      posX = px;
      posY = py;
      width = w;
      height = h;
      offsetX = 0;
      offsetY = 0;
      // The mapper's area leaves out the padding on both sides plus one pixel, and the padding
      // added to offsets below places the path inside that border.
      RouteMapper mapper = new RouteMapper(w - 1 - 2 * ScreenConstants.getPadding(), h - 1 - 2 * ScreenConstants.getPadding(), pointCount);

      mapper.loadTrack(slot, id, clipStart);
      points = mapper.buildPoints();
      segmentStarts = mapper.segmentStarts;
      offsets = mapper.getOffsets();
      offsets[0] += ScreenConstants.getPadding();
      offsets[1] += ScreenConstants.getPadding();
      scaleDistance = mapper.getCurrentZoom();

      suppressSegments = false;
      highlightNext = false;
   }


   private void drawPath(TranslatingGraphics g, TrackPoint[] pathPoints, int x, int y, int pathColor) {
      if (pathPoints.length < 2) {
         return;
      }

      // Starting at the last point makes the first pass draw a zero-length segment from that point
      // to itself, so with three points only p2 to p1 and p1 to p0 have length.
      double prevX = x + pathPoints[pathPoints.length - 1].x;
      double prevY = y + pathPoints[pathPoints.length - 1].y;

      TrackPoint point = null;

      // Dots are drawn before any segment, so lines paint over them.
      drawDots(g, UnitFormat.roundToInt(x), UnitFormat.roundToInt(y));

      suppressSegments = false;
      highlightNext = false;

      for (int i = pathPoints.length - 1; i >= 0; i--) {
         // Kinds are read from the previously visited point, so a point's kind governs the segment
         // that leaves it toward lower indices.
         if (point != null) {
            if (point.kind == 85) {
               // Kind 85 hides segments until a point of kind 80 or the end of this render.
               suppressSegments = true;
            }
            if (point.kind == 65) {
               highlightNext = true;
            }
         }

         point = pathPoints[i];
         double currentX = x + point.x;
         double currentY = y + point.y;

         g.setColor(pathColor);

         if (highlightNext && !suppressSegments) {
            g.setColor(0x676767);
         }


         if (!suppressSegments) {
            OverlayPainter.drawThickLine(g, UnitFormat.roundToInt(prevX), UnitFormat.roundToInt(prevY),
                  UnitFormat.roundToInt(currentX), UnitFormat.roundToInt(currentY));
         }

         prevX = currentX;
         prevY = currentY;
         if (point.kind == 80) {
            suppressSegments = false;
         }
         // Highlighting lasts through points of kind 86 or 65 and ends at the first point of any
         // other kind.
         if (point.kind != 86 && point.kind != 65) {
            highlightNext = false;
         }
      }
   }


   public void setLevel(int x) {
      offsetX = x;
   }

   public void setMode(int y) {
      offsetY = y;
   }

   public void draw(TranslatingGraphics g) {
      int tlx = posX + offsetX;
      int tly = posY + offsetY;
      int pathOffsetX = posX + offsetX + offsets[0];
      int pathOffsetY = posY + offsetY + offsets[1];

      OverlayPainter.drawGrid(g, 0x4F4F4F, tlx, tly, width, height, (int) ScreenConstants.getGridSpacing());
      drawPath(g, points, pathOffsetX, pathOffsetY, 0xDBDBDB);

      OverlayPainter.drawScaleBar(g, scaleDistance, posX + offsetX, posY + offsetY, width, height);
   }


   public boolean isEnabled() {
      return false;
   }

   private void drawDots(TranslatingGraphics g, int x, int y) {
      g.setColor(0xDBDBDB);
      int i = 0;
      for (; i < segmentStarts.size(); i++) {
         OverlayPainter.drawDot(g, UnitFormat.roundToInt(x + (points[((Integer) segmentStarts.elementAt(i)).intValue()]).x),
               UnitFormat.roundToInt(y + (points[((Integer) segmentStarts.elementAt(i)).intValue()]).y), g.getColor());
      }
   }
}
