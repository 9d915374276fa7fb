/*
 * A two-slot cache of file contents keyed by the URL's hashCode, with a reference count for each
 * slot. loadFile returns cached bytes when the key is present. Otherwise it opens a FileConnection
 * and either streams a large file directly, or reads the whole file into a byte array and stores
 * it. Each cache hit or store adds a reference, which releaseRef takes back, and a slot with zero
 * references can be reused. evict clears a slot outright. A key value of 0 marks a slot as empty.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Small cache of file contents keyed by the hash of their URL.
 */
public final class ResourceCache {

    /**
     * Files at or above this size bypass the cache: 50 KB on a touch screen, 10 KB otherwise.
     */
    public static final int maxFileSize;

    /**
     * These three arrays are parallel, one entry per slot.
     */
    private static final byte[][] dataSlots = new byte[2][];
    private static final int[] keySlots = new int[2];
    private static final int[] refCounts = new int[2];

    static {
        maxFileSize = Settings.touchScreen ? 51200 : 10240;
    }

    /**
     * Three passes: first reuse the slot holding this key, then take an empty slot, then take a
     * slot with no references. If all three fail, the data is simply not cached. The stored copy
     * counts one reference for the stream that loadFile returns.
     */
    private static void store(final int key, final byte[] data) {
        int i = 0;
        while (i != ResourceCache.keySlots.length) {
            if (ResourceCache.keySlots[i] == key) {
                ResourceCache.dataSlots[i] = data;
                ++ResourceCache.refCounts[i];
                return;
            }
            ++i;
        }
        i = 0;
        while (i != ResourceCache.keySlots.length) {
            if (ResourceCache.keySlots[i] == 0) {
                ResourceCache.keySlots[i] = key;
                ResourceCache.dataSlots[i] = data;
                ++ResourceCache.refCounts[i];
                return;
            }
            ++i;
        }
        i = 0;
        while (i != ResourceCache.keySlots.length) {
            if (ResourceCache.refCounts[i] == 0) {
                ResourceCache.keySlots[i] = key;
                ResourceCache.dataSlots[i] = data;
                ++ResourceCache.refCounts[i];
                return;
            }
            ++i;
        }
    }

    /**
     * The slot is emptied whatever its reference count; only the first matching slot is cleared.
     */
    public static void evict(final int key) {
        int i = 0;
        while (i != ResourceCache.keySlots.length) {
            if (ResourceCache.keySlots[i] == key) {
                ResourceCache.refCounts[i] = 0;
                ResourceCache.keySlots[i] = 0;
                ResourceCache.dataSlots[i] = null;
                return;
            }
            ++i;
        }
    }

    /**
     * A hit adds a reference, so each returned stream should be matched by one releaseRef.
     */
    private static byte[] lookup(final int key) {
        for (int i = 0; i != ResourceCache.keySlots.length; ++i) {
            if (ResourceCache.keySlots[i] == key) {
                ++ResourceCache.refCounts[i];
                return ResourceCache.dataSlots[i];
            }
        }
        return null;
    }

    /**
     * Every slot with this key is decremented, not just the first.
     */
    public static void releaseRef(final int key) {
        int i = 0;
        while (i != ResourceCache.keySlots.length) {
            if (ResourceCache.keySlots[i] == key) {
                --ResourceCache.refCounts[i];
            }
            ++i;
        }
    }

    /**
     * A slot with zero references is free even if it still holds data, because store's last pass
     * may overwrite it.
     */
    private static boolean hasFreeSlot() {
        for (int i = 0; i != ResourceCache.keySlots.length; ++i) {
            if (ResourceCache.refCounts[i] == 0) {
                return true;
            }
        }
        return false;
    }

    public static BufferedByteInputStream loadFile(final String url) {
        // Keys are String hash codes, so two URLs with equal hashes share a cache entry.
        final int key = url.hashCode();
        byte[] cached;
        if ((cached = lookup(key)) != null) {
            return new BufferedByteInputStream(cached, key);
        }

        FileConnection conn = null;
		long size = 0;
        try {
            conn = (FileConnection)Connector.open(url);
            // If opening the connection or reading the size fails, the connection is closed and
            // null is returned.
            size = conn.fileSize();
        } catch (final Exception e) {
            e.printStackTrace();
            if (conn != null) {
                try {

                    conn.close();

                } catch (final IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            return null;
        }

        // Large files, or a full cache, are streamed directly and not cached; the stream stays
        // usable after the connection is closed.
        if (size >= ResourceCache.maxFileSize || !hasFreeSlot()) {
            try {
                final InputStream in = conn.openInputStream();
                conn.close();
                return new BufferedByteInputStream(in);
            } catch (final IOException ex3) {
                try {
					conn.close();
                } catch (final IOException e) {
					e.printStackTrace();
                }
                ex3.printStackTrace();
            }
            return null;

        }

        // The size is below maxFileSize here, so the cast to int cannot overflow.
        final byte[] data = new byte[(int)size];

        InputStream is = null;
        try {
            is = conn.openInputStream();
            // A read call may return fewer bytes than asked, so reading goes on until the size.
            int read = 0;
            int n;
            // The loop also stops when read returns -1 at the end of the stream. Any bytes not
            // read stay zero.
            while (read < size && (n = is.read(data, read, (int)size - read)) > 0) {
                read += n;
            }
            is.close();
            conn.close();
        } catch (final IOException ex4) {
			ex4.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e2) {
                    e2.printStackTrace();
                }
            }
            try {
                conn.close();
            } catch (final IOException e3) {
				e3.printStackTrace();
            }
			ex4.printStackTrace();
            return null;
        }

        // Data is stored only after a read with no exception.
        store(key, data);
        return new BufferedByteInputStream(data, key);
    }
}
