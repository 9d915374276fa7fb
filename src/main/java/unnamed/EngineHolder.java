/*
 * Builds the Engine when this class is first loaded, passing null as the access argument.
 */
package unnamed;

public final class EngineHolder
{

    public static final Engine instance;

    static 
    {
        instance = new Engine(null);
    }

    private EngineHolder()
    {
    }
}
