package unnamed;

/**
 * An item that can be linked to another item and released.
 */
public interface Trackable extends ViewControl, Listener {
   int getIndex();

   int getLevel();


   void link(Trackable trackable);


   void release();
}
