/*
 * Edits a profile weight in pounds and tenths while the profile keeps kilograms: primaryValue
 * holds whole pounds and secondaryValue the tenths digit. Both are read from profile.weightKg when
 * the form is built, and again on setActive while this form is the top layer. SELECT converts back
 * to kilograms and stores only values at or below 350 kg before returning to the profile. CLEAR
 * zeroes the entry, and BACK returns to the unit screen. getMaxPrimary and getMaxSecondary turn
 * the kilogram bound into pound digit limits, and layoutFields centres the digits and the unit
 * hint on the panel.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class WeightInputScreen extends NumberEntryForm {

    private ProfileForm profile;
    private WeightUnitScreen parentScreen;

    public WeightInputScreen(ProfileForm profile, WeightUnitScreen parentScreen) {
        super(Localizer.getMessage("TNR_PP_TITLE_TXT"));
        this.profile = profile;
        this.parentScreen = parentScreen;
        commands = new Command[3];
        commands[0] = Commands.SELECT;
        commands[1] = Commands.CLEAR;
        commands[2] = Commands.BACK;
        // Rounds pounds once to tenths, then splits: 154.3 lb gives primary 154, secondary 3.
        primaryValue = UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg) * 10.0) / 10;
        secondaryValue = UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg) * 10.0) % 10;
    }

    public final void resetDefaults() {
        activeField = 0;
        primaryCount = 3;
        secondaryCount = 1;
        // maxBound is in kilograms; getMaxPrimary and getMaxSecondary convert it to pounds.
        maxBound = 350.0;
        minBound = 0.0;
        label = Localizer.getMessage("TNR_PP_ENTER_WEIGHT_TITLE_TXT");
        unit = "";
        // The pound label is drawn as the hint beside the digits, and unit stays empty.
        hint = Localizer.getMessage("TNR_UNIT_POUND_SHORT_TXT");
        primaryOffset = 0;
        secondaryOffset = 1;
        showDecimalPoint = true;
    }

    public final void onCommandSelected(Command command) {
        if (Screen.isInputEnabled()) {
            if (command == Commands.SELECT) {
                // The limit is checked in kilograms after conversion; a value over it leaves the
                // screen open with nothing stored.
                if (UnitFormat.poundsToKg(primaryValue + (secondaryValue / 10.0)) <= 350.0) {
                    profile.weightUnit = 2;
                    profile.setWeightKg(UnitFormat.poundsToKg(primaryValue + (secondaryValue / 10.0)));
                    commitAndReturn();
                }
            } else if (command == Commands.CLEAR) {
                // CLEAR zeroes both parts and digitIndex, then redraws. The key handled below
                // clears only the active part and does not call refreshPanel.
                primaryValue = 0;
                secondaryValue = 0;
                digitIndex = 0;
                refreshPanel();
            } else if (command == Commands.BACK) {
                goBack();
            }
        }
    }

    public final boolean onKeyEvent(int keyCode) {
        if (active) {
            if (keyCode == -8) {
                if (activeField == 0) {
                    primaryValue = 0;
                } else {
                    secondaryValue = 0;
                    digitIndex = 0;
                }
                return true;
            }
            return super.onKeyEvent(keyCode);
        }
        // When inactive, the key is not consumed.
        return false;
    }

    public final void goBack() {
        if (Screen.isInputEnabled()) {
            // The unit screen is reselected before the transition back to it.
            parentScreen.reselectUnit();
            transitionFrom(parentScreen, parentScreen);
        }
    }

    private void commitAndReturn() {
        if (Screen.isInputEnabled()) {
            // Selection on the unit screen is reset before returning to the profile form.
            parentScreen.resetSelection();
            transitionFrom(profile, profile);
        }
    }

    public final void setActive(boolean visible) {
        super.setActive(visible);
        // Values are reloaded only while this form is the top layer, but layout is redone on every
        // call.
        if (LayerManager.getTopLayer().equals(this)) {
            primaryValue = UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg) * 10.0) / 10;
            secondaryValue = UnitFormat.roundToInt(UnitFormat.kgToPounds(profile.weightKg) * 10.0) % 10;
        }
        layoutFields();
    }

    /**
     * Centres a block made of digits, padding and hint. With a panel width of 240, digits 60,
     * padding 4 and hint 16, startX is (240-80)/2 = 80. The top position is 80 plus the width of
     * the whole-pound digits minus adjust, and the bottom position is 240-80-16-4 = 140.
     */
    private void layoutFields() {
        short width = Metrics.panelWidth();
        int hintWidth = Font.getFont(0, 0, 0).stringWidth(hint);
        int adjust = 0;
        String primaryStr = "";
        String secondaryStr = "";
        for (int i = 0; i < primaryCount; i++) {
            primaryStr += "0";
        }
        for (int i = 0; i < secondaryCount; i++) {
            secondaryStr += "0";
        }
        // With a decimal point, the template gains a dot and the top position moves 2 pixels left.
        if (showDecimalPoint) {
            secondaryStr += ".";
            adjust = 2;
        }
        int fieldsWidth = ImageDigitFont.getStringWidth(primaryStr)
                + ImageDigitFont.getStringWidth(secondaryStr);
        int startX = (width
                - (fieldsWidth + 0 + Metrics.getPadding() + hintWidth)) / 2;
        ((DisplayPanel) panel).setTopX(startX + ImageDigitFont.getStringWidth(primaryStr) - adjust);
        ((DisplayPanel) panel).setBottomX(width - startX - hintWidth - Metrics.getPadding());
    }

    /**
     * Whole 154 and tenths 3 give 154.3 pounds, which is then converted to kilograms.
     */
    public final double getValue(int whole, int frac) {
        return UnitFormat.poundsToKg(whole + (frac / 10.0));
    }

    public final int getMaxPrimary() {
        // Drops the maximum whole value by one pound when the tenth entered would push past the
        // bound's fraction.
        if ((double) secondaryValue > (UnitFormat.kgToPounds(maxBound) % 1.0) * 10.0) {
            // If the bound converts to 771.6 lb, a tenth of 7 exceeds 6, so the whole part tops
            // out at 770; a tenth of 6 or less allows 771.
            return (int) UnitFormat.kgToPounds(maxBound) - 1;
        }

        return (int) UnitFormat.kgToPounds(maxBound);
    }

    public final int getMaxSecondary() {
        // With the bound at 771.6 lb, a whole part of 771 or more caps the tenth at 6; any lower
        // whole part allows 9.
        if (primaryValue >= (int) UnitFormat.kgToPounds(maxBound)) {
            return (int) ((UnitFormat.kgToPounds(maxBound) % 1.0) * 10.0);
        }

        return 9;
    }
}
