/*
 * Background reader that keeps a serial GPS link open: run loops forever, opening one of two port
 * names and, on success, wiring a SentenceReader and NmeaTracker to the streams and registering
 * the tracker with the ConnectionListener until reading ends. On failure openPort advances to the
 * next port and run sleeps a second before retrying. start launches the single thread; stop only
 * ends the current read, after which the loop tears down and reconnects. In emulator mode the
 * second port is a stream path from Settings, read without output.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.CommConnection;
import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public final class ModemConnection implements Runnable, ConnectionControl 
{
    private Connection connection = null;
    private InputStream input = null;
    private OutputStream output = null;
    private boolean streamMode = false;
    private String[] portNames;
    private boolean[] portIsStream;
    /**
     * portIndex picks the entry in portNames and portIsStream to try next; accuracyScale is handed
     * to each new tracker as its scale.
     */
    private byte portIndex, accuracyScale;
    
    private Thread thread;
    private SentenceReader reader;
    private NmeaTracker tracker;
    private ReceiveBuffer commands;
    private ConnectionListener gps;
    
    public ModemConnection(ConnectionListener gps)
    {
        this.gps = gps;
        accuracyScale = 10;
        portNames = new String[2];
        portIsStream = new boolean[2];
        
        portNames[0] = "comm:AT5";
        portIsStream[0] = false;
        portNames[1] = "comm:AT6";
        portIsStream[1] = false;
        if (Settings.emulatorMode)
        {
            portNames[1] = Settings.getGpsDataPath();
            portIsStream[1] = true;
        }
        portIndex = 0;
        commands = new ReceiveBuffer();
    }    
    
    /**
     * Closes any streams and connection left from the last session before opening anew, ignoring
     * close errors. Returns true only when the port and its streams opened.
     */
    private boolean openPort()
    {
        boolean result = false;
        
        try { if (output != null) output.close(); } catch (Exception ex) { }                          
        try { if (input  != null) input.close(); } catch (Exception ex) { }                          
        try { if (connection  != null) connection.close(); } catch (Exception ex) { }                          
        output = null; input = null; connection = null;

        if(Settings.touchScreen == true)
        {
            // On touch-screen devices no port is tried while the navigator is hidden or, outside
            // emulator mode, when the system property lists no AT5 port; portIndex is then left
            // unchanged.
            if(Navigator.isHidden() == true) return false;
          
            // Without an AT5 comm port there is nothing to open; the emulator replay file needs none.
            String commPorts = System.getProperty("microedition.commports");
            if(!Settings.emulatorMode && (commPorts == null || commPorts.indexOf("AT5") == -1))
            {
                return false;
            }
        }

        try
        {             
            connection = Connector.open(portNames[portIndex]);
            
            if (portIsStream[portIndex])
            {
                input = ((StreamConnection)connection).openInputStream();
                output = null;
                streamMode = true;
            }
            else
            {
                input = ((CommConnection)connection).openInputStream();
                output = ((CommConnection)connection).openOutputStream();
                streamMode = false;                
            }
            result = true;
        }
        catch (Throwable e) 
        {
            // A failed open moves to the next port, wrapping to 0 after the last, so with two
            // entries the attempts alternate between them.
            portIndex++;
            accuracyScale = 10;
            if (portIndex == portNames.length)
            {
                accuracyScale = 10;
                portIndex = 0;
            }
        }
        
        return result;
    }
    
    public final boolean isConnected() { return reader != null ? true : false; }
    
    public final void start()
    {
        if (thread == null)
        {
            thread = new Thread(this); 
            thread.start();
        }
    }
    
    public final void run()
    {
        for (;;)
        {
            if (openPort())
            {                
                // The receiver commands start only for comm ports. Stream mode has no output.
                if (output != null)
                {
                    commands.out = output;
                    commands.start();
                }                
                reader = new SentenceReader(input);
                tracker = new NmeaTracker(reader);
                tracker.scale = accuracyScale;
                tracker.start();                
                gps.addSensor(tracker);
                tracker.signalStarted();
                // Blocks for the life of the connection; the teardown below runs when it returns.
                reader.read();
                // reader is cleared first, so isConnected reports false while the teardown runs.
                reader = null;
                tracker.signalStopped();
                commands.stop();
                commands.close();
                tracker.stop();
                gps.removeSensor(tracker);
                tracker = null;
            }
            else
            {
                try { Thread.sleep(1000); } catch(Exception ex) {}
            }
        }
    }
    
    public final void stop()
    {
        if (reader != null) reader.stop();
    }    
}
