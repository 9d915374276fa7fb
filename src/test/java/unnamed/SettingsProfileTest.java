/*
 * Drives SettingsForm, ProfileForm and their unit and value screens on the headless device, then
 * checks both what UserSettings holds and what each row shows. startDevice sets up the emulator,
 * screen, soft keys, file root and event dispatcher once for the class. newProfile resets the
 * UserSettings singleton and builds fresh forms before every test. Helpers put a screen over
 * another, enter values directly, confirm with SELECT and wait for slides to end before asserting.
 * Persistence is checked by loading a new UserSettings from storage rather than reading the
 * singleton.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Settings and personal profile, through the screens as the program joins them; the
 * screens run on MicroEmulator's headless device, without the event thread.
 */
public class SettingsProfileTest {

    /**
     * Rebuilt in newProfile and handed to ProfileForm and the settings sub-screens so each test
     * starts from new screens.
     */
    private SettingsForm settings;
    private ProfileForm profile;

    @BeforeClass
    public static void startDevice() throws Exception {
        TestFiles.emulator(new String[0]);
        Settings.screenWidth = 176;
        Settings.screenHeight = 220;
        // Two soft keys, as the MIDlet sets for such phones.
        Settings.softKeyCount = 2;
        LayerManager.setOrigin(176, 220);
        TestFiles.root();
        // The screen stack runs on the event thread; Navigator registers with it when it loads.
        Navigator.getCanvas();
        Navigator.setFullScreen(true);
        EventDispatcher.start();
    }

    @Before
    public void newProfile() {
        // Fields of the shared singleton are reset one by one: metric-style units 1, no profile,
        // calorie counting and sound off, so tests do not depend on their run order.
        UserSettings s = UserSettings.getInstance();
        s.height = 0;
        s.weight = 0;
        s.birthYear = 0;
        s.gender = 0;
        s.heightUnit = 1;
        s.weightUnit = 1;
        s.personalProfileStatus = 0;
        s.calorieCounting = 0;
        s.speedUnit = 0;
        s.distanceUnit = 0;
        s.energyUnit = 0;
        s.sounds = 0;
        settings = new SettingsForm();
        profile = new ProfileForm(settings);
    }

    /** Waits until the slides have ended and the screen stack has taken the posted changes. */
    private static void endSlides() throws InterruptedException {
        // At most 100 polls of 50 ms, about 5 s; the assert then fails the test instead of letting
        // it hang on a stuck tween.
        for (int i = 0; i < 100 && Tween.runningCount() > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, Tween.runningCount());
        Navigator.getCurrentScreen();
    }

    /** The value a row shows under its title (MarqueeLabel keeps it private). */
    private static String subtitle(MarqueeLabel row) throws Exception {
        // getDeclaredField finds private fields, and setAccessible lifts the access check for this
        // one read.
        java.lang.reflect.Field f = MarqueeLabel.class.getDeclaredField("subtitle");
        f.setAccessible(true);
        return (String) f.get(row);
    }

    /** Shows the screen on top of the given one, as a slide forward does. */
    private static void show(Screen under, Screen screen) {
        // Showing the lower screen first leaves the new one on top of it; activating its layer and
        // calling setActive lets it take commands as after a real slide.
        Navigator.showScreen(under);
        Navigator.showScreen(screen);
        LayerManager.activateLayer(screen);
        screen.setActive(true);
    }

    /**
     * Primary and secondary are the form's two entry fields, such as feet and inches or metres and
     * centimetres; they are set directly, as if typed, before SELECT confirms them.
     */
    private void ok(NumberEntryForm form, int primary, int secondary) throws InterruptedException {
        show(profile, form);
        form.primaryValue = primary;
        form.secondaryValue = secondary;
        form.onCommandSelected(Commands.SELECT);
        endSlides();
    }

