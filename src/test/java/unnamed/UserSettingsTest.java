/*
 * Checks that UserSettings survives a save and load, and that its file operations leave no
 * connection open. The round-trip test saves known values, overwrites every field, loads, and
 * expects the saved values back. The connection test counts MicroEmulator's open file connections
 * by reflection before and after two resets and a free-space check.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;

import org.junit.Test;

public class UserSettingsTest {

    @Test
    public void settingsAreWrittenAndReadBack() throws Exception {
        TestFiles.root();
        UserSettings settings = UserSettings.getInstance();
        settings.distanceUnit = 1;
        settings.speedUnit = 3;
        settings.weight = 72.5;
        settings.weightUnit = 2;
        settings.height = 1.81;
        settings.birthYear = 1980;
        settings.gender = 2;
        // The settings file must exist after the save.
        settings.save();
        assertNotNull(FileUtil.readFileBytes(Settings.getUserSettingsPath()));

        // Each field gets a value different from the saved one, so the assertions prove that load
        // set every field.
        settings.distanceUnit = 0;
        settings.speedUnit = 0;
        settings.weight = 0;
        settings.weightUnit = 1;
        settings.height = 0;
        settings.birthYear = 0;
        settings.gender = 0;
        settings.load();
        assertEquals(1, settings.distanceUnit);
        assertEquals(3, settings.speedUnit);
        // A delta of 0: the doubles must read back exactly.
        assertEquals(72.5, settings.weight, 0);
        assertEquals(2, settings.weightUnit);
        assertEquals(1.81, settings.height, 0);
        assertEquals(1980, settings.birthYear);
        assertEquals(2, settings.gender);
    }

    /** Deleting the settings file and the free-space check leave no file connection open. */
    @Test
    public void fileConnectionsAreClosed() throws Exception {
        TestFiles.root();
        UserSettings.getInstance().save();
        int open = openConnections();
        UserSettings.getInstance().reset();
        // The second reset runs with the file already deleted.
        UserSettings.getInstance().reset();
        assertNull(FileUtil.readFileBytes(Settings.getUserSettingsPath()));
        FileUtil.hasSmallFreeSpace();
        assertEquals(open, openConnections());
    }

    /** MicroEmulator's count of the file connections not closed yet. */
    private static int openConnections() throws Exception {
        // Opens a connection only to reach MicroEmulator's shared list of open connections.
        Connection c = Connector.open(TestFiles.root());
        Field connector = c.getClass().getDeclaredField("notifyClosed");
        connector.setAccessible(true);
        Object files = connector.get(c);
        // The probe connection is closed before counting, so it does not add to the count.
        c.close();
        Field list = files.getClass().getDeclaredField("openConnection");
        list.setAccessible(true);
        return ((List) list.get(files)).size();
    }
}
