package unnamed;

import java.util.Vector;

/**
 * Panel for drawing track data as a graph with selection markers.
 */
public final class GraphPainter implements Drawable {
   private TrackPoint[] points = null;  // track data points
   private int boundLeft;  // left boundary of drawing area
   private int boundRight;  // right boundary of drawing area
   private int boundTop;  // top boundary of drawing area
   private int boundBottom;  // bottom boundary of drawing area
   private int width;  // drawing area width
   private int height;  // drawing area height
   private int baseOffsetX;  // base X offset for bounds
   private int baseOffsetY;  // base Y offset for bounds
   private int offsetX;  // current X offset from bounds
   private int offsetY;  // current Y offset from bounds
   private double cachedBearing = 0;  // cached arrow direction
   private Vector segmentStarts = new Vector();  // indices of the points that start a segment
   public int scaleDistance = 0;  // distance the scale bar stands for
   private int lowThreshold = 0;  // lower display threshold
   private int gridSpacing = (int)ScreenConstants.getGridSpacing();  // grid line spacing
   public int baseColor = 0x4F4F4F;  // grid base color. dark gray
   public int selectedIndex = 0;  // index of selected point
   private double shiftX = 0;  // X translation offset
   private double shiftY = (double)0;  // Y translation offset
   public boolean wholeRoute = true;  // true: the whole route fitted to the area, false: the route centred on the arrow
   public double segmentProgress = 0;  // interpolation factor of the selected segment
   private RaceStatsPanel marker = new RaceStatsPanel();  // position indicator overlay
   private boolean suppressFill = false;  // suppress segment drawing
   private boolean highlightActive = false;  // draw segments in gray
   private int currentColor = 0xDBDBDB;  // current color. 219,219,219

   /** Set the point data and segment start indices for drawing. */
   public final void setPointsAndSegments(TrackPoint[] pointArray, Vector indices) {
     points = pointArray;
     segmentStarts = indices;
   }