    @Test
    public void heightAndWeightInEachUnitAreStoredInMetresAndKilograms() throws Exception {
        HeightUnitScreen heightUnits = new HeightUnitScreen(profile);
        ok(new HeightEntryForm(profile, heightUnits), 5, 11);
        WeightUnitScreen weightUnits = new WeightUnitScreen(profile);
        ok(new StonePoundsEntryScreen(profile, weightUnits), 11, 1);
        profile.setBirthYear(1980);
        profile.setGender((byte) 2);
        assertEquals("5 ft 11 in", subtitle(ProfileForm.heightItem));
        assertEquals("11 st 1 lb", subtitle(ProfileForm.weightItem));

        profile.onCommandSelected(Commands.SAVE);
        endSlides();
        UserSettings s = UserSettings.getInstance();
        // 5 ft 11 in is 71 in, divided by 39.3700787 in per metre gives about 1.803 m; 11 st 1 lb
        // is 11 × 14 + 1 = 155 lb, times 0.45359237 gives about 70.31 kg.
        assertEquals(71 / 39.3700787, s.height, 1e-9);
        assertEquals(155 * 0.45359237, s.weight, 1e-9);
        // The stored units follow the forms that were used (2 for feet and inches, 3 for stone and
        // pounds), and status 1 marks the profile as complete.
        assertEquals(2, s.heightUnit);
        assertEquals(3, s.weightUnit);
        assertEquals(1, s.personalProfileStatus);

        ok(new HeightEntryScreen(profile, heightUnits), 1, 81);
        ok(new WeightInputScreen(profile, weightUnits), 160, 9);
        assertEquals("1.81 m", subtitle(ProfileForm.heightItem));
        assertEquals("160.9 lb", subtitle(ProfileForm.weightItem));
        // Only the last weight form confirmed counts, so after kilograms the saved weight unit is
        // 1, like the metre height.
        ok(new WeightEntryScreen(profile, weightUnits), 72, 1);
        assertEquals("72.1 kg", subtitle(ProfileForm.weightItem));
        // No endSlides here: the values below are already stored when SAVE returns.
        profile.onCommandSelected(Commands.SAVE);
        assertEquals(1.81, s.height, 1e-9);
        assertEquals(72.1, s.weight, 1e-9);
        assertEquals(1, s.heightUnit);
        assertEquals(1, s.weightUnit);
    }

    @Test
    public void calorieCountingIsRefusedWithoutCompleteProfile() throws Exception {
        SoundEffectMenu menu = new SoundEffectMenu(settings);
        // personalProfileStatus is still 0 from newProfile, so selecting On leaves calorie
        // counting at 0 and the row reads Off.
        menu.layoutItem(0, SoundEffectMenu.onItem);
        endSlides();
        assertEquals(0, UserSettings.getInstance().calorieCounting);
        assertEquals(Localizer.getMessage("TNR_SE_OFF_TXT"), subtitle(SettingsForm.calorieCountingItem));

        // Once the profile is marked complete, the same selection switches counting on.
        UserSettings.getInstance().personalProfileStatus = 1;
        menu = new SoundEffectMenu(settings);
        menu.layoutItem(0, SoundEffectMenu.onItem);
        endSlides();
        assertEquals(1, UserSettings.getInstance().calorieCounting);
        assertEquals(Localizer.getMessage("TNR_SE_ON_TXT"), subtitle(SettingsForm.calorieCountingItem));
    }

    @Test
    public void unitAndSoundSettingsSurviveANewRead() throws Exception {
        // Row index 2, the mph option, stores speedUnit 3, so list positions and stored codes are
        // not the same numbers.
        new SpeedUnitScreen(settings).layoutItem(2, SpeedUnitScreen.mphOption);
        endSlides();
        DistanceUnitScreen distance = new DistanceUnitScreen();
        // These two screens are built without a parent, so they are put over the settings form by
        // hand.
        show(settings, distance);
        distance.layoutItem(1, DistanceUnitScreen.miles);
        endSlides();
        CalorieUnitScreen energy = new CalorieUnitScreen();
        show(settings, energy);
        energy.layoutItem(1, CalorieUnitScreen.kilojouleUnit);
        endSlides();
        SoundOptionsForm sound = new SoundOptionsForm(settings);
        sound.layoutItem(0, sound.onItem);
        endSlides();

        UserSettings read = new UserSettings(null);
        read.load();
        assertEquals(3, read.speedUnit);
        assertEquals(1, read.distanceUnit);
        assertEquals(1, read.energyUnit);
        assertEquals(1, read.sounds);
        assertEquals(Localizer.getMessage("TNR_UNIT_MPH_TXT"), subtitle(SettingsForm.speedUnitItem));

        // The sound form opens at the stored value, so sound can be turned off again.
        sound = new SoundOptionsForm(settings);
        assertSame(sound.onItem, sound.getSelectedItem());
        sound.layoutItem(1, sound.offItem);
        endSlides();
        read = new UserSettings(null);
        read.load();
        assertEquals(0, read.sounds);
    }

