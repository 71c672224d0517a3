/*
 * A token bucket that holds at most maxPerMinute tokens and refills from elapsed real time
 * measured by SystemClock.elapsedRealtime. tryConsume returns true when the caller should be
 * throttled because no token is left, and false after taking a token. The very first call only
 * records the time and returns false without spending a token, so the bucket starts full.
 */
package com.qq.ads.comm.plugin.util;

import android.os.SystemClock;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

public final class RateLimiter {
    public final int maxPerMinute;
    public int tokens;
    /**
     * -1 marks that tryConsume has not been called yet.
     */
    public long lastTimestamp = -1L;

    public RateLimiter(int maxPerMinute) {
        this.maxPerMinute = maxPerMinute;
        this.tokens = maxPerMinute;
    }

    public int getMaxPerMinute() {
        return this.maxPerMinute;
    }

    public boolean tryConsume() {
        boolean result = false;
        long now = SystemClock.elapsedRealtime();
        if (this.lastTimestamp == -1L) {
            this.lastTimestamp = now;
        } else {
            long last = this.lastTimestamp;
            // refill in proportion to the time elapsed since the last whole token was added
            double newToken = (double)(now - last) * ((double)this.maxPerMinute / 60000.0D);
            // The timestamp moves only once at least one whole token has accrued, so short gaps
            // add up toward a token instead of being lost.
            if (newToken >= 1.0D) {
                this.lastTimestamp = now;
            }
            String tokensLabel = Base64DecryptUtils.decrypt(new byte[]{}, 3);
            String refillLabel = HexDecryptUtils.decrypt(new byte[]{}, 170);
            Logger2.logFormat(tokensLabel + this.tokens + refillLabel + newToken, new Object[0]);
            // The cast drops the fraction. With maxPerMinute 60 and 2500 ms elapsed, newToken is
            // 2.5, so 0 tokens become 2 and the 0.5 is discarded, because the timestamp has
            // already moved to now.
            this.tokens = (int)(newToken + this.tokens);
            if (this.tokens > this.maxPerMinute) {
                this.tokens = this.maxPerMinute;
            }

            // Returning true here means the call is throttled, and the token count stays at zero.
            if (this.tokens < 1) {
                result = true;
            } else {
                --this.tokens;
            }
        }

        return result;
    }
}