   /** Draw the whole route with selection markers and arrow. */
   private void drawWholeRoute(TranslatingGraphics canvas, int drawX, int drawY, int boundWidth, int boundHeight) {
      // Fewer than two points gives no bearing for the arrow, which needs points[1].
      if(points.length < 2) {
        return;
      }
      double startX = 0.0D;
      double startY = 0.0D;
      // The walk starts at the last point, so the first segment it draws has zero length.
      double currentX = drawX + points[points.length - 1].x + shiftX;
      double currentY = drawY + points[points.length - 1].y + shiftY;
      boolean afterResumed = false;
      TrackPoint prevPoint = null;
      suppressFill = false;
      highlightActive = false;
      drawSegmentDots(canvas, UnitFormat.roundToInt(boundLeft + shiftX), UnitFormat.roundToInt(boundTop + shiftY));
      canvas.setColor(14408667);
      currentColor = 14408667;

      // The points are walked from the last to the first, and each segment runs from the previous
      // position to this point. The kind flags of the previously visited point switch fill
      // suppression and the gray highlight on for the current segment.
      for(int i = points.length - 1; i >= 0; --i) {
        if(prevPoint != null) {
          if(prevPoint.kind == 85) {
            suppressFill = true;
          }
          if(prevPoint.kind == 65) {
            highlightActive = true;
          }
        }
        prevPoint = points[i];
        double px = drawX + shiftX + prevPoint.x;
        double py = drawY + shiftY + prevPoint.y;
        // When selectedIndex is 0 the split branch never runs, so the arrow and marker are
        // anchored at point 0 itself.
        if(i == selectedIndex && selectedIndex == 0) {
          startX = px;
          startY = py;
        }
        canvas.setColor(currentColor);
        if(highlightActive && !suppressFill) {
          if(afterResumed) {
            canvas.setColor(9203533);  // 140,140,140
          } else {
            canvas.setColor(6776679);  // 103,103,103
          }
        }
        if(i == selectedIndex - 1) {
          // The segment into the selected point is split at segmentProgress: 0 puts the split on the
          // point, 1 puts it on the previous position. For example, with px 100, currentX 60 and
          // segmentProgress 0.25, deltaX is 10 and ctrlX is 90.
          double deltaX = (px - currentX) * segmentProgress;
          double deltaY = (py - currentY) * segmentProgress;
          double ctrlX = px - deltaX;
          double ctrlY = py - deltaY;
          startX = ctrlX;
          startY = ctrlY;
          if(!suppressFill) {
            OverlayPainter.drawClippedLine(canvas, UnitFormat.roundToInt(currentX), UnitFormat.roundToInt(currentY), UnitFormat.roundToInt(ctrlX), UnitFormat.roundToInt(ctrlY), boundLeft, boundTop, boundRight, boundBottom);
          }
          if(highlightActive) {
            canvas.setColor(9203533);  // 140,140,140
          } else {
            canvas.setColor(16418816);  // 250,128,0
          }
          // From the split onward, later segments keep the orange color as their base color,
          // because currentColor is set here even when the gray color was chosen for drawing.
          currentColor = 16418816;
          currentX = ctrlX;
          currentY = ctrlY;
          px = drawX + shiftX + prevPoint.x;
          // px and py are recomputed from the same point because the branch above reused the names
          // for the split position; the second rectangle runs from that split position to the
          // point itself.
          py = drawY + shiftY + prevPoint.y;
          if(!suppressFill) {
            OverlayPainter.drawClippedLine(canvas, UnitFormat.roundToInt(currentX), UnitFormat.roundToInt(currentY), UnitFormat.roundToInt(px), UnitFormat.roundToInt(py), boundLeft, boundTop, boundRight, boundBottom);
          }
          afterResumed = true;
        } else if(!suppressFill) {
          OverlayPainter.drawClippedLine(canvas, UnitFormat.roundToInt(currentX), UnitFormat.roundToInt(currentY), UnitFormat.roundToInt(px), UnitFormat.roundToInt(py), boundLeft, boundTop, boundRight, boundBottom);
        }
        if(prevPoint.kind == 80) {
          suppressFill = false;
        }
        if(prevPoint.kind != 86 && prevPoint.kind != 65) {
          highlightActive = false;
        }
        currentX = px;
        currentY = py;
      }
      // With selectedIndex 0 the bearing is taken toward point 1, which exists because at least
      // two points are required. Otherwise it comes from the incoming segment. If that segment has
      // zero length, the previous bearing is reused so the arrow keeps its direction.
      double arrowDir = 0.0D;
      if(selectedIndex == 0) {
        arrowDir = TrackPoint.bearingBetween(points[selectedIndex], points[selectedIndex + 1]);
      } else {
        if(points[selectedIndex - 1].x == points[selectedIndex].x && points[selectedIndex - 1].y == points[selectedIndex].y && cachedBearing != 0.0D) {
          arrowDir = cachedBearing;
        } else {
          arrowDir = TrackPoint.bearingBetween(points[selectedIndex - 1], points[selectedIndex]);
        }
      }
      cachedBearing = arrowDir;
      canvas.setColor(16418816);  // 250,128,0
      OverlayPainter.drawArrow(canvas, startX, startY, arrowDir);
      marker.paint(canvas, startX, startY, boundLeft, boundTop, boundWidth, boundHeight);
   }

