package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AppConfigTest {

    @Test
    public void disableReportTurnsReportingOffAndNothingElse() {
        assertTrue(new AppConfig.Builder().build().getReportEnabled());
        AppConfig config = new AppConfig.Builder().disableReport().setDebugMode(true).build();
        assertFalse(config.getReportEnabled());
        assertTrue(config.getDebugMode());
    }
}
