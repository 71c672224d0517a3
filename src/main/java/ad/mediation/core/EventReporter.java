/*
 * Counts incoming event names and raises summary analytics events when usage patterns cross fixed
 * thresholds, through one shared singleton. logEvent is the main entry: it advances the phase and
 * match counters, checks for a burst of nine events, fires milestone events through
 * sendPhaseEvents, and marks an error slot in a 16-slot ring. recordSingle marks normal slots in
 * the same ring, and throttleEvent separately counts allowed events per time window. Every report
 * goes through trackWithParams, which forwards it to both Analytics2 and
 * com.app.events.EventReporter.
 */
package ad.mediation.core;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.base.instance.InstanceRegistry;
import app.core.Analytics2;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报模块
 *
 * 统计事件次数与频率，并用环形缓冲记录异常序列，达到阈值时上报。
 */
public class EventReporter extends InstanceRegistry {
    /**
     * Each slot holds 0 (never written), 1 (normal, from recordSingle) or 2 (error, from
     * logEvent). errorCount is kept equal to the number of slots holding 2.
     */
    public final int[] ringBuffer = new int[16];
    public static final EventReporter instance = new EventReporter();
    public int eventCount;
    public ArrayList<Long> timestamps = new ArrayList<>();
    public long windowStart;
    public int matchCount;
    public int phase;
    public int errorCount;
    public int ringIndex;

    public static EventReporter getInstance3() {
        return instance;
    }

