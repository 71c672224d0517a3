package com.k.l;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.ReportData2;
import app.sdk.ReportListener;

/**
 * Stand-in for the agent of the outside sign-in and share service, which AgentManager loads by
 * class name. It answers not signed in until a test calls signIn; it records the shares and
 * invites handed to it and the activity events it receives. Only the members the code calls.
 */
public class SocialAgent {
    public static final int PLATFORM_ID = 1;
    public static final int NOT_SIGNED_IN = -1;

    private boolean inited;
    private String token;
    private HashMap<String, String> userInfo = new HashMap<String, String>();
    public final List<HashMap<String, String>> shares = new ArrayList<HashMap<String, String>>();
    public final List<HashMap<String, String>> invites = new ArrayList<HashMap<String, String>>();
    public final List<String> events = new ArrayList<String>();

    /** Test's own call: signs the stand-in in as a user. */
    public void signIn(String token, HashMap<String, String> userInfo) {
        this.token = token;
        this.userInfo = new HashMap<String, String>(userInfo);
    }

    public int getPlatformId() {
        return PLATFORM_ID;
    }

    public void postTask(Context context, Runnable task) {
        inited = true;
        new Handler(context.getMainLooper()).post(task);
    }

    private ReportData2 loginResult() {
        return token == null ? new ReportData2(NOT_SIGNED_IN, null, null) : new ReportData2(0, token, userInfo);
    }

    private ReportData2 userInfoResult() {
        return token == null ? new ReportData2(NOT_SIGNED_IN, null, null) : new ReportData2(0, null, userInfo);
    }

    public void setListener(ReportListener listener) {
        listener.onReport(loginResult());
    }

    public void notifyListener(int type, ReportListener listener) {
        listener.onReport(loginResult());
    }

    public void attach(ReportListener listener) {
        listener.onReport(userInfoResult());
    }

    public void startAuth(ReportListener listener, int type) {
        listener.onReport(userInfoResult());
    }

    public ReportData2 getApiClient() {
        return token == null ? null : loginResult();
    }

    public ReportData2 getUserInfoData() {
        return token == null ? null : userInfoResult();
    }

    public void onInfoReceived(HashMap<String, String> info) {
        userInfo = new HashMap<String, String>(info);
    }

    public void detach() {
        token = null;
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    public boolean isSupported() {
        return inited;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isEnabled() {
        return true;
    }

    public void submitData(HashMap<String, String> params, ReportListener listener) {
        shares.add(new HashMap<String, String>(params));
        listener.onReport(new ReportData2(0, null, null));
    }

    public void requestData(HashMap<String, String> params, ReportListener listener) {
        invites.add(new HashMap<String, String>(params));
        listener.onReport(new ReportData2(0, null, null));
    }

    public void onPermissionResult(int requestCode, String[] targets, String title, String message, ReportListener listener) {
        listener.onReport(new ReportData2(token == null ? NOT_SIGNED_IN : 0, null, null));
    }

    public void requestToken(String userId, String serviceId, ReportListener listener) {
        listener.onReport(loginResult());
    }

    // The outside app and mini program cannot be opened here
    public void release() {
    }

    public void onTokenReceived(String appId, String path) {
    }

    public void onActivityAttached(Activity activity) {
        events.add("attached");
    }

    public void onActivityCreated(Activity activity, Bundle state) {
        events.add("created");
    }

    public void onActivityStarted(Activity activity) {
        events.add("started");
    }

    public void onActivityResumed(Activity activity) {
        events.add("resumed");
    }

    public void onActivityRestarted(Activity activity) {
        events.add("restarted");
    }

    public void onActivityPaused(Activity activity) {
        events.add("paused");
    }

    public void onActivityStopped(Activity activity) {
        events.add("stopped");
    }

    public void onActivityDestroyed(Activity activity) {
        events.add("destroyed");
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
        events.add("newIntent");
    }

    public void onConfigurationChanged(Activity activity, Configuration config) {
        events.add("configurationChanged");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        events.add("activityResult");
    }
}
