/*
 * Lets an item's checked state be set and read.
 */
package unnamed;

public interface Checkable {
   void setChecked(boolean checked);

   boolean isChecked();
}
