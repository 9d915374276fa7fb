/*
 * Lets the user enter body weight as stone and pounds in a two-field number form. The fields are
 * filled from the profile's kilograms when the screen is built and again when it is hidden. SELECT
 * stores the converted kilograms with weight unit 3 if they are within 350 kg; CLEAR zeroes both
 * fields; BACK returns to the unit screen. getMaxPrimary and getMaxSecondary derive the field
 * limits from maxBound, so entries stay within it.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class StonePoundsEntryScreen extends NumberEntryForm {
    private ProfileForm profile;
    private WeightUnitScreen parent;

    public StonePoundsEntryScreen(ProfileForm profile, WeightUnitScreen parent) {
        super(Localizer.getMessage("TNR_PP_TITLE_TXT"));
        this.profile = profile;
        this.parent = parent;
        super.primaryCount = 2;
        super.secondaryCount = 2;
        super.commands = new Command[3];
        super.commands[0] = Commands.SELECT;
        super.commands[1] = Commands.CLEAR;
        super.commands[2] = Commands.BACK;
        super.maxBound = 350.0;
        super.minBound = 0.0;
        // Example: 80 kg is about 176.37 lb, which rounds to 176 and gives 12 st 8 lb.
        int[] stonePounds = toStonePounds(UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg)));
        super.primaryValue = stonePounds[0];
        super.secondaryValue = stonePounds[1];
        super.label = Localizer.getMessage("TNR_PP_ENTER_WEIGHT_TITLE_TXT");
        super.unit = Localizer.getMessage("TNR_UNIT_STONE_SHORT_TXT");
        super.hint = Localizer.getMessage("TNR_UNIT_POUND_SHORT_TXT");
    }

    /**
     * Splits whole pounds into stone and pounds. For example, 154 lb (70 kg is about 154.3 lb) is
     * 11 st 0 lb. A stored weight is rounded to whole pounds, as the profile shows it, while the
     * 350 kg cap is truncated so that it stays within the bound.
     */
    private static int[] toStonePounds(int totalPounds) {
        int[] result = new int[2];
        result[0] = totalPounds / 14;
        result[1] = UnitFormat.roundToInt(totalPounds - result[0] * 14);
        return result;
    }

    private static double stonePoundsToKg(int stone, int pounds) {
        int totalPounds = stone * 14 + pounds;
        // 0.45359237 kg per pound is the international definition. Example: 11 st 0 lb is 154 lb,
        // about 69.85 kg.
        return totalPounds * 0.45359237;
    }

    public final void onCommandSelected(Command command) {
        if (Screen.isInputEnabled()) {
            if (command == Commands.SELECT) {
                // A value over 350 kg is ignored on SELECT, and the screen stays open.
                if (stonePoundsToKg(super.primaryValue, super.secondaryValue) <= 350.0) {
                    profile.weightUnit = 3;
                    profile.setWeightKg(stonePoundsToKg(super.primaryValue, super.secondaryValue));
                    commitAndReturn();
                    return;
                }
            } else {
                if (command == Commands.CLEAR) {
                    super.primaryValue = 0;
                    super.secondaryValue = 0;
                    super.digitIndex = 0;
                    super.refreshPanel();
                    return;
                }

                if (command == Commands.BACK) {
                    goBack();
                }
            }
        }

    }

    public final boolean onKeyEvent(int key) {
        if (super.active) {
            if (key == -8) {
                // Key -8 zeroes only the active field; the digit position is reset only for the
                // secondary field. When the form isn't active, every key is refused.
                if (super.activeField == 0) {
                    super.primaryValue = 0;
                } else {
                    super.secondaryValue = 0;
                    super.digitIndex = 0;
                }

                return true;
            } else {
                return super.onKeyEvent(key);
            }
        } else {
            return false;
        }
    }

    public final void goBack() {
        if (Screen.isInputEnabled()) {
            parent.reselectUnit();
            transitionFrom(parent, parent);
        }

    }

    private void commitAndReturn() {
        if (Screen.isInputEnabled()) {
            parent.resetSelection();
            transitionFrom(profile, profile);
        }

    }

    /**
     * Refilling from the stored weight drops unsaved edits, so the next showing starts from the
     * profile's value.
     */
    public final void onHide() {
        int[] stonePounds = toStonePounds(UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg)));
        super.primaryValue = stonePounds[0];
        super.secondaryValue = stonePounds[1];
        super.onHide();
    }

    public final double getValue(int stone, int pounds) {
        return stonePoundsToKg(stone, pounds);
    }

    public final int getMaxPrimary() {
        // 350 kg is about 771.6 lb, which truncates to 771 and gives 55 st 1 lb. The stone limit
        // drops to 54 when more than 1 lb is entered.
        int[] stonePounds = toStonePounds((int) UnitFormat.kgToPounds(super.maxBound));
        if (super.secondaryValue > stonePounds[1]) {
            return stonePounds[0] - 1;
        } else {
            return stonePounds[0];
        }
    }

    public final int getMaxSecondary() {
        int[] stonePounds = toStonePounds((int) UnitFormat.kgToPounds(super.maxBound));
        // Pounds are limited to 1 when the stone field is at the maximum of 55, and to 13
        // otherwise.
        return super.primaryValue == stonePounds[0] ? stonePounds[1] : 13;
    }
}
