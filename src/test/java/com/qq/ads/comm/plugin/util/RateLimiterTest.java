package com.qq.ads.comm.plugin.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Test
    public void tokensComeBackWhenCallsArriveFasterThanOneToken() {
        RateLimiter limiter = new RateLimiter(6);
        limiter.tryConsume();
        for (int i = 0; i < 6; i++) {
            assertFalse(limiter.tryConsume());
        }
        assertTrue(limiter.tryConsume());

        // one token each 10 s; calls every 4 s get one back at the third call
        boolean limited = true;
        for (int i = 0; i < 3 && limited; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
            limited = limiter.tryConsume();
        }
        assertFalse(limited);
    }
}
