/*
 * Lifecycle contract for a connection: a status query plus start and stop.
 */
package unnamed;

public interface ConnectionControl
{
    public boolean isConnected();
    public void stop();
    public void start();
}
