/*
 * Shows per-workout averages on the summary's Average tab. The constructor builds one label row
 * per statistic, adding a calorie row only if calorie counting is on at that moment, and sizes the
 * scroll area to those rows. onShow runs each time the tab appears: it reads the summary store
 * totals, divides them by the workout count and writes the value and unit into each row. The row
 * count fixed here decides whether onShow fills the calorie row.
 */
package unnamed;

/**
 * "Average" tab of the summary: distance, time, speed and pace per saved workout, plus the
 * calories for the average distance when calorie counting is on at construction. Computed from
 * the summary store totals (keys 104 distance in metres, 105 time in 1/100 s, 106 workout count).
 */
public final class AverageTab extends ItemList {
   public AverageTab() {
      super(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"), 0);
      // count is the inherited field reused as the row count; onShow reads it later to know
      // whether the calorie row exists.
      count = 0;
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
      // n rows of footer height have n-1 scroll steps between them, so 5 rows give 5*(footer+step)
      // - step.
      setContentLength(count * (ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep()) - ScreenLayout.getScrollStep());
      scrollStep = ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep();
   }

   public final void onShow() {
      recalculate();
      ValueStore summary = Session.getInstance().getSummary();
      double workouts = summary.get(106);
      double distance = 0.0;
      double time = 0.0;
      // With no saved workouts both averages stay 0, and the division by the count is skipped.
      if (workouts > 0) {
         distance = summary.get(104) / workouts;
         time = summary.get(105) / workouts;
      }
      String[] parts;
      // UnitFormat.hasWholeUnits chooses 2 or 0 decimals; parts[0] holds the number and parts[1]
      // the unit.
      if (UnitFormat.hasWholeUnits(distance)) {
         parts = UnitFormat.formatDistanceParts(distance, 2, true);
      } else {
         parts = UnitFormat.formatDistanceParts(distance, 0, true);
      }
      items[0].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[0].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);

      // Only the number slot of parts is replaced here; the time row has no unit text.
      parts[0] = UnitFormat.formatTime((long) time);
      int w = ImageDigitFont.getStringWidth(parts[0]);
      // The x comes from the string's width w: with a gap of 100 and w of 40 it is 100 - 30 = 70.
      items[1].setChars(parts[0].toCharArray(), 2, ScreenLayout.getBottomGap() - (ScreenLayout.getBottomGap() - w) / 2,
            ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

      // Time is in 1/100 s, so distance / time * 100 is metres per second.
      double speed = time > 0 ? distance / time * 100 : 0.0;
      // For example, 5000 m in 150000 hundredths (1500 s) gives 3.33 m/s, shown with one decimal.
      parts = UnitFormat.formatSpeedParts(speed, 1);
      items[2].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[2].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);

      // Pace is seconds per metre; without a distance it shows as dashes, like the Best tab.
      parts = UnitFormat.formatPace(speed > 0 ? 1.0 / speed : 0.0);
      if (speed <= 0) {
         parts[0] = "--:--";
      }
      items[3].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[3].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);

      // items[4] exists only when calories were counted at construction.
      if (count > 4) {
         // Calories use the profile weight and the average distance: 70 kg over 5000 m gives
         // 1.036*70*5 = 362.6 kcal.
         parts = UnitFormat.formatEnergy(Formulas.calories((float) UserSettings.getInstance().weight, (float) distance), 1, true);
         items[4].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
         items[4].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
               ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      }
   }
}
