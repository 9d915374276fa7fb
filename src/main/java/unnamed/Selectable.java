/*
 * Reports whether an object is selected and how many points it has.
 */
package unnamed;

public interface Selectable {

    boolean isSelected();

    int getPointCount();
}
