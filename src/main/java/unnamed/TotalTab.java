package unnamed;

/**
 * "Total" tab of the summary: distance, time and number of all saved workouts, plus the calories
 * for the total distance when calorie counting is on at construction. Reads the summary store
 * (keys 104 total distance in metres, 105 total time in 1/100 s, 106 workout count).
 */
public final class TotalTab extends ItemList {
   public TotalTab() {
      super(Localizer.getMessage("TNR_HI_SUMMARY_TITLE_TXT"), 0);
      // count is reused as the number of rows, so every label index equals its index in items.
      count = 0;
      String[] labelKeys = new String[4];
      labelKeys[count++] = "TNR_HI_RESULT_DISTANCE_TXT";
      labelKeys[count++] = "TNR_HI_RESULT_TIME_TXT";
      labelKeys[count++] = "TNR_HI_RESULTS_TITLE_TXT";
      // The calories row depends on the setting at construction only; onShow relies on count to
      // know whether items[3] exists.
      if (UserSettings.getInstance().calorieCounting == 1) {
         labelKeys[count++] = "TNR_HI_RESULT_CALORIES_TXT";
      }
      items = new TextLabel[count];
      for (int i = 0; i < count; i++) {
         items[i] = new TextLabel(ScreenLayout.getButtonHeight(), ScreenLayout.getInnerGap() + i * ScreenLayout.getItemSpacing(),
               ScreenLayout.getBottomGap(), ScreenLayout.getFooterHeight(), Localizer.getMessage(labelKeys[i]));
      }
      // One scroll step per row, less the one after the last row: 4 rows, footer 40 and step 10
      // give 4 * 50 - 10 = 190.
      setContentLength(count * (ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep()) - ScreenLayout.getScrollStep());
      scrollStep = ScreenLayout.getFooterHeight() + ScreenLayout.getScrollStep();
   }

   public final void onShow() {
      recalculate();
      ValueStore summary = Session.getInstance().getSummary();
      double distance = summary.get(104);
      String[] parts;
      // parts[0] is the number, drawn in the digit font, and parts[1] is the unit text drawn
      // beside it.
      if (UnitFormat.hasWholeUnits(distance)) {
         parts = UnitFormat.formatDistanceParts(distance, 2, true);
      } else {
         parts = UnitFormat.formatDistanceParts(distance, 0, true);
      }
      items[0].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
      items[0].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
            ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);

      // The time has no unit text, so it is centred in the value area.
      String time = UnitFormat.formatTime((long) summary.get(105));
      int w = ImageDigitFont.getStringWidth(time);
      // Start of the text in the value area, e.g. a gap of 100 and a text 40 wide give 100 - 30 =
      // 70.
      items[1].setChars(time.toCharArray(), 2, ScreenLayout.getBottomGap() - (ScreenLayout.getBottomGap() - w) / 2,
            ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

      // The store holds doubles, so the count is cast before it is turned into digits.
      String workouts = Integer.toString((int) summary.get(106));
      w = ImageDigitFont.getStringWidth(workouts);
      items[2].setChars(workouts.toCharArray(), 2, ScreenLayout.getBottomGap() - (ScreenLayout.getBottomGap() - w) / 2,
            ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());

      // items[3] exists only when calories were counted at construction.
      if (count > 3) {
         // Calories come from the weight and the total distance in metres, so they cover all
         // workouts together.
         parts = UnitFormat.formatEnergy(Formulas.calories((float) UserSettings.getInstance().weight, (float) distance), 1, true);
         items[3].setChars(parts[0].toCharArray(), 2, ScreenLayout.getListHeight(), ScreenLayout.getFooterHeight() - ScreenLayout.getIndicatorWidth());
         items[3].setText(ScreenLayout.getListHeight() + ScreenLayout.getSmallGap(),
               ScreenLayout.getFooterHeight() - ScreenLayout.getCursorWidth(), 36, parts[1], 0xFFFFFF, 2, false, false);
      }
   }
}