   /** Draw the route centred on the arrow, with selection markers and arrow. */
   private void drawCenteredRoute(TranslatingGraphics canvas, int drawX, int drawY, int boundWidth, int boundHeight) {
      if(points.length < 2) {
        return;
      }
      // The trend is the part of the incoming segment that is not yet covered, (1 - segmentProgress) of
      // it. It shifts the whole track so the current position sits at the draw origin.
      double trendX = 0.0D;
      double trendY = 0.0D;
      if(selectedIndex > 0) {
        trendX = (points[selectedIndex].x - points[selectedIndex - 1].x) * (1.0D - segmentProgress);
        trendY = (points[selectedIndex].y - points[selectedIndex - 1].y) * (1.0D - segmentProgress);
      }
      canvas.setColor(14408667);  // 219,219,219
      double baseLat = points[selectedIndex].x;
      double baseLong = points[selectedIndex].y;
      double lastPointX = drawX + shiftX;
      double lastPointY = drawY + shiftY;
      double arrowOriginX = 0.0D;
      double arrowOriginY = 0.0D;
      // Markers get the same shift as the track: the selected point moves to the origin, plus the
      // trend.
      drawSegmentDots(canvas, UnitFormat.roundToInt(boundLeft + shiftX - baseLat + trendX), UnitFormat.roundToInt(boundTop + shiftY - baseLong + trendY));
      TrackPoint prevPoint = null;

      int iPrev;
      // The first loop draws the part not yet reached, from the selected point forward, in light
      // gray. The second loop draws the part already passed, backward from selectedIndex - 1, in
      // orange. Each loop starts its first segment at the origin.
      for(iPrev = selectedIndex; iPrev < points.length; ++iPrev) {
        prevPoint = points[iPrev];
        canvas.setColor(14408667);  // 219,219,219
        double ptx = drawX + shiftX + prevPoint.x - baseLat + trendX;
        double pty = drawY + shiftY + prevPoint.y - baseLong + trendY;
        if(prevPoint.kind == 65) {
          canvas.setColor(6776679);  // 103,103,103
        }
        if(prevPoint.kind != 85) {
          OverlayPainter.drawClippedLine(canvas, UnitFormat.roundToInt(lastPointX), UnitFormat.roundToInt(lastPointY), UnitFormat.roundToInt(ptx), UnitFormat.roundToInt(pty), boundLeft, boundTop, boundRight, boundBottom);
        }
        lastPointX = ptx;
        lastPointY = pty;
      }

      canvas.setColor(16418816);  // 250,128,0
      lastPointX = drawX + shiftX;
      lastPointY = drawY + shiftY;

      for(iPrev = selectedIndex - 1; iPrev >= 0; --iPrev) {
        prevPoint = points[iPrev];
        canvas.setColor(16418816);  // 250,128,0
        double ptxF = drawX + shiftX + prevPoint.x - baseLat + trendX;
        double ptyF = drawY + shiftY + prevPoint.y - baseLong + trendY;
        if(prevPoint.kind == 86) {
          canvas.setColor(9203533);  // 140,140,140
        }
        if(prevPoint.kind != 80) {
          OverlayPainter.drawClippedLine(canvas, UnitFormat.roundToInt(lastPointX), UnitFormat.roundToInt(lastPointY), UnitFormat.roundToInt(ptxF), UnitFormat.roundToInt(ptyF), boundLeft, boundTop, boundRight, boundBottom);
        }
        lastPointX = ptxF;
        lastPointY = ptyF;
      }
      double bearing = 0.0D;
      if(selectedIndex == 0) {
        bearing = TrackPoint.bearingBetween(points[selectedIndex], points[selectedIndex + 1]);
      } else {
        if(points[selectedIndex - 1].x == points[selectedIndex].x && points[selectedIndex - 1].y == points[selectedIndex].y && cachedBearing != 0.0D) {
          bearing = cachedBearing;
        } else {
          bearing = TrackPoint.bearingBetween(points[selectedIndex - 1], points[selectedIndex]);
        }
      }
      cachedBearing = bearing;
      canvas.setColor(16418816);  // 250,128,0
      OverlayPainter.drawArrow(canvas, drawX + shiftX, drawY + shiftY, bearing);
      marker.paint(canvas, drawX + shiftX, drawY + shiftY, boundLeft, boundTop, boundWidth, boundHeight);
   }

   /** Set the low threshold. */
   public final void setLowThreshold(double val) {
      lowThreshold = (int)val;
   }

   /** Set the grid spacing; zero is ignored. */
   public final void setGridSpacing(double val) {
      if(val != 0.0D) {
         gridSpacing = (int)val;
      }
   }

   /** Set the X and Y translation offsets. */
   public final void setShift(double valX, double valY) {
      shiftX = valX;
      shiftY = valY;
   }

