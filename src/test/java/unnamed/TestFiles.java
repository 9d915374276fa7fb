/*
 * Sets up MicroEmulator's headless device and its file system for the tests and offers shared
 * helpers. These helpers write files, make folders, build checksummed sentences, poll conditions,
 * and read private label fields by reflection.
 */
package unnamed;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.cldc.file.FileSystem;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Headless file:/// connections for tests: MicroEmulator's JSR-75 file system is pointed at a new
 * temp folder, deleted at exit. Call TestFiles.root() before the first Connector.open; it returns
 * "file:///root1/" (the app's emulator root, Settings.emulatorMode is set) and folder(name) gives
 * a fresh "file:///root1/<name>N/" URL for one test's files.
 */
public final class TestFiles {
    private static File dir;
    /**
     * One counter for the whole JVM, so every folder() call gets a new suffix.
     */
    private static int folders;

    public static synchronized String root() throws Exception {
        if (dir == null) {
            // createTempFile reserves a unique name; deleting that file frees the name for mkdirs
            // to make a directory.
            dir = File.createTempFile("files", "");
            dir.delete();
            new File(dir, "root1").mkdirs();
            Map<String, String> config = new HashMap<String, String>();
            config.put("fsRoot", dir.getPath());
            // The file system is registered only once per JVM, guarded by dir, while emulatorMode
            // is set on every call.
            new FileSystem().registerImplementation(config);
            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    delete(dir);
                }
            });
        }
        Settings.emulatorMode = true;
        return "file:///root1/";
    }

    /** MicroEmulator's headless device with its default skin, set up with the given arguments. */
    public static Common emulator(String[] args) throws Exception {
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        // The Common instance is taken from a new Headless's private field, not built directly.
        Common emulator = (Common) f.get(new Headless());
        emulator.initParams(new ArrayList<String>(Arrays.asList(args)),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        return emulator;
    }

    public static synchronized String folder(String name) throws Exception {
        return root() + name + (folders++) + "/";
    }

    static String sentence(String body) {
        int sum = 0;
        // XOR of every body character gives the checksum; OR with 0x100 then dropping the first
        // digit pads it to two hex digits, so a sum of 0xA becomes "10a", then "0A".
        for (int i = 0; i < body.length(); i++) sum ^= body.charAt(i);
        return "$" + body + "*" + Integer.toHexString(0x100 | sum).substring(1).toUpperCase() + "\r\n";
    }

    static void write(String url, String text) throws Exception {
        FileConnection f = (FileConnection) Connector.open(url);
        // create() only when missing, so writing over an existing file reuses it.
        if (!f.exists()) f.create();
        OutputStream o = f.openOutputStream();
        o.write(text.getBytes("US-ASCII"));
        o.close();
        f.close();
    }

    static void mkdir(String url) throws Exception {
        FileConnection f = (FileConnection) Connector.open(url);
        if (!f.exists()) f.mkdir();
        f.close();
    }

    /** Polls the condition until it holds, at most ms milliseconds. */
    interface Condition { boolean holds(); }

    static void await(String what, long ms, Condition c) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // The condition is checked before the deadline, so one that already holds returns at once;
        // otherwise it is polled every 20 ms, and the AssertionError carries what.
        while (!c.holds()) {
            if (System.currentTimeMillis() >= end) throw new AssertionError(what);
            Thread.sleep(20);
        }
    }

    /** The image digits a value box shows. */
    static String shown(TextLabel label) throws Exception {
        // Two reflective steps: the label's private digits object, then the char array in that
        // object's text field, declared in Position.
        Field digits = TextLabel.class.getDeclaredField("digits");
        digits.setAccessible(true);
        Field text = Position.class.getDeclaredField("text");
        text.setAccessible(true);
        return new String((char[]) text.get(digits.get(label)));
    }

    static TextLabel row(Object page, int i) throws Exception {
        // getDeclaredField looks only at the page's own class, so rowLabels must be declared
        // there, not inherited.
        Field rows = page.getClass().getDeclaredField("rowLabels");
        rows.setAccessible(true);
        return ((TextLabel[]) rows.get(page))[i];
    }

    private static void delete(File f) {
        // Children are deleted first because File.delete fails on a non-empty folder; listFiles
        // returns null for plain files, which ends the recursion.
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        f.delete();
    }
}
