package ad.mediation.core;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.util.Logger2;

/**
 * One ad request of the game: its parameters (id, type, slot, ...) as the game sent them, its state,
 * and the results (loaded, shown, clicked, reward, closed, error) that go back to the game through
 * {@link AdController#onAdResult}.
 */
public class AdRequest {
    public static final String TAG = "AdRequest";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SLOT = "slot";
    public static final String KEY_NAME = "name";
    public static final String KEY_KEY = "key";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_POSITION = "position";

    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;

    /** What happened to a request; the game gets one of these per result. */
    public enum AdKind {ACTIVITY, LOAD, SHOW, IMPRESSION, CLICK, REWARD, FINISH, ERROR, SPLASH, RENDER, FIRST, SECOND, THIRD}

    /** Ids given to requests without one count down from the top, clear of the game's small ids. */
    private static int nextId = Integer.MAX_VALUE;

    public final HashMap<String, String> params;
    public int state = STATE_IDLE;
    public boolean shown;
    public boolean closed;
    public int reportType;
    public boolean primaryReport = true;

    public AdRequest(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
        if (TextUtils.isEmpty(this.params.get(KEY_ID))) {
            this.params.put(KEY_ID, String.valueOf(nextId--));
        }
    }

    /** A request from one JSON object of the game; every value is kept as a string. */
    public static AdRequest fromJson(JSONObject json) {
        HashMap<String, String> map = new HashMap<>();
        java.util.Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return new AdRequest(map);
    }

    public String toJsonString() {
        return new JSONObject((Map) params).toString();
    }

    public String getString(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getAdId() {
        return getInt(KEY_ID);
    }

    public String getAdType() {
        return getString(KEY_TYPE);
    }

    public String getSlotId() {
        return getString(KEY_SLOT);
    }

    public String getAdName() {
        return getString(KEY_NAME);
    }

    public String getAdKey() {
        return getString(KEY_KEY);
    }

    public String getPlatform() {
        return getString(KEY_PLATFORM);
    }

    /** The network's app id the request belongs to (used to start the network's SDK). */
    public String getSource() {
        return getString(KEY_SOURCE);
    }

    // ---- a native popup's settings (ad.view.layout.PopupAdView) ----
    public String getLabel() { return getString("label"); }
    public String getSubtitle() { return getString("subtitle"); }
    public String getSecondaryText() { return getString("secondary_text"); }
    public String getDisplayText() { return getString("display_text"); }
    public String getFallbackUrl() { return getString("fallback_url"); }

    /** How a native ad opens: picks the view and, for a template, its template type (1-26). */
    public int getOpenType() { return getInt("open_type"); }
    public String getPlacement() { return getString("placement"); }
    /** The layout of a positioned native card (ads.sdk.mediation.adview.layout.AdSlot, 0-6). */
    public int getLayoutType() { return getInt("layout_type"); }

    public int getPosition() {
        return getInt(KEY_POSITION);
    }

    public String getAdSource() {
        return getPlatform();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getReportType() {
        return reportType;
    }

    public boolean isPrimaryReport() {
        return primaryReport;
    }

    /** A native view's layout event; reported once (see {@link #onEventReported}). */
    public void reportEvent(String event, String value) {
        Logger2.logTrace(TAG, event + value);
        send(AdKind.IMPRESSION, "", "");
    }

    public void onEventReported() {
        reportType = -1;
    }

    public void onViewRelease() {
        release();
    }

    // ---- results for the game ----

    public void markLoaded() {
        closed = false;
        send(AdKind.LOAD, "", "");
    }

    public void markShown() {
        if (!shown) {
            shown = true;
            closed = false;
            send(AdKind.SHOW, "", "");
        }
    }

    public void onAdImpression() {
        send(AdKind.IMPRESSION, "", "");
    }

    public void reportClick() {
        send(AdKind.CLICK, "", "");
    }

    public void onRewarded() {
        send(AdKind.REWARD, "", "");
    }

    /** The ad was closed: the game is told once per show, unless a failure told it already. */
    public void notifyClosed() {
        shown = false;
        if (!closed) {
            closed = true;
            send(AdKind.FINISH, "", "");
        }
    }

    /** A failure, which the game takes as the close; {@code where} and {@code detail} only go to the log. */
    public void reportFailure(String where, String detail, String code, String message) {
        Logger2.logInfo(TAG, where + detail + code + message);
        closed = true;
        send(AdKind.ERROR, code, message);
    }

    public void onError(String code, String message) {
        reportFailure("", "", code, message);
    }

    /** The request is done with: it closes (once) and goes back to idle. */
    public void finishRequest() {
        notifyClosed();
        release();
    }

    /** The pending call is answered; the request goes back to idle. */
    public void release() {
        state = STATE_IDLE;
    }

    /** An event of a request-less ad (a splash opened without a request). */
    public static void reportAdEvent(String where, AdKind kind, String slotId) {
        Logger2.logInfo(TAG, where + kind + slotId);
        AdController.getInstance().onAdResult(null, kind, slotId, "");
    }

    public final void send(AdKind kind, String code, String message) {
        AdController.getInstance().onAdResult(this, kind, code, message);
    }
}