   /** Set the marker's elapsed time. */
   public final void setMarkerTime(long val) {
      marker.elapsedTime = val;
   }

   /** Set the marker distance. */
   public final void setMarkerDistance(double val) {
      marker.distance = val;
   }

   /** Set the marker speed. */
   public final void setMarkerSpeed(double val) {
      marker.speed = val;
   }

   /** Set the replay speed, which picks the marker's pages. */
   public final void setMarkerReplaySpeed(int val) {
      marker.setReplaySpeed(val);
   }

   /** Set the horizontal offset. */
   public final void setLevel(int val) {
      offsetX = val;
      // The right and bottom bounds follow the offset so the width and height stay fixed.
      boundLeft = baseOffsetX + val;
      boundRight = boundLeft + width;
   }

   /** Set the vertical offset. */
   public final void setMode(int val) {
      offsetY = val;
      boundTop = baseOffsetY + val;
      boundBottom = boundTop + height;
   }

   /** Draw the complete graph to the canvas. */
   public final void draw(TranslatingGraphics canvas) {
      int clipX = canvas.getClipX();
      int clipY = canvas.getClipY();
      int clipW = canvas.getClipWidth();
      int clipH = canvas.getClipHeight();
      // Drawing is clipped to the graph area, and the caller's clip is restored at the end.
      canvas.setClip(boundLeft, boundTop, width, height);
      if(gridSpacing > lowThreshold) {
        OverlayPainter.drawCenteredGrid(canvas, baseColor, boundLeft, boundTop, width, height, gridSpacing);
      }
      OverlayPainter.drawGrid(canvas, 5197647, boundLeft, boundTop, width, height, gridSpacing);
      if(points != null) {
        if(wholeRoute) {
          drawWholeRoute(canvas, boundLeft, boundTop, width, height);
        } else {
          drawCenteredRoute(canvas, boundLeft, boundTop, width, height);
        }
        OverlayPainter.drawScaleBar(canvas, scaleDistance, boundLeft, boundTop, width, height);
      }
      canvas.setClip(clipX, clipY, clipW, clipH);
   }

   /** Set the drawing area bounds. */
   public final void setBounds(int boundX, int boundY, int boundWidth, int boundHeight) {
      // The current offset stays applied, and a later setLevel or setMode lands relative to the
      // new bounds.
      baseOffsetX = boundX;
      baseOffsetY = boundY;
      boundLeft = boundX + offsetX;
      boundTop = boundY + offsetY;
      width = boundWidth;
      height = boundHeight;
      boundRight = boundLeft + width;
      boundBottom = boundTop + height;
   }

   /** Always returns false. */
   public final boolean isEnabled() {
      return false;
   }

   /** Draw a dot at each segment start on the track. */
   private void drawSegmentDots(TranslatingGraphics canvas, int offsetX, int offsetY) {
      int index = 0;
      canvas.setColor(16418816);  // 250,128,0
      // The forward scan assumes segmentStarts is in ascending order, and it stops at the first
      // index past the selected point. The backward scan draws the rest, down to element 0.
      while(index < segmentStarts.size() && ((Integer)segmentStarts.elementAt(index)).intValue() <= selectedIndex) {
         OverlayPainter.drawDot(canvas, UnitFormat.roundToInt(offsetX + points[((Integer)segmentStarts.elementAt(index)).intValue()].x), UnitFormat.roundToInt(offsetY + points[((Integer)segmentStarts.elementAt(index)).intValue()].y), canvas.getColor());
         ++index;
      }
      index = segmentStarts.size() - 1;
      canvas.setColor(14408667);  // 219,219,219
      while(index >= 0 && ((Integer)segmentStarts.elementAt(index)).intValue() > selectedIndex) {
         OverlayPainter.drawDot(canvas, UnitFormat.roundToInt(offsetX + points[((Integer)segmentStarts.elementAt(index)).intValue()].x), UnitFormat.roundToInt(offsetY + points[((Integer)segmentStarts.elementAt(index)).intValue()].y), canvas.getColor());
         --index;
      }
   }
}
