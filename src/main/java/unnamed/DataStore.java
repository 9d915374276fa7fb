/*
 * Keeps records as separate files under a base directory, plus a fixed-size binary index file and
 * an integer counter file that hands out record ids. saveRecord, flushIndex and removeRecord
 * return without effect until loadIndex (usually through ensureLoaded) has built recordTable, and
 * clearRecords needs it non-null. Record files are located by key through pathResolver and
 * returned as untyped handles that callers cast with asOutputStream or asInputStream and give back
 * to closeStream. recordTable maps id to record, and monthBuckets holds one TileRef per year and
 * month of the records' timestamps, retained and released as records come and go. The static
 * stream helpers keep process-wide open counts and evict ResourceCache entries when a file is
 * written or deleted.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public abstract class DataStore {

    /**
     * Counts of streams opened by the static helpers minus those closed through closeInputStream
     * and closeOutputStream, shared by every store and only reported by toString.
     */
    private static int openInputCount= 0;
    private static int openOutputCount= 0;
    /**
     * In-memory copy of the next id to hand out; -1 means not yet read, and getCounter then loads
     * it from the counter file.
     */
    private int cachedCounter= -1;
    public Hashtable recordTable= null;
    public String basePath;
    /**
     * One TileRef per distinct year and month among indexed timestamps; a repeated month retains
     * the existing entry instead of adding another, since Vector.indexOf matches by equals.
     */
    public Vector monthBuckets;
    public FileNamer pathResolver;
    private boolean initialized= false;

    public DataStore(String basePath) {
        // Normalising to a trailing slash lets the index and counter paths be built by plain
        // concatenation, so "root" gives "root/datastore.index".
        if (basePath.endsWith("/") == false) {
            basePath= basePath + "/";
        }
        this.basePath= basePath;
        this.pathResolver= new FileNamer(basePath, "/S3/", "data");
        this.monthBuckets= new Vector(12, 12);
    }

    /**
     * The first call reads the index and creates the base directories; later calls return at once.
     */
    public final void ensureLoaded() {
        if (this.initialized) {
            return;
        }
        loadIndex();
        FileNamer.createDirectories(this.basePath);
        this.initialized= true;
    }

    public final String getIndexPath() {
        return this.basePath + "datastore.index";
    }

    public final String getCounterPath() {
        return this.basePath + "datastore.counter";
    }

    /**
     * Ids start at 0, and -1 is the value nextId returns when it cannot allocate one.
     */
    public static boolean isValidId(int id) {
        return id > -1;
    }

    /**
     * Returns the current counter and persists the value one higher, so ids come out in sequence:
     * with 5 in the counter file this returns 5 and the file then holds 6. Synchronized so two
     * callers cannot receive the same id. Returns -1 when the write fails.
     */
    public final synchronized int nextId() {

        int prev = getCounter();
        this.cachedCounter++;
        try {
            FileConnection fc= (FileConnection) Connector.open(getCounterPath());
            if (fc.exists() == false) {
                fc.create();
            }

            DataOutputStream out= fc.openDataOutputStream();
            out.writeInt(this.cachedCounter);
            out.close();
            fc.close();

            return prev;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 0 when the counter file does not exist yet, so the first id is 0; returns -1 on a
     * read error, which leaves getCounter to read again on its next call.
     */
    private int readCounter() {
        this.cachedCounter= 0;

        try {
            FileConnection fc= (FileConnection) Connector.open(getCounterPath());
            if (fc.exists()) {
                DataInputStream in= fc.openDataInputStream();
                this.cachedCounter= in.readInt();
                in.close();
            }
            fc.close();

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
        return cachedCounter;
    }

    /**
     * With truncate set, the file is recreated empty. Without it, data is appended at the end.
     * Returns null on failure, and the cache entry for the URL is evicted so later reads see
     * new data.
     */
    public static DataOutputStream openOutputStream(String fileUrl, boolean truncate) {
        FileConnection fc= null;
        DataOutputStream out= null;
        try {
            fc= (FileConnection) Connector.open(fileUrl);
            // Truncation deletes and recreates the file rather than overwriting in place, so no
            // old bytes remain past the new end.
            if (truncate && fc.exists()) {
                fc.delete();
            }
            if (truncate && !fc.exists()) {
                fc.create();
            }
            if (truncate == false) {
                // Appending opens the stream at the current file size, so new bytes follow the
                // existing content.
                out= new DataOutputStream(fc.openOutputStream(fc.fileSize()));

            } else {
                out= new DataOutputStream(fc.openOutputStream());
            }
            openOutputCount++;
            ResourceCache.evict(fileUrl.hashCode());

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            // The connection is closed here only when Settings.touchScreen is false; otherwise it
            // stays open alongside the returned stream.
            if (Settings.touchScreen == false) {
                try {
                    fc.close();
                } catch (Exception ex1) {
                }
            }
        }
        return out;
    }

    /**
     * Returns null when the file does not exist or opening fails; the connection serves only the
     * existence check, and the bytes come from ResourceCache.loadFile.
     */
    public static DataInputStream openInputStream(String fileUrl) {
        FileConnection fc= null;
        DataInputStream result= null;

        try {
            fc= (FileConnection) Connector.open(fileUrl);
            if (fc.exists()) {

                BufferedByteInputStream in= ResourceCache.loadFile(fileUrl);
                result= new DataInputStream(in);
                openInputCount++;
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                fc.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * Returns true only if the file existed and was deleted; the cache entry is evicted so later
     * reads do not get the old content.
     */
    public static boolean deleteFile(String fileUrl) {
        FileConnection fc= null;
        boolean result= false;

        try {
            fc= (FileConnection) Connector.open(fileUrl);
            if (fc.exists()) {
                fc.delete();
                result= true;
                ResourceCache.evict(fileUrl.hashCode());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                fc.close();
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * A null stream is ignored, and the open count drops only when close succeeds.
     */
    public static void closeInputStream(DataInputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
            openInputCount--;

        } catch (Exception ex) {
        }
    }

    /**
     * Same rules as closeInputStream, for output streams and the output count.
     */
    public static void closeOutputStream(DataOutputStream out) {
        if (out == null) {
            return;
        }
        try {
            out.close();
            openOutputCount--;

        } catch (Exception ex) {
        }
    }

    /**
     * Allocates a fresh id and stores it in key.id before the path and file name are resolved,
     * creates the directories and opens a truncated file. Returns null for a null key or when no
     * id could be allocated; cast the result with asOutputStream and release it with closeStream.
     */
    public final Object openRecordWriter(RecordKey key) {
        if (key == null) {
            return null;
        }
        DataOutputStream stream= null;
        int newId= nextId();
        if (DataStore.isValidId(newId)) {
            key.id= newId;
            String path= this.pathResolver.resolvePath(key);
            FileNamer.createDirectories(path);
            String fileName= path + this.pathResolver.buildFileName(key);
            stream= DataStore.openOutputStream(fileName, true);
        }
        return stream;
    }

    /**
     * Appends to the file of the key's existing id without allocating an id or creating
     * directories; null for a null key or a negative id.
     */
    public final Object openRecordAppender(RecordKey key) {
        if (key == null) {
            return null;
        }
        DataOutputStream stream= null;
        if (DataStore.isValidId(key.id)) {
            String path= this.pathResolver.resolvePath(key);
            String fileName= path + this.pathResolver.buildFileName(key);
            stream= DataStore.openOutputStream(fileName, false);
        }
        return stream;
    }

    /**
     * Null for a null key, a negative id, or a record file that does not exist.
     */
    public final Object openRecordReader(RecordKey key) {
        if (key == null) {
            return null;
        }
        DataInputStream stream= null;
        if (DataStore.isValidId(key.id)) {
            String path= this.pathResolver.resolvePath(key);
            String fileName= path + this.pathResolver.buildFileName(key);
            stream= DataStore.openInputStream(fileName);
        }
        return stream;
    }

    public static DataOutputStream asOutputStream(Object handle) {
        return (DataOutputStream) handle;
    }

    public static DataInputStream asInputStream(Object handle) {
        return (DataInputStream) handle;
    }

    /**
     * Anything that is not a DataInputStream is treated as an output stream; a null handle falls
     * through to closeOutputStream, which ignores it.
     */
    public final void closeStream(Object handle) {
        if (handle instanceof DataInputStream) {
            closeInputStream((DataInputStream) handle);

        } else {
            closeOutputStream((DataOutputStream) handle);
        }
    }

    /**
     * Also creates the record's directories as a side effect; false for a null key, a negative id
     * or an error while checking.
     */
    public final boolean recordExists(RecordKey key) {
        if (key == null) {
            return false;
        }
        boolean result= false;

        if (DataStore.isValidId(key.id)) {
            String path= this.pathResolver.resolvePath(key);
            FileNamer.createDirectories(path);
            String fileName= path + this.pathResolver.buildFileName(key);
            FileConnection fc= null;

            try {
                fc= (FileConnection) Connector.open(fileName);
                if (fc.exists() == true) {
                    result= true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                try {
                    fc.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Deletes only the record file; its index entry and month bucket stay until removeRecord is
     * called.
     */
    public final boolean deleteRecord(RecordKey key) {
        if (key == null) {
            return false;
        }
        boolean result= false;

        if (DataStore.isValidId(key.id)) {
            String path= this.pathResolver.resolvePath(key);
            FileNamer.createDirectories(path);
            String fileName= path + this.pathResolver.buildFileName(key);
            FileConnection fc= null;

            try {
                fc= (FileConnection) Connector.open(fileName);
                if (fc.exists() == true) {
                    fc.delete();
                    result= true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();

            } finally {
                try {
                    fc.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;
    }

    /**
     * Subclasses override this to choose the record type loadIndex decodes; every record is later
     * cast to Session.RecordEntry to read its timestamp.
     */
    public Record newRecord() {
        return new CounterRecord();
    }

    /**
     * Runs only while recordTable is null. Reads records of record.size() bytes until a short
     * read, keeps those whose record files exist and counts each into its month bucket. Any
     * exception, such as a missing index file, ends the scan silently with whatever was read so
     * far.
     */
    public final void loadIndex() {
        if (this.recordTable != null) {
            return;
        }
        this.recordTable= new Hashtable(10);

        BufferedByteInputStream in= null;
        DataInputStream dataIn= null;
        boolean hasGarbage= false;

        try {
            in= new BufferedByteInputStream(Connector.openInputStream(getIndexPath()));
            dataIn= new DataInputStream(in);

            Record record= newRecord();
            RecordKey key= null;
            Date date= new Date();
            // One buffer of exactly record.size() bytes is reused for every entry; a trailing
            // partial entry fails the loop test and is ignored.
            byte[] bytes= new byte[record.size()];

            while (dataIn.read(bytes, 0, record.size()) == record.size()) {
                record.fromBytes(bytes);
                key= record.getKey();

                if (recordExists(key) == true) {
                    this.recordTable.put(new Integer(record.getId()), record);

                    date.setTime(((Session.RecordEntry) record).getTimestamp());
                    TileRef bucket= new TileRef(DateUtil.getYear(date), DateUtil.getMonth(date));

                    int idx= this.monthBuckets.indexOf(bucket);
                    if (idx == -1) {
                        this.monthBuckets.addElement(bucket);

                    } else {
                        bucket= (TileRef) this.monthBuckets.elementAt(idx);
                        bucket.retain();
                    }
                    // A fresh record is taken only after one is stored, so the table never shares
                    // an object with the next decode; a dropped record's object is simply reused.
                    record= newRecord();
                    continue;
                }
                // stale entry: its record file is gone, so the index gets rewritten
                hasGarbage= true;
            }

        } catch (Exception ex) {

        } finally {
            try {
                in.close();
            } catch (Exception ex) {
            }

            try {
                dataIn.close();
            } catch (Exception ex) {
            }
        }

        // Rewriting the index from the kept records stops stale entries from being read again.
        if (hasGarbage) {
            flushIndex();
        }
    }

    /**
     * Appends the record's bytes to the end of the index, creating the file if needed, then adds
     * it to the table and its month bucket. A record with an id already present replaces the table
     * entry under that id.
     */
    public final void saveRecord(Record record) {
        if (this.recordTable == null) {
            return;
        }
        FileConnection fc= null;
        DataOutputStream out= null;

        try {
            fc= (FileConnection) Connector.open(getIndexPath());
            if (fc.exists() == false) {
                fc.create();
                out= fc.openDataOutputStream();
                fc.close();

            } else {
                out= new DataOutputStream(fc.openOutputStream(fc.fileSize()));
                fc.close();
            }
            byte[] bytes= record.toBytes();
            out.write(bytes);
            this.recordTable.put(new Integer(record.getId()), record);

            Date date= new Date(((Session.RecordEntry) record).getTimestamp());
            TileRef bucket= new TileRef(DateUtil.getYear(date), DateUtil.getMonth(date));

            int idx= this.monthBuckets.indexOf(bucket);
            if (idx == -1) {
                this.monthBuckets.addElement(bucket);

            } else {
                bucket= (TileRef) this.monthBuckets.elementAt(idx);
                bucket.retain();
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                fc.close();
                out.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Replaces the index file with one entry per record in recordTable, in the Hashtable's
     * enumeration order, which need not follow id order.
     */
    public final void flushIndex() {
        if (this.recordTable == null) {
            return;
        }
        DataOutputStream out= null;
        FileConnection fc= null;

        try {
            fc= (FileConnection) Connector.open(getIndexPath());
            if (fc.exists() == true) {
                fc.delete();
            }
            fc.create();
            fc.close();

            out= Connector.openDataOutputStream(getIndexPath());
            for (Enumeration e= this.recordTable.elements(); e.hasMoreElements();) {
                Record record= (Record) e.nextElement();
                byte[] bytes= record.toBytes();
                out.write(bytes);
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                out.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * The id must be in recordTable, since its timestamp is read first. Releases the month bucket,
     * removing it when release returns true, drops the entry and rewrites the whole index; the
     * record file itself is left in place.
     */
    public final void removeRecord(int id) {
        if (this.recordTable == null) {
            return;
        }
        Record record= (Record) this.recordTable.get(new Integer(id));

        Date date= new Date(((Session.RecordEntry) record).getTimestamp());
        TileRef bucket= new TileRef(DateUtil.getYear(date), DateUtil.getMonth(date));

        int idx= this.monthBuckets.indexOf(bucket);
        if (idx != -1) {
            bucket= (TileRef) this.monthBuckets.elementAt(idx);
            if (bucket.release() == true) {
                this.monthBuckets.removeElementAt(idx);
            }
        }
        this.recordTable.remove(new Integer(id));
        flushIndex();
    }

    public String toString() {
        String result= "\n----------------v AbstractDataStore info v-----------------";
        result+= "\nInput open  = " + DataStore.openInputCount;
        result+= "\nOutput open = " + DataStore.openOutputCount;
        result+= "\n----------------^ AbstractDataStore info ^-----------------";
        return result;
    }

    /**
     * Reads the counter file lazily on first use and after clearRecords resets the cache to -1.
     */
    public final int getCounter() {
        if (this.cachedCounter == -1) {
            this.cachedCounter= readCounter();
        }
        return this.cachedCounter;
    }

    /**
     * Deletes each indexed record's file, then the index and counter files, and resets table,
     * buckets and counter; with the counter file gone, the next nextId starts again at 0.
     * recordTable must be non-null, so loadIndex has to have run.
     */
    public final void clearRecords() {
        String path= null;
        RecordKey key= null;

        for (Enumeration e= this.recordTable.elements(); e.hasMoreElements();) {
            Record record= (Record) e.nextElement();
            key= record.getKey();
            path= this.pathResolver.resolvePath(key);
            path+= this.pathResolver.buildFileName(key);
            deleteFileAt(path);
        }

        this.recordTable= null;
        this.recordTable= new Hashtable(5);

        deleteFileAt(getIndexPath());
        this.monthBuckets= new Vector(12, 12);

        this.cachedCounter= -1;
        deleteFileAt(getCounterPath());
    }

    /**
     * Deletes without an existence check, and only IOException is caught.
     */
    public static void deleteFileAt(String path) {
        FileConnection fc= null;
        try {
            fc= (FileConnection) Connector.open(path);
            fc.delete();

        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            try {
                fc.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
