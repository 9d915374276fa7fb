/*
 * Tests Localizer lookups: argument substitution into a message, plain keys, the "?unknown?"
 * result for a missing key, and, through reflection on the private loadProperties, a value
 * continued with a backslash over a CR LF line end.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.junit.Test;

public class LocalizerTest {

    @Test
    public void argumentsAreSubstituted() {
        // Argument 0 is null; the message only uses arguments 1 and 2.
        assertEquals("Lap 2 of 5", Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", new Object[] {null, "2", "5"}));
        assertEquals("km", Localizer.getMessage("TNR_UNIT_KM_TXT"));
        assertEquals("?unknown?", Localizer.getMessage("NO_SUCH_KEY"));
    }

    @Test
    public void valueContinuedOverACrLfLineEndIsJoined() throws Exception {
        Localizer.getMessage("TNR_UNIT_KM_TXT");
        Method load = Localizer.class.getDeclaredMethod("loadProperties", InputStream.class);
        load.setAccessible(true);
        // The backslash before CR LF continues the value, and the next line's leading spaces are
        // dropped, giving "one two"; "two" must not become a key of its own.
        load.invoke(null, new ByteArrayInputStream("T_A=one \\\r\n   two\r\nT_B=three\r\n".getBytes("US-ASCII")));
        assertEquals("one two", Localizer.getMessage("T_A"));
        assertEquals("three", Localizer.getMessage("T_B"));
        assertEquals("?unknown?", Localizer.getMessage("two"));
    }
}
