package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Abstract screen for multi-digit number input with two fields.
 */
public abstract class NumberEntryForm extends PanelScreen {
   public byte primaryCount;  // digits in first field
   public byte secondaryCount;  // digits in second field
   public short activeField;  // current field. 0=first, 1=second
   public short digitIndex;  // current digit index
   public int primaryValue;  // first field value
   public int secondaryValue;  // second field value
   public double minBound;  // minimum bound
   public double maxBound;  // maximum bound
   public String label;  // header label
   public String unit;  // first field unit
   public String hint;  // second field hint
   public boolean digitEntryPending;  // mid-entry flag
   public boolean showDecimalPoint;  // decimal point between the fields
   public int primaryOffset;  // first field offset
   public int secondaryOffset;  // second field offset

   /** Constructor. */
   public NumberEntryForm(String title) {
      super(title);
      resetDefaults();
      digitEntryPending = false;
   }

   /** Reset all fields to default values. */
   public void resetDefaults() {
      primaryCount = 1;
      secondaryCount = 1;
      activeField = 0;
      digitIndex = 0;
      primaryValue = 0;
      secondaryValue = 0;
      minBound = 0.0D;
      maxBound = 0.0D;
      label = "";
      unit = "";
      hint = "";
      digitEntryPending = false;
      showDecimalPoint = false;
      primaryOffset = 0;
      secondaryOffset = 0;
   }

   /** Draw the screen and its panel. */
   public final void paintLayer(TranslatingGraphics g, boolean needsRedraw) {
      super.paintLayer(g, needsRedraw);
      super.panel.onTick(g);
   }

   /** Create the display panel and fill it with the current values. */
   public final void onUpdate() {
      super.panel = new DisplayPanel();
      super.panel.setScreen(this);
      ((DisplayPanel) super.panel).showTop = primaryCount;
      ((DisplayPanel) super.panel).showBottom = secondaryCount;
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
      ((DisplayPanel) super.panel).setTitle(label);
      ((DisplayPanel) super.panel).setLabels(unit, hint);
      if(showDecimalPoint) {
         ((DisplayPanel) super.panel).buildDecimal();
      }
   }

   /** Route repeated keys to onKeyEvent. */
   public final void onKeyRepeated(int key) {
      // Only the up and down keys (-1 and -2) are forwarded. The back key does nothing here.
      if(key == -11) {
      }
      else if(key == -1) {
         onKeyEvent(key);
      }
      else if(key == -2) {
         onKeyEvent(key);
      }
   }

   /** Process key: navigation, field toggle, digits, confirm. */
   public boolean onKeyEvent(int key) {
      boolean handled = true;

      if(active) {
         if(key == -1) {
            if(activeField == 0) {
               moveNextPrimary();
            } else {
               moveNextSecondary();
            }
            digitEntryPending = false;
         } else if(key == -2) {
            if(activeField == 0) {
               movePrevPrimary();
            } else {
               movePrevSecondary();
            }
            digitEntryPending = false;
         } else if(key == -3) {
            if(primaryCount > 0) {
               activeField = 0;
            }
            digitEntryPending = false;
         } else if(key == -4) {
            if(secondaryCount > 0) {
               activeField = 1;
            }
            digitEntryPending = false;
         } else if(key == Canvas.KEY_NUM0) {
            appendDigit(0);
         } else if(key == Canvas.KEY_NUM1) {
            appendDigit(1);
         } else if(key == Canvas.KEY_NUM2) {
            appendDigit(2);
         } else if(key == Canvas.KEY_NUM3) {
            appendDigit(3);
         } else if(key == Canvas.KEY_NUM4) {
            appendDigit(4);
         } else if(key == Canvas.KEY_NUM5) {
            appendDigit(5);
         } else if(key == Canvas.KEY_NUM6) {
            appendDigit(6);
         } else if(key == Canvas.KEY_NUM7) {
            appendDigit(7);
         } else if(key == Canvas.KEY_NUM8) {
            appendDigit(8);
         } else if(key == Canvas.KEY_NUM9) {
            appendDigit(9);
         } else if(key == -11) {
            digitEntryPending = false;
            goBack();
         } else {
            handled = false;
         }

         // After any key while input is enabled, the panel is refreshed and both values are pushed
         // again, including for keys that were not handled.
         super.panel.refresh();
         ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
         ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
      } else {
         handled = false;
      }

      return handled;
   }

   /** Leave the form without saving, back to the unit list or the profile. */
   public abstract void goBack();

   /** Get the combined value for the given primary and secondary values. */
   public abstract double getValue(int primary, int secondary);

   /** Get maximum value for primary field. */
   public abstract int getMaxPrimary();

   /** Get maximum value for secondary field. */
   public abstract int getMaxSecondary();

