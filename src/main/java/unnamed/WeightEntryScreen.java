/*
 * Edits the profile weight as whole kilograms plus one tenth digit, within 0 to 350. The digits
 * are loaded from profile.weightKg on construction and whenever the form becomes the top layer.
 * SELECT writes them back and returns to the profile, BACK returns to the unit screen, and CLEAR
 * zeroes them. The digit limits come from maxBound, so 350 can be entered only with a zero tenth.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

/**
 * Entry form for the profile weight in kilograms, with one decimal digit.
 */
public final class WeightEntryScreen extends NumberEntryForm {

    private ProfileForm profile;
    private WeightUnitScreen unitScreen;

    public WeightEntryScreen(final ProfileForm profile, final WeightUnitScreen unitScreen) {
        super(Localizer.getMessage("TNR_PP_TITLE_TXT"));
        this.profile = profile;
        this.unitScreen = unitScreen;
        super.commands = new Command[3];
        super.commands[0] = Commands.SELECT;
        super.commands[1] = Commands.CLEAR;
        super.commands[2] = Commands.BACK;
        // Rounds once to tenths, then splits; e.g. 72.96 gives 730, so 73 and 0.
        primaryValue = UnitFormat.roundToInt(profile.weightKg * 10.0) / 10;
        secondaryValue = UnitFormat.roundToInt(profile.weightKg * 10.0) % 10;
    }

    public final void resetDefaults() {
        activeField = 0;
        super.primaryCount = 3;
        super.secondaryCount = 1;
        super.maxBound = 350.0;
        super.minBound = 0.0;
        super.label = Localizer.getMessage("TNR_PP_ENTER_WEIGHT_TITLE_TXT");
        super.unit = "";
        super.hint = Localizer.getMessage("TNR_UNIT_KILOGRAM_SHORT_TXT");
        super.primaryOffset = 0;
        super.secondaryOffset = 1;
        super.showDecimalPoint = true;
    }

    public final void onCommandSelected(final Command command) {
        if (!Screen.isInputEnabled()) {
            return;
        }
        if (command == Commands.SELECT) {
            // A value above 350 leaves the form open with nothing stored. A valid value also sets
            // weightUnit to 1.
            if (primaryValue + secondaryValue / 10.0 <= 350.0) {
                profile.weightUnit = 1;
                profile.setWeightKg(primaryValue + secondaryValue / 10.0);
                commitAndReturn();
                return;
            }
        } else {
            if (command == Commands.CLEAR) {
                primaryValue = 0;
                secondaryValue = 0;
                digitIndex = 0;
                // The panel is refreshed so that the zeroed digits show at once.
                refreshPanel();
                return;
            }
            if (command == Commands.BACK) {
                goBack();
            }
        }
    }

    public final boolean onKeyEvent(final int key) {
        if (!active) {
            return false;
        }
        // Key -8 clears only the active field and is consumed. digitIndex is reset only for the
        // tenth field.
        if (key == -8) {
            if (activeField == 0) {
                primaryValue = 0;
            } else {
                secondaryValue = 0;
                digitIndex = 0;
            }
            return true;
        }
        return super.onKeyEvent(key);
    }

    public final void goBack() {
        if (!Screen.isInputEnabled()) {
            return;
        }
        // The unit screen restores its own selection before it becomes visible again.
        unitScreen.reselectUnit();

        transitionFrom(unitScreen, unitScreen);
    }

    private void commitAndReturn() {
        if (!Screen.isInputEnabled()) {
            return;
        }
        // Committing clears the unit screen's selection, where going back restores it.
        unitScreen.resetSelection();
        transitionFrom(profile, profile);
    }

    public final void setActive(final boolean arriving) {
        super.setActive(arriving);
        // The digits are reloaded from the profile only when this form is the top layer.
        if (LayerManager.getTopLayer().equals(this)) {
            primaryValue = UnitFormat.roundToInt(profile.weightKg * 10.0) / 10;
            secondaryValue = UnitFormat.roundToInt(profile.weightKg * 10.0) % 10;
        }
        layoutFields();
    }

    private void layoutFields() {
        final short width = Metrics.panelWidth();
        final int labelWidth;
        String pri = "";
        String sec = "";
        int index = 0;
        int dotOffset = 0;

        labelWidth = Font.getFont(0, 0, 0).stringWidth(hint);

        // Zero strings of primaryCount and secondaryCount digits, here "000" and "0.", measure the
        // widest value the fields can hold.
        while (index < super.primaryCount) {
            pri = new StringBuffer().append(pri).append("0").toString();
            index++;
        }

        index = 0;
        while (index < secondaryCount) {
            sec = new StringBuffer().append(sec).append("0").toString();
            index++;
        }

        if (showDecimalPoint) {
            sec = new StringBuffer().append(sec).append(".").toString();
            dotOffset = 2;
        }

        final int padding = 0;
        final int digitsWidth = ImageDigitFont.getStringWidth(pri) + ImageDigitFont.getStringWidth(sec);
        final int groupWidth = padding + digitsWidth + Metrics.getPadding() + labelWidth;
        // The group (digits, padding and hint) is centred: startX = (width - group) / 2. topX is
        // startX plus the integer digits' width, less 2 when a dot is shown, and bottomX mirrors
        // startX from the right edge before the hint.
        final int startX = (width - groupWidth) / 2;
        final int topX = startX + ImageDigitFont.getStringWidth(pri) - dotOffset;
        final int bottomX = width - startX - labelWidth - Metrics.getPadding();

        ((DisplayPanel) panel).setTopX(topX);
        ((DisplayPanel) panel).setBottomX(bottomX);
    }

    public final double getValue(final int primary, final int secondary) {
        return primary + secondary / 10.0;
    }

    public final int getMaxPrimary() {
        // With maxBound 350.0 the fractional part times 10 is 0, so any nonzero tenth lowers the
        // integer limit to 349. getMaxSecondary mirrors this, allowing tenths up to 9 below 350
        // and only 0 at 350.
        if (secondaryValue > maxBound % 1.0 * 10.0) {
            return (int) maxBound - 1;
        }
        return (int) maxBound;
    }

    public final int getMaxSecondary() {
        if (primaryValue >= (int) maxBound) {
            return (int) (maxBound % 1.0 * 10.0);
        }
        return 9;
    }
}
