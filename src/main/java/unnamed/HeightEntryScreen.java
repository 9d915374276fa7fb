/*
 * Edits a height in metres as a whole-metre digit and a two-digit centimetre part, capped at 2.72.
 * Values are loaded from the profile when the form is built and again whenever it becomes the top
 * layer. Select writes the combined value to the profile and returns there. Back asks the parent
 * unit list to reselect the stored unit and returns to it. layoutFields centres the digits and
 * hint each time the form is activated.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class HeightEntryScreen extends NumberEntryForm {

    private ProfileForm profile;

    private HeightUnitScreen parentScreen;

    public HeightEntryScreen(ProfileForm profile, HeightUnitScreen parentScreen) {
        super(Localizer.getMessage("TNR_PP_TITLE_TXT"));
        this.profile = profile;
        this.parentScreen = parentScreen;
        this.commands = new Command[3];
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.CLEAR;
        this.commands[2] = Commands.BACK;
        // Splits the stored height, e.g. 1.75 gives primary 1 and secondary round(0.75 * 100) =
        // 75.
        this.primaryValue = (int) profile.heightMeters;
        this.secondaryValue = UnitFormat.roundToInt((profile.heightMeters % 1.0d) * 100.0d);
    }

    /**
     * One integer digit and two fraction digits, bounded from 0 to the float 2.72 widened to a
     * double.
     */
    public final void resetDefaults() {
        this.activeField = (short) 0;
        this.primaryCount = 1;
        this.secondaryCount = 2;
        this.maxBound = 2.7200000286102295d;
        this.minBound = 0.0d;
        this.label = Localizer.getMessage("TNR_PP_ENTER_HEIGHT_TITLE_TXT");
        this.unit = "";
        this.hint = Localizer.getMessage("TNR_UNIT_METER_SHORT_TXT");
        this.primaryOffset = 0;
        this.secondaryOffset = 2;
        this.showDecimalPoint = true;
    }

    public final void onCommandSelected(Command command) {
        if (Screen.isInputEnabled()) {
            if (command == Commands.SELECT) {
                // An over-limit value is ignored and the form stays open; otherwise the unit is
                // set to 1 before the height is stored.
                if (((double) this.primaryValue) + (((double) this.secondaryValue) / 100.0d) <= 2.7200000286102295d) {
                    this.profile.heightUnit = (byte) 1;
                    this.profile.setHeightMeters(((double) this.primaryValue) + (((double) this.secondaryValue) / 100.0d));
                    commitAndReturn();
                }
            } else if (command == Commands.CLEAR) {
                this.primaryValue = 0;
                this.secondaryValue = 0;
                this.digitIndex = 0;
                refreshPanel();
            } else if (command == Commands.BACK) {
                goBack();
            }
        }
    }

    /**
     * Key -8 zeroes only the field in focus, primary when activeField is 0; the digit position is
     * reset only for the secondary field.
     */
    public final boolean onKeyEvent(int keyCode) {
        if (this.active) {
            if (keyCode == -8) {
                if (this.activeField == 0) {
                    this.primaryValue = 0;
                } else {
                    this.secondaryValue = 0;
                    this.digitIndex = 0;
                }
                return true;
            }
            return super.onKeyEvent(keyCode);
        }
        return false;
    }

    public final void goBack() {
        if (Screen.isInputEnabled()) {
            // Restores the parent's selection from the profile, so backing out leaves the stored
            // unit marked.
            this.parentScreen.reselectUnit();
            transitionFrom(this.parentScreen, this.parentScreen);
        }
    }

    private void commitAndReturn() {
        if (Screen.isInputEnabled()) {
            this.parentScreen.resetSelection();
            transitionFrom(this.profile, this.profile);
        }
    }

    public final void setActive(boolean focused) {
        super.setActive(focused);
        // Only when this form is on top are the values reloaded from the profile, discarding any
        // unsaved entry.
        if (LayerManager.getTopLayer().equals(this)) {
            this.primaryValue = (int) this.profile.heightMeters;
            this.secondaryValue = UnitFormat.roundToInt((this.profile.heightMeters % 1.0d) * 100.0d);
        }
        layoutFields();
    }

    /**
     * Centres the digits plus hint. With width 240, digit width 30, hint 20 and padding 4, startX
     * = (240 - 54) / 2 = 93 and bottom X = 240 - 93 - 20 - 4 = 123. The decimal point is counted
     * in the fraction width, and dotOffset moves the top row 2 left.
     */
    private void layoutFields() {
        short width = Metrics.panelWidth();
        int hintWidth = Font.getFont(0, 0, 0).stringWidth(this.hint);
        int dotOffset = 0;
        String intPart = "";
        String fracPart = "";
        for (int i = 0; i < this.primaryCount; i++) {
            intPart = new StringBuffer().append(intPart).append("0").toString();
        }
        for (int i = 0; i < this.secondaryCount; i++) {
            fracPart = new StringBuffer().append(fracPart).append("0").toString();
        }
        if (this.showDecimalPoint) {
            fracPart = new StringBuffer().append(fracPart).append(".").toString();
            dotOffset = 2;
        }
        int totalWidth = (ImageDigitFont.getStringWidth(intPart) + ImageDigitFont.getStringWidth(fracPart)) + 0;
        int startX = (width - (totalWidth + hintWidth + Metrics.getPadding())) / 2;
        ((DisplayPanel) this.panel).setTopX((ImageDigitFont.getStringWidth(intPart) + startX) - dotOffset);
        ((DisplayPanel) this.panel).setBottomX((width - startX) - hintWidth - Metrics.getPadding());
    }

    /**
     * E.g. (1, 5) gives 1.05.
     */
    public final double getValue(int primary, int secondary) {
        return ((double) primary) + (((double) secondary) / 100.0d);
    }

    /**
     * With maxBound about 2.72, a secondary of 73 or more exceeds the fraction of about
     * 72.0000029, so the integer part is limited to 1; otherwise 2.
     */
    public final int getMaxPrimary() {
        if (this.secondaryValue > (this.maxBound % 1.0d) * 100.0d) {
            return ((int) this.maxBound) - 1;
        }
        return (int) this.maxBound;
    }

    /**
     * At a primary of 2 or more, the fraction may reach (int) 72.0000029 = 72; below that any two
     * digits up to 99 are allowed.
     */
    public final int getMaxSecondary() {
        if (this.primaryValue >= ((int) this.maxBound)) {
            return (int) ((this.maxBound % 1.0d) * 100.0d);
        }
        return 99;
    }
}
