/*
 * Builds a scrolling list of result rows with localized labels: distance, time, speed and pace,
 * plus calories when calorie counting is set to 1. The list fills its values from the session
 * summary each time it is shown. The constructor fixes the row count and layout. onShow then
 * formats each summary value into digit characters plus a unit string and writes them into the
 * matching row. When a time or pace value equals Double.MAX_VALUE, a placeholder is shown instead.
 */
package unnamed;

public final class SummaryScreen extends ItemList {
   public SummaryScreen() {
      super(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"), 0);
      count = 0;
      // Sized for the largest case; count ends at 4 or 5, and only the first count keys are used.
      String[] labelKeys = new String[5];
      labelKeys[count++] = "TNR_HI_RESULT_DISTANCE_TXT";
      labelKeys[count++] = "TNR_HI_RESULT_TIME_TXT";
      labelKeys[count++] = "TNR_GUI_HI_SPEED_TXT";
      labelKeys[count++] = "TNR_GUI_HI_PACE_TXT";
      if (UserSettings.getInstance().calorieCounting == 1) {
         labelKeys[count++] = "TNR_HI_RESULT_CALORIES_TXT";
      }
      items = new TextLabel[count];
      for (int i = 0; i < count; i++) {
         items[i] = new TextLabel(ScreenLayout.getButtonHeight(), ScreenLayout.getInnerGap() + i * ScreenLayout.getItemSpacing(),
               ScreenLayout.getBottomGap(), ScreenLayout.getFooterHeight(), Localizer.getMessage(labelKeys[i]));
      }
      // Rows plus the gaps between them: with a footer height of 40 and a scroll step of 10, five
      // rows give 5*50-10 = 240.
      setContentLength(count * (ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep()) - ScreenLayout.getScrollStep());
      scrollStep = ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep();
   }


   public final void onShow() {
      recalculate();
      ValueStore summary = Session.getInstance().getSummary();
      String[] parts;
      // Values that pass hasWholeUnits get two decimals, and all others get none.
      if (UnitFormat.hasWholeUnits(summary.get(101))) {
         parts = UnitFormat.formatDistanceParts(summary.get(101), 2, true);
      } else {
         parts = UnitFormat.formatDistanceParts(summary.get(101), 0, true);
      }
      ImageDigitFont.getStringWidth(parts[0]);
      items[0].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[0].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      double time = summary.get(102);
      parts[0] = UnitFormat.formatTime((long) time);
      // Double.MAX_VALUE marks a time with no value; the string formatted from its cast is
      // replaced by a placeholder.
      if (time == Double.MAX_VALUE) {
         parts[0] = "--:--.--";
      }

      int w = ImageDigitFont.getStringWidth(parts[0]); //width
      // The time row gets no unit text, and its x moves back by half the width left over: with a
      // bottom gap of 200 and a string 80 wide, x is 200-60 = 140.
      items[1].setChars(parts[0].toCharArray(), 2, ScreenLayout.getBottomGap() - (ScreenLayout.getBottomGap() - w) / 2,
            ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      parts = UnitFormat.formatSpeedParts(summary.get(100), 1);
      ImageDigitFont.getStringWidth(parts[0]);
      items[2].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[2].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      double pace = summary.get(103);
      parts = UnitFormat.formatPace(pace);
      if (pace == Double.MAX_VALUE) {
         parts[0] = "--:--";
      }
      ImageDigitFont.getStringWidth(parts[0]);
      items[3].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[3].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      // This must match the constructor's check, because items[4] exists only when calories were
      // counted at construction.
      if (UserSettings.getInstance().calorieCounting == 1) {
         // Calories come from the user's weight and the same summary value shown in the distance
         // row, formatted with one decimal.
         parts = UnitFormat.formatEnergy(Formulas.calories((float) UserSettings.getInstance().weight, (float) summary.get(101)),
               1, true);
         ImageDigitFont.getStringWidth(parts[0]);
         items[4].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
         items[4].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
               ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      }
   }
}
