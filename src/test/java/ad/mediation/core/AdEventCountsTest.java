package ad.mediation.core;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** Shown ads and errors (not clicks) go from the controller into the event reporter's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdEventCountsTest {

    @Test
    public void shownAdsAndErrorsAreCounted() {
        EventReporter reporter = EventReporter.getInstance3();
        // The reporter is shared across tests, so the count is checked against its value before,
        // not against zero.
        int before = reporter.phase;
        for (int i = 0; i < 3; i++) {
            AdRequest request = new AdRequest(new HashMap<String, String>());
            request.markShown();
            // Clicks must not raise the count: three shows and one error give before + 4.
            request.reportClick();
        }
        new AdRequest(new HashMap<String, String>()).onError("1", "failed");

        assertEquals(before + 4, reporter.phase);
    }
}
