package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.microemu.cldc.file.FileSystem;

/**
 * Headless file:/// connections for tests: MicroEmulator's JSR-75 file system is pointed at a new
 * temp folder, deleted at exit. Call TestFiles.root() before the first Connector.open; it returns
 * "file:///root1/" (the app's emulator root, Settings.emulatorMode is set) and folder(name) gives
 * a fresh "file:///root1/<name>N/" URL for one test's files.
 */
public final class TestFiles {
    private static File dir;
    private static int folders;

    public static synchronized String root() throws Exception {
        if (dir == null) {
            dir = File.createTempFile("files", "");
            dir.delete();
            new File(dir, "root1").mkdirs();
            Map<String, String> config = new HashMap<String, String>();
            config.put("fsRoot", dir.getPath());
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

    public static synchronized String folder(String name) throws Exception {
        return root() + name + (folders++) + "/";
    }

    private static void delete(File f) {
        File[] files = f.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        f.delete();
    }
}
