package unnamed;

/**
 * Stores two view controls.
 */
public final class ValuePair extends BaseNode {
   /**
    * Both fields are public and left null until assigned.
    */
   public ViewControl first;  // first control
   public ViewControl second;  // second control
}
