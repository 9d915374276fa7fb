/*
 * Builds the settings list from six static labels, fills their subtitles from UserSettings and,
 * when a row is chosen, opens the screen that edits that value through transitionTo. Because the
 * labels are static, refreshItemLabels needs no form instance, and every SettingsForm shows the
 * same label objects.
 */
package unnamed;

/**
 * The Settings menu: personal profile, sound, calorie counting and the speed, distance and energy
 * units. Each row shows its current value under its title; the screens it opens refresh those
 * values through refreshItemLabels after they store a change.
 */
public final class SettingsForm extends RouteScreen {

    /**
     * layoutItem finds the chosen row by comparing against these exact objects, so a row must be
     * one of these six instances.
     */
    public static final MarqueeLabel profileItem = new MarqueeLabel(Localizer.getMessage("TNR_PP_TITLE_TXT"));

    public static final MarqueeLabel soundItem = new MarqueeLabel(Localizer.getMessage("TNR_SE_SOUND_TITLE_TXT"));

    public static final MarqueeLabel calorieCountingItem = new MarqueeLabel(Localizer.getMessage("TNR_SE_CALORIE_COUNTING_TITLE_TXT"));

    public static final MarqueeLabel speedUnitItem = new MarqueeLabel(Localizer.getMessage("TNR_SE_SPEED_UNIT_TITLE_TXT"));

    public static final MarqueeLabel distanceUnitItem = new MarqueeLabel(Localizer.getMessage("TNR_SE_DISTANCE_UNIT_TITLE_TXT"));

    public static final MarqueeLabel calorieUnitItem = new MarqueeLabel(Localizer.getMessage("TNR_SE_CALORIE_UNIT_TITLE_TXT"));

    public SettingsForm() {
        super(Localizer.getMessage("TNR_MM_SETTINGS_TXT"));
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.BACK;

        // Rows appear in the order they are added here.
        this.itemList.addItem(profileItem);
        this.itemList.addItem(soundItem);
        this.itemList.addItem(calorieCountingItem);
        this.itemList.addItem(speedUnitItem);
        this.itemList.addItem(distanceUnitItem);
        this.itemList.addItem(calorieUnitItem);

        // The labels start with titles only, so the subtitles are filled once before the form is
        // first shown.
        refreshItemLabels();
    }

    /**
     * Writes the stored values under the row titles. The profile row has no value of its own; its
     * values are shown on the profile screen.
     */
    public static void refreshItemLabels() {
        final UserSettings settings = UserSettings.getInstance();

        soundItem.setSubtitle(onOff(settings.sounds));
        calorieCountingItem.setSubtitle(onOff(settings.calorieCounting));

        // Speed unit codes: 0 km/h, 2 m/s, 3 mph.
        if (settings.speedUnit == 0) {
            // Any other speed code, such as 1, leaves the subtitle unchanged, so it keeps its
            // previous text or stays empty.
            speedUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_KPH_TXT"));
        } else if (settings.speedUnit == 2) {
            speedUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_MPS_TXT"));
        } else if (settings.speedUnit == 3) {
            speedUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_MPH_TXT"));
        }

        // Distance codes are 0 for kilometres and 1 for miles; any other value leaves the subtitle
        // as it was.
        if (settings.distanceUnit == 0) {
            distanceUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_KILOMETERS_TXT"));
        } else if (settings.distanceUnit == 1) {
            distanceUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_MILES_TXT"));
        }

        // Energy codes are 0 for kilocalories and 1 for kilojoules; any other value leaves the
        // subtitle unchanged.
        if (settings.energyUnit == 0) {
            calorieUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_KILOCALORIES_TXT"));
        } else if (settings.energyUnit == 1) {
            calorieUnitItem.setSubtitle(Localizer.getMessage("TNR_UNIT_KILOJOULE_TXT"));
        }
    }

    /**
     * Only a value of 1 reads as on; 0 and every other byte value show off.
     */
    private static String onOff(final byte flag) {
        return Localizer.getMessage(flag == 1 ? "TNR_SE_ON_TXT" : "TNR_SE_OFF_TXT");
    }

    /**
     * Each branch builds a new sub-screen and passes it as both arguments of transitionTo. Only
     * the profile, sound and calorie counting screens get this form as a parameter. An item that
     * matches no branch opens nothing.
     */
    public final void layoutItem(final int index, final FormItem item) {
        if (item == profileItem) {
            ProfileForm screen = new ProfileForm(this);
            transitionTo(screen, screen);
        } else if (item == soundItem) {
            SoundOptionsForm screen = new SoundOptionsForm(this);
            transitionTo(screen, screen);
        } else if (item == calorieCountingItem) {
            SoundEffectMenu screen = new SoundEffectMenu(this);
            transitionTo(screen, screen);
        } else if (item == speedUnitItem) {
            SpeedUnitScreen screen = new SpeedUnitScreen(this);
            transitionTo(screen, screen);
        } else if (item == distanceUnitItem) {
            DistanceUnitScreen screen = new DistanceUnitScreen();
            transitionTo(screen, screen);
        } else if (item == calorieUnitItem) {
            CalorieUnitScreen screen = new CalorieUnitScreen();
            transitionTo(screen, screen);
        }
        // Runs for every row, after any transition has been started, so the chosen row is
        // requested as the selection again.
        this.requestSelection(index);
    }
}
