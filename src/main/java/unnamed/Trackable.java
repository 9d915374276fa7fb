package unnamed;

/**
 * A view that slides to other views, shows a dialog view over itself, and is dismissed when it
 * is shown as a dialog.
 */
public interface Trackable extends ViewControl, Listener {
   int getOriginX();

   int getOriginY();


   void showDialog(Trackable dialog);


   void dismiss();
}