   /** Get minimum value for primary field. Default zero. */
   public int getMinPrimary() {
      return 0;
   }

   /** Get minimum value for secondary field. Default zero. */
   public int getMinSecondary() {
      return 0;
   }

   /** Append digit to current field value. */
   public void appendDigit(int digit) {
      if(activeField == 0) {
         // The first digit after navigation replaces the value, and later digits are appended
         // while the result stays within the maximum. A digit above the maximum leaves the value
         // unchanged, but still starts pending entry.
         if(primaryValue * 10 + digit <= getMaxPrimary() && digitEntryPending) {
            primaryValue = primaryValue * 10 + digit;
         } else if(digit <= getMaxPrimary()) {
            primaryValue = digit;
         }
      } else if(activeField == 1) {
         if(secondaryOffset == 0) {
            if(secondaryValue * 10 + digit <= getMaxSecondary() && digitEntryPending) {
               secondaryValue = secondaryValue * 10 + digit;
            } else if(digit <= getMaxSecondary()) {
               secondaryValue = digit;
            }
         } else {
            // With a nonzero offset, the secondary field is edited one digit position at a time.
            // digitIndex 0 is the leftmost of secondaryCount digits. For example, with count 2,
            // value 35, index 0 and digit 7, the result is 75 and the index moves to 1.
            if(!digitEntryPending) {
               digitIndex = 0;
            }

            int newValue = secondaryValue;
            int power = 1;

            // Replace the digit at digitIndex, counted from the most significant digit
            for(int i = secondaryCount - 1; i >= 0; --i) {
               if(i == digitIndex) {
                  int place = newValue / power % 10;
                  newValue -= place * power;
                  newValue += digit * power;
               }
               power *= 10;
            }

            if(newValue <= getMaxSecondary()) {
               secondaryValue = newValue;
               // The digit index wraps within the field width, so secondaryCount must not be 0.
               digitIndex = (short) ((digitIndex + 1) % secondaryCount);
            }
         }
      }

      digitEntryPending = true;
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
   }

   /** Move primary value to next, wrap at maximum. */
   private void moveNextPrimary() {
      // Stepping up wraps to the minimum once either getValue exceeds maxBound or the field
      // maximum is passed. With both bounds left at their default of 0, only a weight of 0 or less
      // can step.
      if(getValue(primaryValue + 1, secondaryValue) <= maxBound
         && primaryValue + 1 <= getMaxPrimary()) {
         ++primaryValue;
      } else {
         primaryValue = getMinPrimary();
      }
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
   }

   /** Move primary value to previous, wrap at minimum. */
   private void movePrevPrimary() {
      // Stepping down wraps to the field maximum without checking maxBound.
      if(getValue(primaryValue - 1, secondaryValue) >= minBound
         && primaryValue - 1 >= getMinPrimary()) {
         --primaryValue;
      } else {
         primaryValue = getMaxPrimary();
      }
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
   }

   /** Move secondary value to next, wrap at maximum. */
   private void moveNextSecondary() {
      if(getValue(primaryValue, secondaryValue + 1) <= maxBound
         && secondaryValue + 1 <= getMaxSecondary()) {
         ++secondaryValue;
      } else {
         secondaryValue = getMinSecondary();
      }
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
   }

   /** Move secondary value to previous, wrap at minimum. */
   private void movePrevSecondary() {
      if(getValue(primaryValue, secondaryValue - 1) >= minBound
         && secondaryValue - 1 >= getMinSecondary()) {
         --secondaryValue;
      } else {
         secondaryValue = getMaxSecondary();
      }
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
   }

   /** Return whether primary field is active. */
   public final boolean isPrimaryField() {
      if(activeField == 0) {
         return true;
      }
      return false;
   }

   /** Return whether secondary field is active. */
   public final boolean isSecondaryField() {
      if(activeField == 1) {
         return true;
      }
      return false;
   }

   /** Reset active field to primary on hide. */
   public void onHide() {
      super.onHide();
      activeField = 0;
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
   }

   /** Update the panel values and repaint. */
   public final void refreshPanel() {
      ((DisplayPanel) super.panel).setTopValue(primaryValue, primaryOffset);
      ((DisplayPanel) super.panel).setBottomValue(secondaryValue, secondaryOffset);
      super.panel.refresh();
      Navigator.repaintScreen();
   }

   /** Switch active field based on tap position. */
   public final void onPointerPressed(int pointerX, int pointerY) {
      // A tap on the right half selects the second field and a tap on the left half selects the
      // first. The field is not switched again if it is already active.
      if(pointerX > Settings.screenWidth / 2) {
         if(!isSecondaryField()) {
            onKeyEvent(-4);
         }
      } else if(!isPrimaryField()) {
         onKeyEvent(-3);
      }
   }
}
