/*
 * Reads bytes either from a wrapped InputStream through a refillable 4096-byte buffer, or straight
 * from a byte array that acts as the whole buffer with no source behind it. fillBuffer is the only
 * step that pulls from the source. read, the bulk read and skip then consume the span between
 * readPos and fillEnd. In array mode the stream ends once readPos reaches the array length. close
 * releases the handle in ResourceCache instead of closing a source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class BufferedByteInputStream extends InputStream {

    /**
     * Capacity of each buffer and the upper bound for one refill; the array constructor replaces
     * it with the array length.
     */
    private int bufferSize = 4096;
    private byte[] buffer;
    private InputStream source;
    private int readPos;   // Current read position within the buffer
    private int fillEnd;    // Number of bytes filled in the buffer
    private long totalRead; // Number of bytes read from the source InputStream
    /**
     * ResourceCache handle released by close in array mode; stream mode leaves it 0 and never uses
     * it.
     */
    private int handle;

    public BufferedByteInputStream(InputStream source) {
        this.source = source;
        this.buffer = new byte[this.bufferSize];
        this.readPos = 0;
        this.fillEnd = 0;
        this.totalRead = 0;

        this.handle = 0;
    }

    /**
     * Uses the passed array itself as a full buffer, with no copy, so later changes to it show
     * through. Because totalRead equals the length, skip(-1) reports readPos as the position.
     */
    public BufferedByteInputStream(byte[] data, int handle) {
        this.source = null;
        this.buffer = data;
        this.readPos = 0;
        this.bufferSize = data.length;
        this.totalRead = this.bufferSize;
        this.fillEnd = this.bufferSize;

        this.handle = handle;
    }

    /**
     * Refills only when fewer than wanted bytes are buffered and a source exists. Leftover bytes
     * move to the front of a fresh buffer, then a single source read fills the rest, so fewer than
     * wanted may still be buffered afterwards. Example: readPos 4000, fillEnd 4096 and wanted 200
     * put 96 leftover bytes at 0..95 and ask the source for up to 4000 more.
     */
    private void fillBuffer(int wanted) throws IOException {
        int available = this.bufferedCount();

        if (wanted > available && this.source != null) {
            if (wanted > this.bufferSize) {
                wanted = this.bufferSize;
            }

            if (available < wanted) {
                if (available != 0) {
                    byte[] newBuffer = new byte[this.bufferSize];

                    this.fillEnd -= this.readPos;
                    System.arraycopy(this.buffer, this.readPos, newBuffer, 0,
                                     this.fillEnd);
                    this.readPos = 0;
                    this.buffer = null;
                    this.buffer = newBuffer;
                } else {
                    this.readPos = 0;
                    this.fillEnd = 0;
                }

                int readCount;

                // At end of stream (-1) fillEnd stays unchanged, so callers see an empty buffer.
                if ((readCount = this.source.read(this.buffer, this.fillEnd,
                                                  this.bufferSize
                                                  - this.fillEnd)) != -1) {
                    this.fillEnd += readCount;
                    this.totalRead += readCount;
                }
            }
        }
    }

    private int bufferedCount() {
        return this.fillEnd - this.readPos;
    }

    //
    // java.io.InputStream overrides
    //
    public final int read() throws IOException {
        this.fillBuffer(1);

        if (this.bufferedCount() <= 0) {
            return -1;
        } else {
            try {
                int result;

                // Bytes are signed, so negatives are shifted into 0..255: byte -1 returns 255.
                if ((result = this.buffer[this.readPos++]) < 0) {
                    result += 256;
                }

                return result;
            } catch (Exception ex) {
                ex.printStackTrace();
                // The index was advanced before the array access failed, so this puts it back.
                this.readPos--;

                return -1;
            }
        }
    }

    public final int read(byte[] data, int offs, int len) throws IOException {
        // In stream mode a request above the buffer size is clamped, so one call returns at most
        // 4096 bytes.
        this.fillBuffer(len);

        // A short read returns only what is buffered, and -1 at end of stream.
        if (len >= this.bufferedCount()) {
            int count = this.bufferedCount();
            if (count == 0 && len > 0) {
                return -1;
            }

            System.arraycopy(this.buffer, this.readPos, data, offs, count);
            this.readPos += count;

            return count;
        }

        System.arraycopy(this.buffer, this.readPos, data, offs, len);
        this.readPos += len;

        return len;
    }

    public final int read(byte[] data) throws IOException {
        return this.read(data, 0, data.length);
    }

    public final long skip(long n) throws IOException {
        long result = n;

        if (n == 0L) {
            result = 0L;
        } else if (n == -1L) {
            // -1 moves nothing and returns the number of bytes consumed so far: totalRead 8192,
            // fillEnd 4096 and readPos 100 give 4196.
            result = this.totalRead - this.fillEnd + this.readPos;
        } else if (n <= this.bufferedCount()) {
            this.readPos += n;
        } else if (this.source == null) {
            result = this.bufferedCount();
            this.readPos += this.bufferedCount();
        } else {
            // Buffered bytes are dropped and the source skips the remainder; the returned count is
            // the source's figure for that remainder only.
            result = this.source.skip(n - this.bufferedCount());
            this.readPos = 0;
            this.fillEnd = 0;
        }

        return result;
    }

    public final void mark(int readLimit) {
    }

    public final void reset() throws IOException {
        throw new IOException("Reset not supported");
    }

    public final boolean markSupported() {
        return false;
    }

    /**
     * In stream mode this reports only the source's count, not bytes already waiting in the
     * buffer.
     */
    public final int available() throws IOException {
        if (this.source != null) {
            return this.source.available();
        }

        return this.bufferedCount();
    }

    public final void close() throws IOException {
        if (this.source != null) {
            this.source.close();
        } else {
            ResourceCache.releaseRef(this.handle);
        }
    }
}
