/*
 * Draws the title bar: a cached shadowed background, an icon when the screen is "Tracker", the
 * current screen name, and at the right a GPS indicator whose arc and text follow gpsState's fix
 * and average accuracy. render is the entry point, and its first call registers a listener on
 * gpsState that repaints through LayerManager. Images, the unit label and a 10-char text buffer
 * are static and are loaded or filled lazily, so every call shares them.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

 public final class Hud
 {
     /**
      * Created once by render; when it is non-null it is registered with gpsState.
      */
     private static GestureListener listener;
     /**
      * Holds the title to show; when it is null, neither the name nor the icon is drawn.
      */
     public static String currentScreen;
     public static ConnectionListener gpsState;
     private static Image trackerIcon;
     private static final Font smallFont;
     private static Image gpsMask;
     private static Image gpsCircle;
     private static Image gpsCircleShadow;
     private static Image titleBackground;
     /**
      * Cached after the first draw, so a later change of distance unit appears only after this is
      * set back to null.
      */
     public static String unitLabel;
     /**
      * Filled by drawGpsStatus with "±", a space, up to three digits and the unit label; with
      * three digits the label can use at most 5 of the 10 chars.
      */
     private static final char[] textBuffer;
    
     static
     {
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
         gpsMask = null;
         gpsCircle = null;
         gpsCircleShadow = null;
         titleBackground = null;
 
         unitLabel = null;
 
         textBuffer = new char[10];
     }
 
     /**
      * The first call registers a listener on gpsState, so gpsState must be set by then. Every
      * event except onFix calls LayerManager.shutdown.
      */
     public static void render(final TranslatingGraphics graphics)
     {
         if (Hud.listener == null)
         {
             // Each callback except onFix requests a repaint, so source, fix and accuracy events
             // redraw the bar but plain fixes do not.
             Hud.listener = new GestureListener() {
                 @Override
                 public void onSourceStarted(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onSourceStopped(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onFix(final LocationFix source, final FixSource e) {
                }
                 
                 @Override
                 public void onAccuracyGood(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onAccuracyPoor(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onFixLost(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onFixAcquired(final FixSource e) {
                     LayerManager.repaint();
                 }
                 
                 @Override
                 public void onAccuracyChanged(final FixSource e) {
                     LayerManager.repaint();
                 }
             };
             Hud.gpsState.addListener(Hud.listener);
         }
         // Stays 0 unless the tracker icon is drawn, so by default the name starts at the small
         // margin.
         short textOffset = 0;
         graphics.setClip(0, 0, Settings.screenWidth, Settings.screenHeight);
         // Built once, from the screen width at the first render.
         if (Hud.titleBackground == null)
         {
            Hud.titleBackground = ShadowImages.createShadowedImage(Settings.screenWidth + LayoutMetrics.getBorderWidth() + 5, LayoutMetrics.getRowHeight() + 3, 3, LayoutMetrics.overlayColor);
         }
        // Anchor 20 is TOP|LEFT; the image starts 3 pixels left of the edge.
        graphics.drawImage(Hud.titleBackground, -3, 0, 20);
         graphics.setFont(LayoutMetrics.font);
         // 16747008 is 0xFF8C00, the same orange as the accuracy arc.
         graphics.setColor(16747008);
         if (Hud.currentScreen != null)
         {
             String screen = Hud.currentScreen;
             // == compares references, so the match succeeds only for the same string instance as
             // the "Tracker" literal.
             if (screen == "Tracker")
             {
                if (Hud.trackerIcon == null)
                {
                  // A load failure is printed and leaves the icon null, and then no icon is drawn.
                  try
                   {
						if(Settings.isHeight320())
							Hud.trackerIcon = Image.createImage("/r240x320/Tracker_icon_240_320.png");
						else
							Hud.trackerIcon = Image.createImage("/r176x220/Tracker_icon_176_220.png");
	                }
                    catch (IOException ex2)
                     {
                         ex2.printStackTrace();
                     }
                }
                // With a 20-pixel-wide icon the name shifts by 2 + 20 + 2 = 24 pixels.
                if (trackerIcon != null)
                {
                 // the icon starts 2 pixels in and is followed by a 2 pixel gap
                 textOffset = (short) (drawTrackerIcon(graphics, (short) 2) + 2);
             }
            }
         }
         drawScreenName(graphics, textOffset);
         drawGpsStatus(graphics);
    }
     
     private static short drawTrackerIcon(final TranslatingGraphics graphics, final short newTextOffset)
    {
         short textOffset = newTextOffset;
        if (Hud.trackerIcon != null)
         {
             // The returned offset is the start offset plus the icon width; the icon is centred
             // vertically in the row.
             textOffset += (short)Hud.trackerIcon.getWidth();
             final int iconX = LayoutMetrics.getMarginSmall() / 2;
             final int iconY = (LayoutMetrics.getRowHeight() - Hud.trackerIcon.getHeight()) / 2;
            graphics.drawImage(Hud.trackerIcon, iconX, iconY, 20);
        }
         return textOffset;
    }
     
     private static void drawScreenName(final TranslatingGraphics graphics, final int textOffset)
    {
         if (Hud.currentScreen != null)
         {
            graphics.drawString(Hud.currentScreen, LayoutMetrics.getMarginSmall() + textOffset, LayoutMetrics.getTextOffsetY(), 20);
         }
     }
     
     private static void drawGpsStatus(final TranslatingGraphics graphics)
     {
         
         // All three GPS images are loaded together on the first call, from the resolution
         // directory.
         if (Hud.gpsCircle == null) {
            try 
            { 
                 Hud.gpsCircle = Image.createImage(String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("GPS_circle.png")));
                Hud.gpsCircleShadow = Image.createImage(String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("GPS_circle_shadow.png")));
                 Hud.gpsMask = Image.createImage(String.valueOf(new StringBuffer().append(Settings.getResolutionDir()).append("GPS_Mask.png")));
             }
             catch (IOException ex)
             {
                 ex.printStackTrace();
             }
         }
        final int gpsMaskX = Settings.screenWidth - Hud.gpsMask.getWidth();
         // The mask behind the indicator is drawn only on non-touch devices.
         if(!Settings.touchScreen)
         graphics.drawImage(Hud.gpsMask, gpsMaskX, -2, 20);
         // Accuracy thresholds. The index counts how many thresholds are reached, capped at 7.
         // The orange arc then spans 45 degrees per step less a full turn; for example an accuracy
         // of 70 gives index 3 and an arc of -225 degrees.
         final int[] limits = { 17, 33, 67, 100, 150, 200, 267, 333 };
        final int gpsX = Settings.screenWidth - LayoutMetrics.getGapSmall() - LayoutMetrics.getFixedOffset();
         final byte gpsY = LayoutMetrics.getGapMedium();
         if (Hud.gpsState.hasFix())
         {
             int accuracy = Hud.gpsState.getAverageAccuracy();
             int index = 0;
            // The loop stops at index 7, so limits[7] is never compared.
            while (accuracy >= limits[index]) {
                 ++index;
                 if (index == 7) {
                     break;
                 }
            }
             graphics.setColor(16777215);
            graphics.fillArc(gpsX, gpsY, LayoutMetrics.getFixedOffset() - 1, LayoutMetrics.getFixedOffset() - 1, 0, 360);
             if (Hud.gpsState.isAccurate())
             {
                 graphics.setColor(16747008);
                // The arc starts at 90 degrees, and a negative angle sweeps clockwise, so index 0
                // fills the whole disc and index 7 fills 45 degrees. Without isAccurate only the
                // white disc shows.
                graphics.fillArc(gpsX + 1, gpsY + 1, LayoutMetrics.getFixedOffset() - 3, LayoutMetrics.getFixedOffset() - 3, 90, 45 * index - 360);
            }
             graphics.drawImage(Hud.gpsCircle, gpsX, gpsY, 20);
        }
        else
        {
             graphics.drawImage(Hud.gpsCircleShadow, gpsX, gpsY, 20);
         }
         final int unitX = gpsX - LayoutMetrics.getLineGap();
         final int unitY = gpsY + (LayoutMetrics.getFixedOffset() - Hud.smallFont.getHeight()) / 2;
         // pos holds the index of the last char written; '±' and the space take slots 0 and 1.
         int pos = -1;
         double accuracy = 0.0;
         final char[] textBuffer = Hud.textBuffer;
         ++pos;
         textBuffer[0] = '\u00b1';
         textBuffer[++pos] = ' ';
        // Accuracies of 200 or more, no fix, or a fix not yet accurate all show "--".
        if (Hud.gpsState.hasFix() && Hud.gpsState.isAccurate() && Hud.gpsState.getAverageAccuracy() < 200)
         {
             // distanceUnit 0 shows meters; any other value converts to feet.
             if (UserSettings.getInstance().distanceUnit == 0)
            {
                 accuracy = Hud.gpsState.getAverageAccuracy();
            }
             else
            {
                 accuracy = UnitFormat.metersToFeet(Hud.gpsState.getAverageAccuracy());
             }
            if (accuracy > 999.0)
             {
                 accuracy = 999.0;
            }
             if (accuracy < 0.0)
             {
                 accuracy = 0.0;
            }
             // Digits are written as 48 plus the digit, which gives ASCII '0'..'9', with leading
             // zeros dropped. For 45.7 the tens branch writes "45", so the text reads "± 45"
             // followed by the label.
             if ((int)(accuracy / 100.0) != 0)
             {
                textBuffer[++pos] = (char)(48.0 + (int)(accuracy / 100.0));
                 textBuffer[++pos] = (char)(48.0 + (int)(accuracy % 100.0 / 10.0));
                textBuffer[++pos] = (char)(48.0 + (int)(accuracy % 10.0));
            }
            else if ((int)(accuracy / 10.0) != 0)
            {
                textBuffer[++pos] = (char)(48.0 + (int)(accuracy / 10.0));
                 textBuffer[++pos] = (char)(48.0 + (int)(accuracy % 10.0));
            }
             else
             {
                 textBuffer[++pos] = (char)(48.0 + (int)(accuracy % 10.0));
             }
        }
         else
         {
            textBuffer[++pos] = '-';
             textBuffer[++pos] = '-';
         }
         if (Hud.unitLabel == null)
         {
            if (UserSettings.getInstance().distanceUnit == 0)
             {
                 Hud.unitLabel = Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");
            }
             else
            {
                 Hud.unitLabel = Localizer.getMessage("TNR_UNIT_FEET_SHORT_TXT");
             }
         }
         for (int i = 0; i != Hud.unitLabel.length(); ++i)
         {
             Hud.textBuffer[++pos] = Hud.unitLabel.charAt(i);
        }
         graphics.setFont(Hud.smallFont);
        graphics.setColor(16777215);
         // Anchor 24 is TOP|RIGHT, so the text ends at unitX, left of the circle; pos + 1 is the
         // count of chars written.
         graphics.drawChars(Hud.textBuffer, 0, pos + 1, unitX, unitY + 1, 24);
     }
 }
