/*
 * Keeps a table of Client entries keyed by each client's key, and getInstance returns the one
 * Engine built by EngineHolder. loadDefault registers a new Client("0") set to EnabledState, and
 * getFirstEntry hands back one entry or null.
 */
package unnamed;

import java.util.Hashtable;

public final class Engine
{
    private Hashtable entries;
    private boolean loaded;

    public static final Engine getInstance()
    {
        return EngineHolder.instance;
    }

    private Engine()
    {
        entries = new Hashtable();
        loaded = false;
    }

    private void register(Client client)
    {
        if(!entries.contains(client))
            entries.put(client.key, client);
    }

    public final Client getFirstEntry()
    {
        Client client = null;
        // Returns whichever element the Hashtable enumeration yields first, which is not insertion
        // order.
        if(!entries.isEmpty())
            client = (Client)entries.elements().nextElement();
        return client;
    }

    public final void loadDefault()
    {
        if(!loaded)
        {
            Client client = new Client("0");
            client.setState(new EnabledState());
            register(client);
        }
    }

    public Engine(EngineAccess access)
    {
        this();
    }
}
