package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event API of the analytics SDK com.umeng (MobclickAgent). It sends nothing:
 * each call is recorded in {@link #calls} as {method name, arguments...} so that runs and tests can see it.
 */
public class MobclickAgent {
    public static final List<Object[]> calls = new ArrayList<>();

    public enum PageMode {
        LEGACY_MANUAL
    }

    public static synchronized void record(String method, Object... args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        System.out.println("[umeng] " + method + " " + Arrays.toString(args));
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        record("onEventObject", eventId, params);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int value) {
        record("onEventValue", eventId, params, value);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getName());
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", events);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode", mode);
    }
}
