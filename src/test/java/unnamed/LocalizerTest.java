package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LocalizerTest {

    @Test
    public void argumentsAreSubstituted() {
        assertEquals("Lap 2 of 5", Localizer.getMessage("TNR_HI_RESULT_LAP_X_OF_Y_TXT", new Object[] {null, "2", "5"}));
        assertEquals("km", Localizer.getMessage("TNR_UNIT_KM_TXT"));
        assertEquals("?unknown?", Localizer.getMessage("NO_SUCH_KEY"));
    }
}
