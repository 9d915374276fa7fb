/*
 * Callback that receives one Validatable result per onItem call.
 */
package unnamed;

public interface TaskCallback {

   void onItem(Validatable result);
}
