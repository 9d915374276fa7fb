/*
 * Takes a four-digit year of birth for a ProfileForm, using only the secondary field of
 * NumberEntryForm; the primary field has zero digits and value 0. The year starts from the
 * profile's birthYear, or 1900 when that is 0, and reloads whenever this screen is the top layer.
 * appendDigit overwrites one position at a time, and clear resets the year to 1900. Select stores
 * the year through setBirthYear only when it lies between 1900 and the current year, then slides
 * back to the profile.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;

public final class YearPickerScreen extends NumberEntryForm {

    private ProfileForm profile;

    public YearPickerScreen(ProfileForm parent) {
        super(Localizer.getMessage("TNR_PP_TITLE_TXT"));
        this.profile = parent;

        // Replaces the inherited array, so these three commands, in this order, are the only ones
        // offered.
        this.commands = new Command[3];
        this.commands[0] = Commands.SELECT;
        this.commands[1] = Commands.CLEAR;
        this.commands[2] = Commands.BACK;

        this.primaryValue = 0;
        this.secondaryValue = parent.birthYear;
        if (this.secondaryValue == 0) {
            this.secondaryValue = 1900;
        }
    }

    // Resets the dialog to the original state.
    public final void resetDefaults() {
        this.activeField = 1;
        super.primaryCount = 0;
        secondaryCount = 4;

        Date d = new Date();
        d.setTime(System.currentTimeMillis());
        String txt = d.toString();
        // Date.toString ends with the year after its last space, so the upper bound is the current
        // year.
        this.maxBound = Integer.parseInt(txt.substring(txt.lastIndexOf(' ') + 1, txt.length()));
        this.minBound = 1900;
        
        this.label = Localizer.getMessage("TNR_PP_YEAR_OF_BIRTH_TITLE_TXT");
        this.unit = "";
        this.hint = "";

        this.primaryOffset = 0;
        this.secondaryOffset = 4;
		this.showDecimalPoint = false;
    }

    /** Handles the OK, reset and back commands. */
    public final void onCommandSelected(Command cmd) {

        if (!Screen.isInputEnabled()) {
            return;
        }

        if (cmd == Commands.SELECT) {
            // An out-of-range year leaves the screen open and stores nothing.
            if ((this.secondaryValue <= this.maxBound) && 
                    (this.secondaryValue >= this.minBound)) {
                this.profile.setBirthYear(this.secondaryValue);
                commitAndReturn();
            }
        } else if (cmd == Commands.CLEAR) {
            secondaryValue = 1900;
            digitIndex = 0;
            refreshPanel();
        } else if (cmd == Commands.BACK) {
            goBack();
        }
    }    

    /** Function for handling special keys in input mode. */
    public final boolean onKeyEvent(int keyCode) {
        if (!active)  {
            return false;
        }

        // -8 is handled here and never reaches the parent handler.
        if (keyCode == -8) {
            onCommandSelected(Commands.CLEAR);
            return true;
        }

        return super.onKeyEvent(keyCode);
    }

    /** Navigates back to the profile screen. */
    public final void goBack() {
        if (!Screen.isInputEnabled()) {
            return;
        }
        transitionFrom(this.profile, this.profile);
    }

    /** Returns to the profile screen after OK. */
    private void commitAndReturn() {
        if (!Screen.isInputEnabled()) {
            return;
        }
        transitionFrom(this.profile, this.profile);
    }

    /** Update the screen when visibility changes.
     * @param visible boolean true when the screen is visible.
     */
    public final void setActive(boolean visible) {
        super.setActive(visible);

        // Reloads only when this screen is the top layer, replacing any year typed but not
        // selected with the profile's value.
        if (LayerManager.getTopLayer().equals(this)) {
            this.secondaryValue = profile.birthYear;

            if (this.secondaryValue == 0) {
                this.secondaryValue = 1900;
            }
        }

        layoutFields();
    }

    private void layoutFields() {
        int localWidth = Metrics.panelWidth();

        int unitWidth = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).stringWidth(this.hint);

        String topLabel = "";
        String bottomLabel = "";
        for (int i = 0; i < super.primaryCount; i++) {
            topLabel += "0";
        }
        for (int i = 0; i < this.secondaryCount; i++) {
            bottomLabel += "0";
        }

        int dotWidth = 0;

        if (showDecimalPoint) {
            bottomLabel += '.';
            dotWidth = 2;

        }

        // Measures runs of '0' as long as each field to get their glyph widths, then centres them,
        // plus padding and the hint width, in the panel. The top field ends where its label does,
        // less 2 pixels when a decimal point shows, and the bottom field is right-aligned before
        // the hint and padding.
        int labelWidth = ImageDigitFont.getStringWidth(topLabel) + ImageDigitFont.getStringWidth(bottomLabel);
        int startX = (localWidth - (labelWidth + Metrics.getPadding() + unitWidth)) / 2;

        ((DisplayPanel)this.panel).setTopX(startX + ImageDigitFont.getStringWidth(topLabel) - dotWidth);
        ((DisplayPanel)this.panel).setBottomX(localWidth - startX - unitWidth - Metrics.getPadding());
    }

    public final double getValue(int primary, int year) {
        return (double)year;
    }

    public final int getMaxPrimary() {
        return 0;
    }

    public final int getMaxSecondary() {
        return (int)this.maxBound;
    }

    public final int getMinPrimary() {
        return 0;
    }

    public final int getMinSecondary() {
        return (int)this.minBound;
    }

    /**
     * digitIndex counts from the left, and position 0 is the thousands, where only 1 and 2 change
     * the year, to 1900 and 2000. From 1900, typing 1, 9, 8, 5 gives 1900, 1900, 1980, 1985 and
     * wraps the index to 0. A result outside the bounds restarts at position 0, except that 1 or 2
     * restart the year at 1900 or 2000 and move on to position 1.
     */
    public final void appendDigit(int value) {
        if (activeField == 1) {
            if (!digitEntryPending) {
                digitIndex = 0;
            }

            int year = this.secondaryValue;
            if (digitIndex == 0) {
                if (value == 1) {
                    year = 1900;
                } else if (value == 2) {
                    year = 2000;
                }
            } else {
                int multiplier = 1;
                // The multiplier grows tenfold as i falls, so i = 3 is the units and i = 0 the
                // thousands.
                for (int i = this.secondaryCount - 1; i >= 0; i--) {
                    if (i == digitIndex) {
                        int digit = (year / multiplier) % 10;
                        year -= digit * multiplier;
                        year += value * multiplier;
                    }
                    multiplier *= 10;
                }
            }

            if ((year <= this.getMaxSecondary()) &&
                 (year >= this.getMinSecondary())) {
                this.secondaryValue = year;
                this.digitIndex = (short)((digitIndex + 1) % this.secondaryCount);
            } else {
                this.digitIndex = 0;
                if (value == 1) {
                    this.secondaryValue = 1900;
                    this.digitIndex = (short)((digitIndex + 1) % this.secondaryCount);
                } else if (value == 2) {
                    this.secondaryValue = 2000;
                    this.digitIndex = (short)((digitIndex + 1) % this.secondaryCount);
                }
            }
        }
        this.digitEntryPending = true;

        ((DisplayPanel)this.panel).setTopValue(this.primaryValue, this.primaryOffset);
        ((DisplayPanel)this.panel).setBottomValue(this.secondaryValue, this.secondaryOffset);
    }

}