    /**
     * Only exact equality triggers a report. In this class phase and matchCount only grow, so each
     * milestone (phase 20/30/40/50, matchCount 10/20/30) is reported at most once per instance.
     */
    public void sendPhaseEvents() {
        switch (phase) {
            case 50:
                track(Base64DecryptUtils.decrypt(new byte[]{}, 91));
                break;
            case 40:
                track(HexDecryptUtils.decrypt(new byte[]{}, 208));
                break;
            case 30:
                track(HexDecryptUtils.decrypt(new byte[]{}, 62));
                break;
            case 20:
                track(HexDecryptUtils.decrypt(new byte[]{}, 223));
                break;
        }

        switch (matchCount) {
            case 30:
                track(Base64DecryptUtils.decrypt(new byte[]{}, 108));
                break;
            case 20:
                track(HexDecryptUtils.decrypt(new byte[]{}, 191));
                break;
            case 10:
                track(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                break;
        }
    }

    public void trackWithParams(String event, Map<String, String> params) {
        if (params != null) Analytics2.track(event, params);
        else Analytics2.trackEvent(event);
        // The second backend gets a copy of params as Map<String, Object>, and its exceptions are
        // swallowed, so a failure there never undoes the Analytics2 call above it.
        try {
            Map<String, Object> m = new HashMap<>();
            if (params != null) m.putAll(params);
            com.app.events.EventReporter.reportEventWithParams(event, m);
        } catch (Exception ignored) {
        }
    }

    public void track(String event) {
        trackWithParams(event, null);
    }

    // Marks the next ring slot as normal (1) and keeps the error count in step.
    public void recordSingle(String e1) {
        if (!isAllowed(e1)) return;
        // Locking on ringBuffer keeps the slot value, ringIndex and errorCount consistent with
        // logEvent's matching block.
        synchronized (ringBuffer) {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{-39, -74, -40, -79, -59, -86, -40, -117, -29, -116, -5, -37, -5, -37, -72, -44, -67, -34, -75, -12, -102, -2, -83, -59, -86, -35, -98, -15, -124, -22, -98, -19, -51, -16, -48}, 180) + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 223) + errorCount);
            int idx = ringIndex % 16;
            // Overwriting an error slot with a normal one must lower errorCount, or the count
            // would drift above the real number of 2s. ringIndex only grows and is reduced modulo
            // 16 to pick the slot.
            if (ringBuffer[idx] == 2) errorCount--;
            ringBuffer[ringIndex % 16] = 1;
            ringIndex++;
        }
    }

    // Counts the event, reports bursts of events and marks an error slot (2) in the ring buffer.
    public void logEvent(String e1) {
        // e1 must be non-null, because equals is called on it here before isAllowed has had a
        // chance to reject it.
        phase++;
        if (e1.equals(HexDecryptUtils.decrypt(new byte[]{}, 235))) {
            matchCount++;
        }

        // This keeps a sliding window of up to nine timestamps. When nine are stored and the
        // newest time minus the oldest is at most 180, for example oldest 1000 and now 1150, the
        // window is cleared and a burst event is sent. Otherwise the oldest entry is dropped and
        // the current time is appended.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long ts = az.xkbeslLNWqxhy();
                long first = timestamps.get(0);
                if (ts - first <= 180) {
                    timestamps.clear();
                    track(HexDecryptUtils.decrypt(new byte[]{}, 30));
                } else {
                    timestamps.remove(0);
                    timestamps.add(az.xkbeslLNWqxhy());
                }
            }
        } else {
            timestamps.add(az.xkbeslLNWqxhy());
        }

        sendPhaseEvents();

        if (isAllowed(e1)) {
            synchronized (ringBuffer) {
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 8), HexDecryptUtils.decrypt(new byte[]{}, 227) + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 166) + errorCount);
                int idx = ringIndex % 16;
                // The count rises only when the slot was not already an error slot, which keeps it
                // equal to the number of 2s in the ring.
                if (ringBuffer[idx] != 2) errorCount++;
                ringBuffer[ringIndex % 16] = 2;
                ringIndex++;
                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 185) + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 112) + errorCount);
                // At six error slots among the last 16 marked, one report is sent and the ring,
                // index and count are all zeroed, so counting starts fresh.
                if (errorCount >= 6) {
                    reportStartup();
                    int[] zero = new int[16];
                    ringIndex = 0;
                    errorCount = 0;
                    System.arraycopy(zero, 0, ringBuffer, 0, 16);
                }
            }
        }
    }

    // Rejects empty events and events whose name contains any of the excluded keywords.
    public final boolean isAllowed(String e1) {
        // TextUtils.isEmpty also rejects null. The keyword test runs on a lowercased copy, so it
        // ignores case.
        if (TextUtils.isEmpty(e1)) return false;
        String e2 = e1.toLowerCase();
        return !e2.contains(HexDecryptUtils.decrypt(new byte[]{}, 232)) && !e2.contains(Base64DecryptUtils.decrypt(new byte[]{}, 79)) && !e2.contains(HexDecryptUtils.decrypt(new byte[]{}, 172));
    }

    public final void reportStartup() {
        track(Base64DecryptUtils.decrypt(new byte[]{}, 127));
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 159), Base64DecryptUtils.decrypt(new byte[]{}, 98));
    }

    public final void reportFlush() {
        track(Base64DecryptUtils.decrypt(new byte[]{}, 112));
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 244));
    }

    public void trackWithExtras(Map<String, String> m) {
        trackWithParams(Base64DecryptUtils.decrypt(new byte[]{}, 172), m);
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 221));
    }

    public void throttleEvent(String e1) {
        if (!isAllowed(e1)) return;

        String e2 = HexDecryptUtils.decrypt(new byte[]{}, 108) + eventCount + HexDecryptUtils.decrypt(new byte[]{}, 122) + windowStart;
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 0), e2);

        long now = az.xkbeslLNWqxhy();
        long elapsed = now - windowStart;
        // A negative elapsed value means the time source went backwards, so the window restarts
        // rather than staying stuck.
        if (elapsed > 60000 || elapsed < 0) {
            windowStart = az.xkbeslLNWqxhy();
            eventCount = 0;
        }

        eventCount++;
        // The 101st allowed event within one window triggers reportFlush and restarts the window,
        // so at most one flush is sent per 100 events.
        if (eventCount > 100) {
            windowStart = az.xkbeslLNWqxhy();
            eventCount = 0;
            reportFlush();
        }
    }
}
