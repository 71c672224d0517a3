/*
 * Holds reporter state in plain fields: four String arrays, a CopyOnWriteArrayList of strings, a
 * JSONObject, a ConcurrentHashMap of String to Integer counts, and a boolean flag. Each method
 * other than the constructor and InstanceHolder forwards to gdtadv with a fixed index and its
 * arguments. Instance methods pass this with a second argument of 0. Static methods pass 1 and
 * receive the reporter as an explicit parameter. The constructor always runs init, so every
 * instance goes through index 291 before any other call, and InstanceHolder keeps one shared
 * instance.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import com.qq.e.comm.plugin.report.ReportCallback;

import yaq.gdtadv;

// Method bodies are dispatched by index through gdtadv.
public class ErrorReporter {
    /**
     * Computed once, when the class is initialized.
     */
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 210);
    public String[] classNames;
    public String[] methodNames;
    public String[] fileNames;
    public String[] ignoredNames;
    public CopyOnWriteArrayList<String> pendingLogs;
    public JSONObject config;
    public ConcurrentHashMap<String, Integer> counters;
    public boolean enabled;

    /**
     * Every instance, including the shared one, is set up through init here before use.
     */
    public ErrorReporter() {
        init();
    }

    private void reportWithCallback(int code, String first, String second, int value, ReportCallback callback) {
        gdtadv.getVresult(278, 0, this, code, first, second, value, callback);
    }

    private void recordMessage(String first, String second) {
        gdtadv.getVresult(279, 0, this, first, second);
    }

    private void recordWithCode(String first, String second, String third, int code) {
        gdtadv.getVresult(280, 0, this, first, second, third, code);
    }

    private boolean isFiltered(int code, StackTraceElement[] elements, String text, String[] names, int value) {
        return gdtadv.getZresult(281, 0, this, code, elements, text, names, value);
    }

    /**
     * Static counterpart of isFiltered that takes the reporter as an argument instead of using
     * this.
     */
    public static boolean isFilteredBy(ErrorReporter reporter, int code, StackTraceElement[] elements, String text, String[] names, int value) {
        return gdtadv.getZresult(282, 1, reporter, code, elements, text, names, value);
    }

    /**
     * Static counterpart of shouldReport, called with an explicit reporter.
     */
    public static boolean shouldReportFor(ErrorReporter reporter, StackTraceElement[] elements, String text, int value) {
        return gdtadv.getZresult(283, 1, reporter, elements, text, value);
    }

    private boolean shouldReport(StackTraceElement[] elements, String text, int value) {
        return gdtadv.getZresult(284, 0, this, elements, text, value);
    }

    private boolean appendTrace(StackTraceElement[] elements, StringBuilder builder, boolean flag, String text) {
        return gdtadv.getZresult(285, 0, this, elements, builder, flag, text);
    }

    public static String[] getClassNames(ErrorReporter reporter) {
        return (String[]) gdtadv.getobjresult(286, 1, reporter);
    }

    private void logError(String first, String second) {
        gdtadv.getVresult(287, 0, this, first, second);
    }

    private void logErrorWithCode(String first, String second, String third, int code) {
        gdtadv.getVresult(288, 0, this, first, second, third, code);
    }

    /**
     * Goes through gdtadv rather than reading InstanceHolder directly.
     */
    public static ErrorReporter getInstance() {
        return (ErrorReporter) gdtadv.getobjresult(289, 1);
    }

    private void logWarning(String text) {
        gdtadv.getVresult(290, 0, this, text);
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    private void logInfo(String text) {
        gdtadv.getVresult(292, 0, this, text);
    }

    public int countOf(String key) {
        return gdtadv.getIresult(293, 0, this, key);
    }

    public void clear() {
        gdtadv.getVresult(294, 0, this);
    }

    public void setCount(String key, int count) {
        gdtadv.getVresult(295, 0, this, key, count);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }

    public int lengthOf(String key) {
        return gdtadv.getIresult(297, 0, this, key);
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized. JVM class initialization runs once,
         * even with concurrent first access.
         */
        public static ErrorReporter INSTANCE = new ErrorReporter();

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }
}
