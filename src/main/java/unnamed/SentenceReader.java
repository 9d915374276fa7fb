/*
 * Reads line-oriented bytes from an input stream into two 512-byte buffers and splits them at
 * newline bytes. Each line goes to dispatchSentence, which checks its checksum and routes it to
 * the listener by its type characters. read() loops until end of stream, ten empty reads in a row,
 * an exception, or stop(). Bytes left over after a line are copied to the front of the other
 * buffer, and the two buffers swap roles. stop() only sets a flag that is checked at the top of
 * the loop, so a read already in progress finishes first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SentenceReader {
    private InputStream input;
    private byte[][] buffers = (byte[][])null;
    private byte bufferIndex = 0;
    /**
     * Always holds the index (0 or 1) of the buffer not in use.
     */
    private byte spareIndex = 1;
    /**
     * The number of bytes currently held in the active buffer.
     */
    private int fillCount = 0;
    private byte retryCount;
    private boolean stopped;
    public NmeaTracker listener;
    private OutputStream output;

    public SentenceReader(InputStream input) {
        this.buffers = new byte[2][];
        this.buffers[0] = new byte[512];
        this.buffers[1] = new byte[512];
        this.bufferIndex = 0;
        this.spareIndex = 1;
        this.fillCount = 0;
        this.input = input;
        this.stopped = false;
    }

    /**
     * Returns 1 when there is no stream, 2 on end of stream, ten empty reads or an exception, and
     * 3 when stopped. Once a stream is set, the loop cannot end with 0.
     */
    public final int read() {
        int exitStatus = 0;

        if (this.input == null) {
            return 1;
        }

        this.output = null;
        // Each call counts its own empty reads.
        this.retryCount = 0;

        try {
            while(exitStatus == 0 && !this.stopped) {
                // The cap keeps the offset plus the 256-byte read inside a 512-byte buffer. Bytes
                // of a partial line beyond 256 are overwritten by the next read.
                if (this.fillCount > 256) {
                    this.fillCount = 256;
                }

                int bytesRead;
                if ((bytesRead = this.input.read(this.buffers[this.bufferIndex], this.fillCount, 256)) > 0) {
                    this.retryCount = 0;
                    this.fillCount += bytesRead;

                    if (this.output != null) {
                        try {
                            this.output.write(this.buffers[this.bufferIndex], this.fillCount - bytesRead, bytesRead);
                        } catch (Exception ignore) {}
                    }

                    boolean rescan;
                    do {
                        rescan = false;

                        int index;
                        // The scan stops at the first newline. The rescan loop then handles any
                        // further complete lines in the moved remainder.
                        for(index = 0; index != this.fillCount; ++index) {
                            if (this.buffers[this.bufferIndex][index] == 10) {
                                // Drops a trailing CR before dispatch. A blank line (newline at
                                // index 0) is dispatched empty and refused there.
                                if (index > 0 && this.buffers[this.bufferIndex][index - 1] == 13) {
                                    this.dispatchSentence(this.buffers[this.bufferIndex], index - 1);
                                } else {
                                    this.dispatchSentence(this.buffers[this.bufferIndex], index);
                                }

                                if (this.fillCount - index - 1 > 0) {
                                    System.arraycopy(this.buffers[this.bufferIndex], index + 1, this.buffers[this.spareIndex], 0, this.fillCount - index - 1);
                                    this.bufferIndex = this.spareIndex;
                                    // This toggles between 0 and 1. Example: bufferIndex 0 and
                                    // spare 1 become bufferIndex 1, and spare drops to 0, whose
                                    // absolute value is still 0. From spare 0, the decrement gives
                                    // -1 and the absolute value gives 1.
                                    this.spareIndex = (byte) java.lang.Math.abs(--this.spareIndex);
                                    // Example: with 50 bytes and a newline at index 20, 29 bytes
                                    // are moved and fillCount becomes 29.
                                    this.fillCount -= index + 1;
                                    rescan = true;
                                } else {
                                    this.fillCount = 0;
                                }
                                break;
                            }
                        }
                    } while(rescan);
                } else if (bytesRead == -1) {
                    exitStatus = 2;
                } else {
                    // A zero-length read waits 500 ms. Ten in a row, about 5 seconds, end the loop
                    // with status 2; any data resets the count.
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ignore) {}

                    if (++this.retryCount == 10) {
                        exitStatus = 2;
                    }
                }
            }
        } catch (IOException e) {
            // The IOException trace is printed only when GameMode's level is above 0. The status
            // is 2 either way.
            if (GameMode.getLevel() > 0) {
                e.printStackTrace();
            }

            exitStatus = 2;
        } catch (Exception e) {
            e.printStackTrace();
            exitStatus = 2;
        }

        if (this.stopped && exitStatus == 0) {
            exitStatus = 3;
        }

        if (this.output != null) {
            try {
                this.output.close();
            } catch (Exception ignore) {}

            this.output = null;
        }

        return exitStatus;
    }

    /**
     * length excludes the newline and any CR. A line whose checksum fails, or that arrives with no
     * listener, is dropped. Every exception is swallowed here, so one bad line never ends read().
     */
    private final void dispatchSentence(byte[] data, int length) {
        try {
            if (NmeaSentence.verifyChecksum(data, length) && this.listener != null) {
                // The three type characters at offsets 3 to 5 select the listener method.
                if (data[3] == 82 && data[4] == 77 && data[5] == 67) {
                    try {
                        this.listener.onRmcSentence(data, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data[3] == 71 && data[4] == 83 && data[5] == 65) {
                    try {
                        this.listener.onGsaSentence(data, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (data[3] == 71 && data[4] == 71 && data[5] == 65) {
                    try {
                        this.listener.onGgaSentence(data, length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // In emulator mode, a 500 ms sleep follows each GGA line. Dispatch runs on the
                    // reading thread, so this also paces reading.
                    if (!Settings.emulatorMode) {
                        return;
                    }

                    try {
                        Thread.sleep(500L);
                    } catch (Exception ignored) {}
                }
            }

        } catch (Exception ignored) {}
    }

    public final void stop() {
        this.stopped = true;
    }
}
