/*
 * Reads and writes a stream of tagged records: a time int, a ref byte, a type byte, a short
 * payload length, then the payload. Each channel wraps one direction only, so the read methods
 * need the input constructor and writeRecord needs the output one. readUntilMarker finds a record
 * by ref and leaves the stream at that record's type byte. skipRecord consumes the rest of a
 * record once its time and ref are read. close passes whichever stream is set to the Session.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Wraps either an input or an output stream, and the other one is null. close() closes whichever
 * is set through the store.
 */
public abstract class BaseChannel {

    public DataInputStream input;
    private DataOutputStream output;
    private Session store;
    public int recordType;

    public BaseChannel(Session store, DataInputStream input, int type, int fileVersion) {
        this.input = input;
        this.output = null;
        this.store = store;
        this.recordType = type;
    }

    public BaseChannel(Session store, DataOutputStream output, int type, int fileVersion) {
        this.input = null;
        this.output = output;
        this.store = store;
        this.recordType = type;
    }

    public final void close() {
        if (this.input != null) {
            this.store.closeStream(this.input);
        } else {
            this.store.closeStream(this.output);
        }
    }

    /**
     * Returns -1 when the read fails, so a failed read looks the same as a stored time of -1.
     */
    private int readInt() {
        int data;
        try {
            data = this.input.readInt();
        } catch (IOException ie) {
            data = -1;
        }
        return data;
    }

    /**
     * Returns 0 on any read failure, including end of stream, which readUntilMarker then handles
     * like a ref-0 end marker.
     */
    private byte readByte() {
        byte data;
        try {
            data = this.input.readByte();
        } catch (IOException ie) {
            data = 0;
        }
        return data;
    }

    /**
     * Returns true once written. Record layout is int, ref byte, type byte, short length, then
     * payload; a 3-byte payload takes 11 bytes. A ref or type of 0 is refused, because ref 0 marks the end in
     * readUntilMarker.
     */
    public final boolean writeRecord(int time, byte ref, byte type, ExposedByteArrayOutputStream data) {
        if (0 == ref || 0 == type) {
            return false;
        }
        try {
            this.output.writeInt(time);
            this.output.writeByte(ref);
            this.output.writeByte(type);

            if (data != null) {
                this.output.writeShort(data.size());
                if (data.size() > 0) {
                    this.output.write(data.getBuffer(), 0, data.size());
                }
            } else {
                this.output.writeShort(0);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Expects the time and ref to be consumed already: it reads the type byte and the length, then
     * skips that many payload bytes. For a 3-byte payload it consumes 1 + 2 + 3 = 6 bytes.
     */
    public final boolean skipRecord() {
        boolean success = false;
        try {
            this.input.readByte();
            short len = this.input.readShort();
            if (len > 0) {
                this.input.skip(len);
            }
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns the time of the first record whose ref matches, with the stream left at that
     * record's type byte, or -1 once a ref of 0 is read.
     */
    public final int readUntilMarker(byte ref) {
        byte recordRef = 0;
        int lastTime = 0;
        do {
            lastTime = readInt();
            recordRef = readByte();
            if (recordRef == 0) {
                System.out.println("EOF!");
                break;
            }
            if (recordRef != ref) {
                skipRecord();
            }
        } while (recordRef != ref);

        if (recordRef == ref) {
            return lastTime;
        }
        return -1;
    }

    public final void skip(long offset) {
        try {
            this.input.skip(offset);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public final long getPosition() {
        long result = -1;
        try {
            result = this.input.skip(-1);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
        return result;
            }
}