    @Test
    public void weightFormsOpenAtTheStoredWeightRounded() {
        profile.setWeightKg(72.1);
        WeightUnitScreen units = new WeightUnitScreen(profile);
        WeightInputScreen pounds = new WeightInputScreen(profile, units);
        // 72.1 kg is 72.1 / 0.45359237 = 158.95 lb, which opens as 159 with a tenth of 0.
        assertEquals(159, pounds.primaryValue);
        assertEquals(0, pounds.secondaryValue);
        profile.setWeightKg(UnitFormat.poundsToKg(160.9));
        WeightEntryScreen kilograms = new WeightEntryScreen(profile, units);
        // 160.9 lb is 160.9 × 0.45359237 = 72.98 kg, which opens as 73 with a tenth of 0.
        assertEquals(73, kilograms.primaryValue);
        assertEquals(0, kilograms.secondaryValue);
        // 150 lb entered as stone and pounds opens at 10 st 10 lb again.
        profile.setWeightKg(150 * 0.45359237);
        StonePoundsEntryScreen stones = new StonePoundsEntryScreen(profile, units);
        assertEquals(10, stones.primaryValue);
        assertEquals(10, stones.secondaryValue);
    }

    @Test
    public void weightCapsStayWithin350Kilograms() {
        WeightUnitScreen units = new WeightUnitScreen(profile);
        // 350 kg is 771.6 lb: with a tenth above .6 the whole pounds go up to 770.
        WeightInputScreen pounds = new WeightInputScreen(profile, units);
        pounds.secondaryValue = 9;
        assertEquals(770, pounds.getMaxPrimary());
        // With 6 tenths, 771.6 still fits, so 771 whole pounds are allowed, and at 771 the tenth
        // may go up to 6.
        pounds.secondaryValue = 6;
        assertEquals(771, pounds.getMaxPrimary());
        pounds.primaryValue = 771;
        assertEquals(6, pounds.getMaxSecondary());
        // 55 st 1 lb (771 lb) is the largest stone value.
        StonePoundsEntryScreen stones = new StonePoundsEntryScreen(profile, units);
        // 55 st 2 lb is 772 lb, over 771.6, so with 2 lb the stones stop at 54; at 55 st only 1 lb
        // fits.
        stones.secondaryValue = 2;
        assertEquals(54, stones.getMaxPrimary());
        stones.primaryValue = 55;
        assertEquals(1, stones.getMaxSecondary());
        // kg: 350.0 at most.
        WeightEntryScreen kilograms = new WeightEntryScreen(profile, units);
        // With one tenth, 350.1 would pass 350.0, so the whole kilograms stop at 349.
        kilograms.secondaryValue = 1;
        assertEquals(349, kilograms.getMaxPrimary());
    }

    @Test
    public void heightCapIs272Metres() throws Exception {
        HeightUnitScreen units = new HeightUnitScreen(profile);
        HeightEntryScreen metres = new HeightEntryScreen(profile, units);
        metres.primaryValue = 2;
        // At 2 m, up to 72 cm are allowed, which reaches the 2.72 m cap exactly.
        assertEquals(72, metres.getMaxSecondary());
        // 2.72 m is 8 ft 11 in (107 in).
        HeightEntryForm feet = new HeightEntryForm(profile, units);
        feet.primaryValue = 8;
        // 8 ft 11 in is 8 × 12 + 11 = 107 in, about 2.718 m, inside the cap.
        assertEquals(11, feet.getMaxSecondary());
        // 9 ft 0 in is 108 in, about 2.743 m, over the cap, so the entry is not taken and the
        // height stays 0 from newProfile.
        ok(feet, 9, 0);
        assertEquals(0.0, profile.heightMeters, 0);
    }
}
