/*
 * Writes the fixed ASCII lines "$STA" and "$STO", each ended by CR LF, to whatever stream is set
 * in out. close only drops the reference and does not close the stream, after which start and stop
 * write nothing; write errors are printed and ignored.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class ReceiveBuffer {
    
    public OutputStream out;

    private void sendStart() {
        String startSentence = "$STA\r\n";
        send(startSentence);
    }

    private void sendStop() {
        String stopSentence = "$STO\r\n";
        send(stopSentence);
    }

    private void send(String sentence) {
        if (out == null) {
            return;
        }
        try {
            out.write(sentence.getBytes());
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public final void close() {
        out = null;
    }

    public final void start() {
        sendStart();
    }

    public final void stop() {
        sendStop();
    }
}
