/*
 * Draws a small framed stats box beside a moving point, showing elapsed time, distance or speed.
 * The constructor builds one framed label image per page from localized label text. Each paint
 * call first moves the box to a corner around the point that fits the given area. It then draws
 * either the time page alone or a page that rotates every three seconds. Callers set the public
 * elapsedTime, distance and speed fields, which are read at paint time, and setReplaySpeed
 * switches between the fixed and rotating modes.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class RaceStatsPanel
{
  /**
   * Page shown in rotating mode: 0 is time, 1 is distance and 2 is speed.
   */
  private byte pageIndex;
  /**
   * 0 keeps the time page fixed and 1 rotates the pages; only these two values are ever assigned
   * here, and any other value would draw nothing.
   */
  private byte displayMode;
  /**
   * Stays 0 until a first fitting corner is found, then holds 1 for above-left, 2 for above-right,
   * 3 for below-right or 4 for below-left of the tracked point.
   */
  private byte corner;
  private double panelX;
  private double panelY;
  public long elapsedTime;
  public double distance;
  public double speed;
  private Image timeLabelImage;
  private Image distanceLabelImage;
  private Image speedLabelImage;
  private Font labelFont;
  private String timeLabel;
  private String distanceLabel;
  private String speedLabel;
  private long lastSwitchTime;

  public RaceStatsPanel()
  {
    // The shared static shadow color must be assigned before the three framed images are built
    // below, because they take ScreenConstants.shadowColor as an argument; on touch screens this
    // also changes the value every other reader of that field sees.
    if (Settings.touchScreen)
      ScreenConstants.shadowColor = -12632257;
    this.displayMode = 1;
    this.pageIndex = 0;
    this.elapsedTime = 0L;
    // In MIDP, Font.getFont(64, 0, 8) gives a small, plain, proportional font; its string widths
    // size each label's frame.
    this.labelFont = Font.getFont(64, 0, 8);
    this.timeLabel = Localizer.getMessage("TNR_GUI_RP_TIME_TXT");
    this.distanceLabel = Localizer.getMessage("TNR_GUI_RP_DISTANCE_TXT");
    this.speedLabel = Localizer.getMessage("TNR_GUI_RP_SPEED_TXT");
    int timeWidth = this.labelFont.stringWidth(this.timeLabel);
    int distanceWidth = this.labelFont.stringWidth(this.distanceLabel);
    int speedWidth = this.labelFont.stringWidth(this.speedLabel);
    this.timeLabelImage = ShadowImages.createFramedImage(ScreenConstants.getStatsWidth(), ScreenConstants.getStatsHeight(), LayoutMetrics.getBorderWidth(), ScreenConstants.shadowColor, ScreenConstants.getStatsFrameTop(), timeWidth);
    this.distanceLabelImage = ShadowImages.createFramedImage(ScreenConstants.getStatsWidth(), ScreenConstants.getStatsHeight(), LayoutMetrics.getBorderWidth(), ScreenConstants.shadowColor, ScreenConstants.getStatsFrameTop(), distanceWidth);
    this.speedLabelImage = ShadowImages.createFramedImage(ScreenConstants.getStatsWidth(), ScreenConstants.getStatsHeight(), LayoutMetrics.getBorderWidth(), ScreenConstants.shadowColor, ScreenConstants.getStatsFrameTop(), speedWidth);
    // Because the timer starts at zero, the first rotating-mode paint finds three seconds already
    // elapsed and advances straight to the distance page, unless setReplaySpeed has reset the
    // timer first.
    this.lastSwitchTime = 0L;
    this.corner = 0;
    this.panelX = 0.0D;
    this.panelY = 0.0D;
  }

  public final void paint(TranslatingGraphics g, double x, double y, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    // The position is updated before drawing, so the box follows the point every frame.
    updatePosition(x, y, areaX, areaY, areaWidth, areaHeight);
    // The page painters leave white set, so the caller's color is restored at the end.
    int savedColor = g.getColor();
    if (this.displayMode == 0)
    {
      drawTimePage(g, this.panelX, this.panelY);
    }
    else
    {
      if (this.displayMode == 1)
      {
        // cycle through the pages every three seconds
        if (System.currentTimeMillis() - this.lastSwitchTime >= 3000L)
        {
          this.lastSwitchTime = System.currentTimeMillis();
          // The page wraps from 0 to 1 to 2 and back to 0.
          this.pageIndex += 1;
          if (this.pageIndex > 2)
            this.pageIndex = 0;
        }
        if (this.pageIndex == 0)
          drawTimePage(g, this.panelX, this.panelY);
        else if (this.pageIndex == 1)
          drawDistancePage(g, this.panelX, this.panelY);
        else if (this.pageIndex == 2)
          drawSpeedPage(g, this.panelX, this.panelY);
      }
    }

    g.setColor(savedColor);
  }

  // Places the panel at a corner around (x, y) where it still fits inside the area
  private void updatePosition(double x, double y, int areaX, int areaY, int areaWidth, int areaHeight)
  {
    // Each flag is 1 when the box, plus its gap and margin, fits on that side of (x, y) inside the
    // area; the right side uses its own margin from getStatsRoomRight.
    int fitsLeft = 1;
    int fitsAbove = 1;
    int fitsRight = 1;
    int fitsBelow = 1;
    // For example, with x 50, areaX 0, a gap of 4, a width of 40 and a margin of 8, the space is
    // 46 against the 48 needed, so fitsLeft becomes 0.
    if (x - areaX - ScreenConstants.getStatsGapX() < ScreenConstants.getStatsWidth() + ScreenConstants.getStatsRoom())
      fitsLeft = 0;
    if (y - areaY - ScreenConstants.getStatsGapY() < ScreenConstants.getStatsHeight() + ScreenConstants.getStatsRoom())
      fitsAbove = 0;
    if (areaX + areaWidth - x - ScreenConstants.getStatsGapX() < ScreenConstants.getStatsWidth() + ScreenConstants.getStatsRoomRight())
      fitsRight = 0;
    if (areaY + areaHeight - y - ScreenConstants.getStatsGapY() < ScreenConstants.getStatsHeight() + ScreenConstants.getStatsRoom())
      fitsBelow = 0;
    // The current corner is kept while it still fits. When one side fails, only that axis flips,
    // so the box does not jump back to a preferred corner each frame. From corner 0 it tries
    // corners 1, 2, 3 and 4 in that order, and if none fits it stays unplaced with its position
    // unchanged.
    switch (this.corner)
    {
    case 0:
      if ((fitsLeft != 0) && (fitsAbove != 0))
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 1;
      }
      else if ((fitsRight != 0) && (fitsAbove != 0))
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 2;
      }
      else if ((fitsRight != 0) && (fitsBelow != 0))
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 3;
      }
      else if ((fitsLeft != 0) && (fitsBelow != 0))
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 4;
      }
      break;
    case 1:
      if ((fitsLeft == 0) && (fitsAbove == 0))
      {
        // Neither the left nor the above side fits, so both axes flip to below-right without
        // checking that this side fits.
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 3;
      }
      else if (fitsLeft == 0)
      {
        // Only panelX is reassigned here; panelY keeps its value from the previous call, and the
        // same holds for the other single-axis flips below.
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.corner = 2;
      }
      else if (fitsAbove == 0)
      {
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 4;
      }
      else
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
      }
      break;
    case 2:
      if ((fitsRight == 0) && (fitsAbove == 0))
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 4;
      }
      else if (fitsRight == 0)
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.corner = 1;
      }
      else if (fitsAbove == 0)
      {
        this.panelY = (y + ScreenConstants.getStatsGapY());
        this.corner = 3;
      }
      else
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
      }
      break;
    case 3:
      if ((fitsRight == 0) && (fitsBelow == 0))
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 1;
      }
      else if (fitsRight == 0)
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.corner = 4;
      }
      else if (fitsBelow == 0)
      {
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 2;
      }
      else
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
      }
      break;
    case 4:
      if ((fitsLeft == 0) && (fitsBelow == 0))
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 2;
      }
      else if (fitsLeft == 0)
      {
        this.panelX = (x + ScreenConstants.getStatsGapX());
        this.corner = 3;
      }
      else if (fitsBelow == 0)
      {
        this.panelY = (y - ScreenConstants.getStatsHeight() - ScreenConstants.getStatsGapY());
        this.corner = 1;
      }
      else
      {
        this.panelX = (x - ScreenConstants.getStatsWidth() - ScreenConstants.getStatsGapX());
        this.panelY = (y + ScreenConstants.getStatsGapY());
      }
      break;
    }
  }

  private void drawTimePage(TranslatingGraphics g, double x, double y)
  {
    g.setColor(ScreenConstants.orangeColor);
    g.setFont(this.labelFont);
    // Anchor 0 draws the frame from its top-left corner. The label uses anchor 36 (LEFT|BOTTOM) 12
    // pixels in, and the value uses 33 (HCENTER|BOTTOM), centered on its column.
    g.drawImage(this.timeLabelImage, UnitFormat.roundToInt(x), UnitFormat.roundToInt(y), 0);
    g.drawString(this.timeLabel, UnitFormat.roundToInt(x + 12.0D), UnitFormat.roundToInt(y + ScreenConstants.getStatsLabelBottom()), 36);
    g.setColor(ScreenConstants.whiteColor);
    g.drawString(new StringBuffer().append("").append(UnitFormat.formatTime(this.elapsedTime)).toString(), UnitFormat.roundToInt(x + ScreenConstants.getTimeValueX()), UnitFormat.roundToInt(y + ScreenConstants.getValueBottom()), 33);
  }

  private void drawDistancePage(TranslatingGraphics g, double x, double y)
  {
    g.setColor(ScreenConstants.orangeColor);
    g.setFont(this.labelFont);
    g.drawImage(this.distanceLabelImage, UnitFormat.roundToInt(x), UnitFormat.roundToInt(y), 0);
    g.drawString(this.distanceLabel, UnitFormat.roundToInt(x + 12.0D), UnitFormat.roundToInt(y + ScreenConstants.getStatsLabelBottom()), 36);
    g.setColor(ScreenConstants.whiteColor);
    // The result of hasWholeUnits picks formatDistance's second argument: 2 when it is true and 0
    // otherwise.
    if (UnitFormat.hasWholeUnits(this.distance))
      g.drawString(new StringBuffer().append("").append(UnitFormat.formatDistance(this.distance, 2, true)).toString(), UnitFormat.roundToInt(x + ScreenConstants.getDistanceValueX()), UnitFormat.roundToInt(y + ScreenConstants.getValueBottom()), 33);
    else
    	g.drawString(new StringBuffer().append("").append(UnitFormat.formatDistance(this.distance, 0, true)).toString(), UnitFormat.roundToInt(x + ScreenConstants.getDistanceValueX()), UnitFormat.roundToInt(y + ScreenConstants.getValueBottom()), 33);
  }

  private void drawSpeedPage(TranslatingGraphics g, double x, double y)
  {
    g.setColor(ScreenConstants.orangeColor);
    g.setFont(this.labelFont);
    g.drawImage(this.speedLabelImage, UnitFormat.roundToInt(x), UnitFormat.roundToInt(y), 0);
    g.drawString(this.speedLabel, UnitFormat.roundToInt(x + 12.0D), UnitFormat.roundToInt(y + ScreenConstants.getStatsLabelBottom()), 36);
    g.setColor(ScreenConstants.whiteColor);
    g.drawString(new StringBuffer().append("").append(UnitFormat.formatSpeed(this.speed, 1)).toString(), UnitFormat.roundToInt(x + ScreenConstants.getSpeedValueX()), UnitFormat.roundToInt(y + ScreenConstants.getValueBottom()), 33);
  }

  /**
   * A replay speed outside -1..1 fixes the panel to the time page; any other value restarts
   * rotation at the time page with a fresh three-second timer.
   */
  public final void setReplaySpeed(int speed)
  {
    if ((speed < -1) || (speed > 1))
    {
      // Returning here leaves pageIndex and the timer as they are; both are reset only when the
      // speed comes back into range.
      this.displayMode = 0;
      return;
    }
    this.lastSwitchTime = System.currentTimeMillis();
    this.displayMode = 1;
    this.pageIndex = 0;
  }
}
