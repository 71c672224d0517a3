package app.sdk.facade;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.config.ConfigReader;
import com.game.market.MarketBridge;
import com.m.tnj.AgentManager;
import com.tracker.bridge.AnalyticsBridge;
import com.wm.rc.AdProvider;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.remoteconfig.RemoteConfig;
import ads.util.display.ToastUtil;
import app.core.SdkBridge;
import app.device.info.DeviceUtils;
import app.core.carrier.ConfigBundle;
import app.core.carrier.FeeInfo;
import app.core.carrier.OrderPayManager;
import app.core.carrier.PaySdkManager;
import app.download.DownloadScheduler;
import app.http.client.HttpClientManager;
import app.launch2.AppLauncher;
import app.sdk.ReportData2;
import app.sdk.ReportListener;
import app.service.IdCardActivity;
import app.service.IdCardValidator;
import app.service.ReportUploader;
import app.share.ShareHelper;
import app.util.AssetUtils;
import app.util.ChannelUtils;
import app.util.DeviceInfo;
import app.util.HashUtils;
import app.util.MainThread2;
import app.util.PermissionUtils;
import app.uuid.UuidUtil;

/**
 * What the game (ObdeLorActivity) and the launch flow call on the SDK: each call hands on to the part that does
 * the job; results for the game go out on EventBus (CodedEvent, ItemRecord).
 */
public class SdkFacade implements LifecycleEventObserver {
    /**
     * Made on the first getInstance. getInstance is synchronized, so all threads share one
     * instance.
     */
    private static SdkFacade instance;

    public HashMap<String, String> deeplinkParams = new HashMap<>();

    public static synchronized SdkFacade getInstance() {
        if (instance == null) {
            instance = new SdkFacade();
        }
        return instance;
    }

    // Parameters of the deep link (extras and query) the app was opened with
    public void setDeeplinkParams(HashMap<String, String> params) {
        // Replaces the map rather than merging into it. A null here makes getLaunchOption return
        // an empty string.
        deeplinkParams = params;
    }

    // The two agreement pages, opened from the current activity as the agreement screen's first and second links are
    public void openUserAgreement() {
        Activity activity = SdkBridge.getSdk().getCurrentActivity();
        if (activity != null) {
            // With no current activity nothing opens, and the caller is not told.
            RemoteConfig.obtainInstance().openDeepLink(activity, 0);
        }
    }

    public void openPrivacyPolicy() {
        Activity activity = SdkBridge.getSdk().getCurrentActivity();
        if (activity != null) {
            RemoteConfig.obtainInstance().openAppPage(activity, 0);
        }
    }

    // ---- the game screen's calls (ObdeLorActivity) ----

    /** The game's answer for a sign-in or a request: success and its data. */
    public interface BoolResultCallback {
        void onResult(boolean flag, String msg);
    }

    /** Told when the game is to end (the game screen stops its player). */
    public interface ExitCallback {
        void onExit();
    }

    public static final int SOCIAL_AGENT_WX = 1;

    /**
     * Set by initContext and cleared on ON_DESTROY. While it is null, calls that need it do
     * nothing, and context() falls back to the safe context.
     */
    public Activity activity;
    public ExitCallback exitCallback;
    public ConfigBundle lastPayRecord;
    public boolean keyEnable = true;
    public boolean key = true;
    public boolean consumeOrderSwitch;
    public boolean authForceClose;
    /**
     * 1 when certification found the ID number valid, 0 otherwise.
     */
    public int authState;
    public int hideAdFlag;
    public String appId = "";
    public String appKey = "";
    public String uuid;
    public String gameName = "";
    public String sceneName = "";
    public String tjParameter = "";
    public String trackArtifact = "";
    /**
     * Guards the ad listener wrap, so repeated initContext calls do not chain this facade's
     * handler more than once.
     */
    private boolean adListening;

    private Context context() {
        // Before initContext, or after the screen's destroy, this is SdkBridge's safe context,
        // which may not be an activity.
        return activity != null ? activity : SdkBridge.getSdk().getSafeContext();
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static String toJson(HashMap<String, String> map) {
        // A null map gives an empty string, while an empty map gives "{}".
        return map == null ? "" : new JSONObject(map).toString();
    }

    /** The game screen is up: results of pay, orders and ads now go to it. */
    public void initContext(Activity activity) {
        this.activity = activity;
        // Each call registers fresh pay and order callbacks; only the ad listener wrap is limited
        // to the first call.
        OrderPayManager.getInstance().setPayResultCallback(new PaySdkManager.ChannelCallback() {
            @Override
            public void onChannel(AdProvider provider) {
            }

            @Override
            public void onOrder(ConfigBundle record) {
                // Kept so showPayFailDialog can reopen the latest order's failure.
                lastPayRecord = record;
                // Code 11 values: status as a string, level, message, trade id.
                post(new CodedEvent(11, String.valueOf(record.getStatus()), record.getLevel(), record.getMessage(),
                        record.getTradeId()));
            }
        });
        MarketBridge.initCallbacks();
        OrderPayManager.getInstance().setUnshippedCallback(new OrderPayManager.UnshippedCallback() {
            @Override
            public void onOrderListResult(int statusCode, String result) {
                // Code 26 values: status code as a string, then the result text.
                post(new CodedEvent(26, String.valueOf(statusCode), result));
            }
        });
        if (!adListening) {
            adListening = true;
            // The listener present at the first call is captured and still called after this
            // facade's handler, so it keeps getting every ad result.
            final AdController.ResultListener previous = AdController.getInstance().resultListener;
            AdController.getInstance().resultListener = new AdController.ResultListener() {
                @Override
                public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                    onAdEvent(request, kind, code, message);
                    if (previous != null) {
                        previous.onAdResult(request, kind, code, message);
                    }
                }
            };
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Any source's ON_RESUME or ON_DESTROY counts here; the owner is not compared with the
        // game screen.
        if (event == Lifecycle.Event.ON_RESUME && activity != null) {
            SdkBridge.getSdk().updateActivity(activity);
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            activity = null;
        }
    }

    public void setExitCallBack(ExitCallback callback) {
        exitCallback = callback;
    }

    /** Ends the game: through the pay channel's exit page when it has one, else at once. */
    public void applicationExit() {
        // Captured now, so the exit finishes the screen that was current at the call, even if
        // activity changes before the channel calls back.
        final Activity current = activity;
        Runnable exit = new Runnable() {
            @Override
            public void run() {
                // exitCallback is read when exit runs, not when it is built.
                if (exitCallback != null) {
                    exitCallback.onExit();
                }
                if (current != null) {
                    current.finish();
                }
            }
        };
        // With a channel exit page, the exit runs only if the channel calls it back. Otherwise it
        // runs at once on the caller's thread.
        if (OrderPayManager.getInstance().isExitGame()) {
            OrderPayManager.getInstance().setGameExitCallback(exit);
            OrderPayManager.getInstance().openExitGame();
        } else {
            exit.run();
        }
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    public boolean isKey() {
        return key;
    }

    public void setKeyEnable(final boolean flag, long delay) {
        // delay <= 0 applies at once. A longer delay applies later through MainThread2, so it can
        // overwrite a value set directly in the meantime.
        if (delay <= 0) {
            keyEnable = flag;
        } else {
            MainThread2.postDelayed2(new Runnable() {
                @Override
                public void run() {
                    keyEnable = flag;
                }
            }, delay);
        }
    }

    // ---- pay (OrderPayManager) ----

    public void orderPay(int payId) {
        OrderPayManager.getInstance().orderPay(payId);
    }

    public void orderPay(int payId, int price) {
        OrderPayManager.getInstance().orderPay(payId, price);
    }

    public void orderPay(int payId, String productId) {
        OrderPayManager.getInstance().orderPay(payId, productId);
    }

    public void orderPay(int payId, int price, String productId) {
        OrderPayManager.getInstance().orderPay(payId, price, productId);
    }

    public void orderPay(int payId, int price, int level, String productId) {
        OrderPayManager.getInstance().orderPay(payId, price, level, productId);
    }

    public void orderPay(int payId, int price, String productId, String productName, int count, String token,
                         String rank, String productType) {
        // productName, count, token, rank and productType are not passed on; only payId, price and
        // productId reach OrderPayManager.
        OrderPayManager.getInstance().orderPay(payId, price, productId);
    }

    public void orderPay(int payId, int price, String productId, String productName, int count, String token,
                         String rank, String productType, String pt) {
        OrderPayManager.getInstance().orderPay(payId, price, productId);
    }

    public void orderPay(HashMap<String, String> params) {
        // Copied into an Object-valued map for OrderPayManager; the caller's map is not changed.
        OrderPayManager.getInstance().orderPay(new HashMap<String, Object>(params));
    }

    public void orderPay(int payId, HashMap<String, String> params) {
        OrderPayManager.getInstance().orderPay(payId, params);
    }

    // An order as JSON: its fields as the map form
    public void orderPay(String orderInfo) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(orderInfo);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their JSON types, such as Integer, String or a nested JSONObject,
                // rather than becoming strings.
                params.put(key, json.get(key));
            }
        } catch (JSONException e) {
            // Malformed JSON places no order, and the game is not told.
            e.printStackTrace();
            return;
        }
        OrderPayManager.getInstance().orderPay(params);
    }

    public void orderPayWithType(int payId, int price, int payType, String productId) {
        OrderPayManager.getInstance().orderPay(payId, price, payType, productId);
    }

    public void checkOrderId(String orderId) {
        OrderPayManager.getInstance().checkOrderId(orderId);
    }

    public String consumePayOrder(String orderId) {
        return OrderPayManager.getInstance().consumeOrderLocked(orderId);
    }

    public int getDefaultPayType() {
        return OrderPayManager.getInstance().getDefaultPayType();
    }

    public int getMarketType() {
        return OrderPayManager.getInstance().getMarketType();
    }

    private static String feeItemJson(FeeInfo.FeeItem item) {
        // A null item gives an empty string. isBillingPointExist reads an empty result as no such
        // billing point.
        if (item == null) {
            return "";
        }
        HashMap<String, String> map = new HashMap<>();
        // number and price go in as strings, so number 5 becomes "number":"5".
        map.put("number", String.valueOf(item.number));
        map.put("price", String.valueOf(item.price));
        map.put("name", item.getName());
        map.put("id", item.getId());
        return toJson(map);
    }

    private static String feeInfoJson(FeeInfo info) {
        if (info == null) {
            // A null table gives an empty string, not "[]".
            return "";
        }
        JSONArray array = new JSONArray();
        for (FeeInfo.FeeItem item : info.items) {
            try {
                // A null item gives "", which fails to parse here and is left out while the other
                // items still go in.
                array.put(new JSONObject(feeItemJson(item)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    public String getDefaultFeeInfo() {
        return feeInfoJson(OrderPayManager.getInstance().getDefaultFeeInfo());
    }

    public String getFeeInfoByType(int payType) {
        return feeInfoJson(OrderPayManager.getInstance().getFeeInfo(payType));
    }

    public String getDefaultFeeItem(int payId) {
        FeeInfo info = OrderPayManager.getInstance().getDefaultFeeInfo();
        return info == null ? "" : feeItemJson(info.findItem(payId));
    }

    public String getFeeItemByTypeAndId(int payType, int payId) {
        FeeInfo info = OrderPayManager.getInstance().getFeeInfo(payType);
        return info == null ? "" : feeItemJson(info.findItem(payId));
    }

    public boolean isBillingPointExist(String payId) {
        try {
            // payId must not be null. It is trimmed before parsing, so " 12 " reads as 12; text
            // that is not an int gives false.
            return !TextUtils.isEmpty(getDefaultFeeItem(Integer.parseInt(payId.trim())));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public boolean isPayReady() {
        // Ready means only that a default fee table is present.
        return OrderPayManager.getInstance().getDefaultFeeInfo() != null;
    }

    public String getUnshippedOrderList() {
        return OrderPayManager.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public void replenishmentPayOrder() {
        OrderPayManager.getInstance().getUnshippedOrderListInThread();
    }

    public void showPayFailDialog() {
        // Needs both the game screen and an earlier order result; otherwise nothing happens.
        if (activity != null && lastPayRecord != null) {
            OrderPayManager.getInstance().showPayFailDialog(activity, lastPayRecord);
        }
    }

    public void setPayWxFirst() {
        MarketBridge.selectPayType(10);
    }

    public void setPayZfbFirst() {
        MarketBridge.selectPayType(11);
    }

    public boolean isSupportExit() {
        return OrderPayManager.getInstance().isExitGame();
    }

    public void openExitGame() {
        OrderPayManager.getInstance().openExitGame();
    }

    public boolean isMoreGameBtn() {
        return OrderPayManager.getInstance().isMoreGame();
    }

    public void openMoreGame() {
        OrderPayManager.getInstance().openMoreGame();
    }

    public void openAppraise() {
        OrderPayManager.getInstance().openAppraise();
    }

    public void openMarket(String link) {
        OrderPayManager.getInstance().openMarket(link);
    }

    public void openMarketPlus(String link, String extra) {
        OrderPayManager.getInstance().openMarket(link);
    }

    public void reportPayResult(String orderId, int payType, int price, int result) {
        // Only result 0 reaches analytics; any other result is dropped.
        if (result == 0) {
            AnalyticsBridge.getInstance().pay(price, orderId, 1, price, payType);
        }
    }

    public void TJChargeResult(String result) {
        AnalyticsBridge.getInstance().event(context(), result);
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public void setConsumeOrderSwitch(boolean flag) {
        consumeOrderSwitch = flag;
    }

    public int getChargeStatus() {
        return GameServer.requestInt("getChargeStatus");
    }

    public void getLostOrderData() {
        GameServer.request("getLostOrderData");
    }

    public void getLostOrderDataV3() {
        GameServer.request("getLostOrderDataV3");
    }

    public void getOrderData(String orderId) {
        GameServer.request("getOrderData", orderId);
    }

    public void getOrderDataV3(String orderId) {
        GameServer.request("getOrderDataV3", orderId);
    }

    public void getProdouctData() {
        GameServer.request("getProdouctData");
    }

    public void getProdouctDataV3() {
        GameServer.request("getProdouctDataV3");
    }

    public void updateOrderState(String orderId) {
        GameServer.request("updateOrderState", orderId);
    }

    public void updateOrderStateV3(String orderId) {
        GameServer.request("updateOrderStateV3", orderId);
    }

    public boolean CDKeyIsSupport() {
        return GameServer.requestBool("CDKeyIsSupport");
    }

    public boolean redeemEnable() {
        return GameServer.requestBool("redeemEnable");
    }

    public void useCDKey(String key) {
        // Code 14 values: two empty strings, then GameServer.request's result.
        post(new CodedEvent(14, "", "", GameServer.request("useCDKey", key)));
    }

    public void getDhmInfo(String key) {
        post(new CodedEvent(14, "", "", GameServer.request("getDhmInfo", key)));
    }

    public int getGiftCtrlFlagUse(int i) {
        return GameServer.requestInt("getGiftCtrlFlagUse", i);
    }

    public int getButtonType(int i) {
        return GameServer.requestInt("getButtonType", i);
    }

    // ---- analytics (AnalyticsBridge and its trackers) ----

    public void bonus(double coin, int cause) {
        AnalyticsBridge.getInstance().bonus(coin, cause);
    }

    public void bonus(String item, int kind, double price, int num) {
        // kind and num swap places, to match AnalyticsBridge.bonus's order.
        AnalyticsBridge.getInstance().bonus(item, num, price, kind);
    }

    public void buy(String item, int num, double price) {
        AnalyticsBridge.getInstance().buy(item, num, price);
    }

    public void use(String item, int num, double price) {
        AnalyticsBridge.getInstance().use(item, num, price);
    }

    public void TJPay(double cash, double coin, int source) {
        AnalyticsBridge.getInstance().pay(cash, coin, source);
    }

    public void TJPayAndBuy(double cash, String item, int num, double price, int source) {
        AnalyticsBridge.getInstance().pay(cash, item, num, price, source);
    }

    public void TJCustomEvent(String eventId) {
        AnalyticsBridge.getInstance().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        AnalyticsBridge.getInstance().event(context(), eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> params) {
        AnalyticsBridge.getInstance().event(context(), eventId, params);
    }

    public void TJEventValue(String eventId, HashMap<String, String> params, int value) {
        AnalyticsBridge.getInstance().eventValue(context(), eventId, params, value);
    }

    public void profileSignIn(String provider, String id) {
        AnalyticsBridge.getInstance().profileSignIn(provider, id);
    }

    public void profileSignOff() {
        AnalyticsBridge.getInstance().profileSignOff();
    }

    public void setAccountId(String id) {
        AnalyticsBridge.getInstance().setAccountId(id);
    }

    public void startLevel(String level) {
        AnalyticsBridge.getInstance().startLevel(level);
    }

    public void finishLevel(String level, String s) {
        AnalyticsBridge.getInstance().finishLevel(level, s);
    }

    public void failLevel(String level, String s) {
        AnalyticsBridge.getInstance().failLevel(level, s);
    }

    public void onPageStart(String page) {
        AnalyticsBridge.getInstance().onPageStart(page);
    }

    public void onPageEnd(String page) {
        AnalyticsBridge.getInstance().onPageEnd(page);
    }

    public void exposure(String eventId, String label) {
        AnalyticsBridge.getInstance().event(context(), eventId, label);
    }

    public void reportAbTestAction(String action) {
        AnalyticsBridge.getInstance().event(context(), action);
    }

    public void setTjParameter(String parameter) {
        tjParameter = parameter;
    }

    public void setTrackArtifact(String artifact) {
        trackArtifact = artifact;
    }

    public void setLogFlag(boolean flag) {
        SdkBridge.getSdk().setLogEnabled(flag);
    }

    // ---- sign-in and social (AgentManager) ----

    private static ReportListener listenerOf(final BoolResultCallback callback) {
        return new ReportListener() {
            @Override
            public void onReport(ReportData2 data) {
                // ok needs a non-null report with code 0.
                boolean ok = data != null && data.getCode() == 0;
                String msg = "";
                // On success msg is the payload or, with no payload, the map handed to setParams
                // as JSON. On failure msg is empty.
                if (ok && data.getPayload() != null) {
                    msg = data.getPayload();
                } else if (ok) {
                    HashMap<String, String> values = new HashMap<>();
                    data.setParams(values);
                    msg = toJson(values);
                }
                // callback must not be null.
                callback.onResult(ok, msg);
            }
        };
    }

    public void login(int type, BoolResultCallback callback) {
        AgentManager.getInstance().login(type, listenerOf(callback));
    }

    public void getUserInfo(int type, BoolResultCallback callback) {
        AgentManager.getInstance().updateUserInfo(type, listenerOf(callback));
    }

    public void loginAndGetUserInfo(final int type, final BoolResultCallback callback) {
        // A failed sign-in reports false with its message and skips the user info call.
        login(type, new BoolResultCallback() {
            @Override
            public void onResult(boolean flag, String msg) {
                if (flag) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, msg);
                }
            }
        });
    }

    public void getWeChatInfo(int type) {
        HashMap<String, String> info = AgentManager.getInstance().getUserInfo(type);
        // Code 1 values: whether any info came back, then its JSON, which is "" when there is
        // none.
        post(new CodedEvent(1, info != null, toJson(info)));
    }

    public void openWxCustomer(String userId, String serviceId, BoolResultCallback callback) {
        AgentManager.getInstance().openWxCustomer(userId, serviceId, listenerOf(callback));
    }

    public boolean isSupportSocialAgent(int type) {
        return AgentManager.getInstance().isSupportSocialAgent(type);
    }

    public void share(HashMap<String, String> params) {
        AgentManager.getInstance().share(params);
    }

    public void openMiniProgram(String appId, String path) {
        AgentManager.getInstance().launchMiniProgram(SOCIAL_AGENT_WX, appId, path);
    }

    // ---- config (ConfigReader, the native side's config) ----

    public String getConfigValue(String key) {
        return ConfigReader.getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return ConfigReader.readRawValue(key);
    }

    public String getNativeData(String key) {
        return ConfigReader.readRawValue(key);
    }

    public String nativeGetConfigString() {
        return ConfigReader.readDefaultRawValue();
    }

    public String getCustomSwitch(String key) {
        return ConfigReader.getConfigValue(key);
    }

    // The deep link's parameters the app was opened with
    public String getLaunchOption() {
        return toJson(deeplinkParams);
    }

    public String getAssetsFileData(String name) {
        return AssetUtils.readAssetText(name, context());
    }

    public boolean isExistModule(String className) {
        return ReportUploader.isClassPresent(className);
    }

    // The update window comes with the server's update info (getUpdateInfo)
    public void setForceUpdate(boolean flag) {
        GameServer.request("setForceUpdate", flag);
    }

    public void hideUpdateWin() {
        GameServer.request("hideUpdateWin");
    }

    // ---- permissions (PermissionUtils; the result comes back to the game screen's onRequestPermissionsResult) ----

    public void requestPermissions(String permission) {
        if (activity != null) {
            PermissionUtils.requestPermissions(activity, permission);
        }
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context(), permission);
    }

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(intent);
    }

    private boolean startActivity(Intent intent) {
        try {
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- real name (IdCardValidator; the pay channel's certification) ----

    public boolean identityCardVerification(String idCard) {
        // A null or empty result from validateIdCard counts as valid; any text means the number
        // failed.
        return TextUtils.isEmpty(IdCardValidator.validateIdCard(idCard));
    }

    /** Checks the ID number; the game gets the outcome (0 verified, 1 not) as the certification result. */
    public void certification(String name, String idCard) {
        // name is not checked. authState is 1 for a valid number, and the event carries 1 -
        // authState, so a valid number posts "0".
        authState = identityCardVerification(idCard) ? 1 : 0;
        post(new CodedEvent(24, String.valueOf(1 - authState)));
    }

    public int authState() {
        return authState;
    }

    /** The ID check screen; its result goes to the game as the certification result. */
    public void openAuth() {
        // Set before the screen starts so its result has somewhere to go. A later openAuth
        // replaces it.
        IdCardActivity.resultCallback = new IdCardActivity.ResultCallback() {
            @Override
            public void onResult(String str) {
                post(new CodedEvent(24, str));
            }
        };
        startActivity(new Intent(context(), IdCardActivity.class));
    }

    public void setAuthForceClose(boolean flag) {
        authForceClose = flag;
    }

    // ---- ads (the ad controller) ----

    /** An ad result: the game gets its start, click and close as ItemRecords. */
    public void onAdEvent(AdRequest request, AdRequest.AdKind kind, String code, String message) {
        // Without a request the code stands in for the name, the type is empty and the id is 0.
        String name = request != null ? request.getAdName() : code;
        String type = request != null ? request.getAdType() : "";
        int id = request != null ? request.getAdId() : 0;
        // Other kinds post nothing.
        if (kind == AdRequest.AdKind.SHOW) {
            post(new CodedEvent(20, true, name));
        } else if (kind == AdRequest.AdKind.CLICK) {
            post(new ItemRecord(name, type, ItemRecord.EVENT_CLICK, 0, id, "", "", "", message, 0));
        } else if (kind == AdRequest.AdKind.FINISH || kind == AdRequest.AdKind.ERROR) {
            // FINISH is status 0 and ERROR 1. Both post as closed, with code in subtitle and
            // message in note.
            int status = kind == AdRequest.AdKind.FINISH ? 0 : 1;
            post(new ItemRecord(name, type, ItemRecord.EVENT_CLOSED, status, id, "", "", code, message, 0));
        }
    }

    public void openAd(String name) {
        AdController.getInstance().showAd(AdManager2.getManager().getAdByName(name));
    }

    public void openAd(String name, int x, int y, int width, int height) {
        // Position, size and animation are ignored in these overloads; the ad opens as
        // openAd(name) opens it.
        openAd(name);
    }

    public void openYsAd(String name, int x, int width, int height) {
        openAd(name);
    }

    public void openYsAdLimitSize(String name, int x, int y, int width, int height, int animation) {
        openAd(name);
    }

    public void closeAd(String name) {
        AdController.getInstance().closeAd(AdManager2.getManager().getAdByName(name));
    }

    public boolean isAdReady(String name) {
        return AdController.getInstance().isReady(name);
    }

    public boolean isAdTypeExist(String type) {
        // type must not be null. An empty list gives false.
        SparseArray<AdRequest> ads = AdManager2.getManager().ads;
        for (int i = 0; i < ads.size(); i++) {
            if (type.equals(ads.valueAt(i).getAdType())) {
                return true;
            }
        }
        return false;
    }

    public String getAdPositionParam(String name, String key) {
        return AdManager2.getManager().getAdByName(name).getString(key);
    }

    public int getBannerHeight(String name) {
        FrameLayout layout = AdManager2.getManager().getAdLayout(name);
        // 0 when there is no layout, and also before the layout has been measured.
        return layout != null ? layout.getHeight() : 0;
    }

    public void openAutoPos(String name) {
        AdManager2.getManager().updateAdState(name, true, 0);
    }

    public void closeAutoPos(String name) {
        AdManager2.getManager().updateAdState(name, false, 0);
    }

    public void showMsgAD(String page, String adId) {
        openAd(adId);
    }

    public void closeMSGAD(String adId) {
        closeAd(adId);
    }

    public void updateADCfg() {
        AdController.getInstance().init();
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setHideAdFlag(int flag) {
        hideAdFlag = flag;
    }

    public boolean isAdBeOpenInLevel(String name, int level) {
        return GameServer.requestBool("isAdBeOpenInLevel", name, level);
    }

    public int getVideoLimitOpenNum() {
        return GameServer.requestInt("getVideoLimitOpenNum");
    }

    public void xyxAdClickExposure(boolean click, String id) {
        GameServer.request("xyxAdClickExposure", click, id);
    }

    // ---- pages and links ----

    public int openDeepLink(String link) {
        // A null or empty link returns 0 without trying. 1 means an activity was started.
        if (TextUtils.isEmpty(link)) {
            return 0;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // NEW_TASK lets the start work from the non-activity context that context() can return.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivity(intent) ? 1 : 0;
    }

    public void openUrl(String url) {
        openDeepLink(url);
    }

    public void openInnerUrl(String url) {
        ShareHelper.instance().share(activity, url, "", "");
    }

    public void openDialogWeb(String url, String title) {
        ShareHelper.instance().share(activity, url, title, "");
    }

    public void openActivityWeb(String url, String title) {
        ShareHelper.instance().share(activity, url, title, "");
    }

    public void OpenWebGLGame(String url) {
        ShareHelper.instance().share(activity, url, "", "");
    }

    public void openUserAgreementByWeb() {
        Activity current = SdkBridge.getSdk().getCurrentActivity();
        if (current != null) {
            RemoteConfig.obtainInstance().openHostPage(current, 0);
        }
    }

    public void openUserAgreementNoCompany() {
        openUserAgreement();
    }

    public void downloadApp(String url) {
        DownloadScheduler.getInstance(context()).startDownload(new DownloadScheduler.DownloadTask(url));
    }

    public void pullLaunchAppList(String packageName) {
        AppLauncher.launchApp(context(), packageName);
    }

    public void showToast(String text) {
        ToastUtil.showToast(context(), text);
    }

    public void notifyNotification(final int id, final String text, long delay, final int style,
                                   final HashMap<String, String> params) {
        // context() is read when the task runs, not at this call, so it uses whatever screen is
        // current then.
        MainThread2.postDelayed2(new Runnable() {
            @Override
            public void run() {
                Context ctx = context();
                NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    // From Android 8 a notification needs a channel. This one is named after the
                    // package and made on every call, which only updates an existing channel.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        manager.createNotificationChannel(new NotificationChannel(ctx.getPackageName(),
                                getAppName(), NotificationManager.IMPORTANCE_DEFAULT));
                    }
                    // A later call with the same id replaces this notification.
                    manager.notify(id, new NotificationCompat.Builder(ctx, ctx.getPackageName())
                            .setSmallIcon(ctx.getApplicationInfo().icon).setContentTitle(getAppName())
                            .setContentText(text).setAutoCancel(true).build());
                }
            }
        }, delay);
    }

    public void shockPhone() {
        // 500 ms.
        shockPhoneTime(500L);
    }

    public void shockPhoneTime(long millis) {
        Vibrator vibrator = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    // ---- device and app ----

    public String getAndroidId() {
        return DeviceInfo.getAndroidId(context());
    }

    public String getImei() {
        return DeviceInfo.getImei(context());
    }

    public String getImsi() {
        return DeviceInfo.getImsi(context());
    }

    // The tree's OAID reader (com.xiaomi.onetrack) is out of the build: no OAID
    public String getOaid() {
        return "";
    }

    public String getIp() {
        InetAddress address = DeviceInfo.getLocalIpAddress();
        return address != null ? address.getHostAddress() : "";
    }

    public String getUuid() {
        // Made once per process and kept only in memory, so each start of the app gets a new one.
        if (uuid == null) {
            uuid = UuidUtil.randomUuid();
        }
        return uuid;
    }

    public String getChannel() {
        return ChannelUtils.getChannel(context());
    }

    public String getAppid() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getVerName() {
        return DeviceUtils.getVersionName(context());
    }

    // MD5 of the app's first signing certificate
    public String getSignature() {
        try {
            // Only the first certificate is hashed into a 16-byte MD5. Any failure, or no
            // signatures, gives an empty string.
            Signature[] signatures = context().getPackageManager()
                    .getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                return HashUtils.toHex(MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 0 no network, 1 Wi-Fi, 2 mobile or other. */
    public int getNetState() {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public String getWifiSSID() {
        WifiManager manager = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
        // The SSID is returned as the system gives it, which can include surrounding double
        // quotes.
        return info != null ? info.getSSID() : "";
    }

    public int getCurBatteryLev() {
        BatteryManager manager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // Charge in percent, 0 to 100; 0 also when there is no manager.
        return manager != null ? manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0;
    }

    public int getMusicVolume() {
        AudioManager manager = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return manager != null ? manager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public String getOpenGLVersion() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null ? manager.getDeviceConfigurationInfo().getGlEsVersion() : "";
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public int getIsHarmonyOs() {
        try {
            // Reached by reflection because the class exists only on some devices. Any failure,
            // including a missing class, reads as 0.
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(brand)) ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    // ---- game settings kept for the game ----

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String name) {
        sceneName = name;
    }

    // ---- the game's operations server (stand-in: GameServer) ----

    public void setNodeInfo(String info) {
        GameServer.request("setNodeInfo", info);
        // Code 18 has no values and is posted after the request call returns.
        post(new CodedEvent(18));
    }

    public void setDomainType(int type) {
        GameServer.request("setDomainType", type);
    }

    public void setGameSystemUrl(String url) {
        GameServer.request("setGameSystemUrl", url);
    }

    public String getPrjid() {
        return GameServer.request("getPrjid");
    }

    public String getLsn() {
        return GameServer.request("getLsn");
    }

    public String getDnid() {
        return GameServer.request("getDnid");
    }

    public String getBuyChannel() {
        return GameServer.request("getBuyChannel");
    }

    public String getBuyUserId() {
        return GameServer.request("getBuyUserId");
    }

    public String getCity() {
        return GameServer.request("getCity");
    }

    public boolean getAuditSwitch() {
        return GameServer.requestBool("getAuditSwitch");
    }

    public String getRedPacketSwitch() {
        return GameServer.request("getRedPacketSwitch");
    }

    public String getTasksActvitys() {
        return GameServer.request("getTasksActvitys");
    }

    public String getAutoNodeInfo() {
        return GameServer.request("getAutoNodeInfo");
    }

    public String getXyxConfigString() {
        return GameServer.request("getXyxConfigString");
    }

    public void requestXyxConfig(String s) {
        GameServer.request("requestXyxConfig", s);
    }

    public String getUpdateInfo() {
        return GameServer.request("getUpdateInfo");
    }

    public void getVerForNet() {
        post(new CodedEvent(17, GameServer.request("getVerForNet")));
    }

    public void getSurveyVerForNet() {
        post(new CodedEvent(16, "", GameServer.request("getSurveyVerForNet")));
    }

    public int getQuestionResState() {
        return GameServer.requestInt("getQuestionResState");
    }

    public int getSurveyResState() {
        return GameServer.requestInt("getSurveyResState");
    }

    public void getQuestionWinConfig() {
        post(new CodedEvent(13, "", GameServer.request("getQuestionWinConfig")));
    }

    public void getSurveyWinConfig() {
        post(new CodedEvent(16, "", GameServer.request("getSurveyWinConfig")));
    }

    public void openQuestionH5(String s) {
        post(new CodedEvent(13, "", GameServer.request("openQuestionH5", s)));
    }

    public void openQuestionnaire(String s) {
        post(new CodedEvent(27, GameServer.requestBool("openQuestionnaire", s)));
    }

    public void openSurveyH5(String s) {
        post(new CodedEvent(16, "", GameServer.request("openSurveyH5", s)));
    }

    public void initGameConfig(int i) {
        post(new CodedEvent(4, GameServer.request("initGameConfig", i), GameServer.FAILED));
    }

    public void getAccountLevel() {
        post(new CodedEvent(28, GameServer.request("getAccountLevel")));
    }

    public void getReportUserData() {
        // Code 23 is shared with gameSystemRequest, so the game cannot tell these apart by code
        // alone.
        post(new CodedEvent(23, "", GameServer.FAILED, GameServer.request("getReportUserData")));
    }

    public void reportUserData(String data) {
        post(new CodedEvent(23, "", GameServer.FAILED, GameServer.request("reportUserData", data)));
    }

    public void reportUserGameInfo(String s, String s1, int i, String s2, String s3, String s4, int j, int k, String s5) {
        post(new CodedEvent(23, "", GameServer.FAILED,
                GameServer.request("reportUserGameInfo", s, s1, i, s2, s3, s4, j, k, s5)));
    }

    public void getUserSysInfo(String s) {
        GameServer.request("getUserSysInfo", s);
    }

    public void closeAccount() {
        GameServer.request("closeAccount");
    }

    public void kafkaReport(int i, String s) {
        GameServer.request("kafkaReport", i, s);
    }

    public void setALiYunUpData(String s) {
        GameServer.request("setALiYunUpData", s);
    }

    public void reportBalance(int balance, int loss) {
        GameServer.request("reportBalance", balance, loss);
    }

    public void reportIntegral(String s) {
        GameServer.request("reportIntegral", s);
    }

    public void getIntegralData() {
        post(new CodedEvent(6, "", GameServer.request("getIntegralData")));
    }

    public void openIntegralActivity() {
        GameServer.request("openIntegralActivity");
    }

    public void openNewIntegralActivity(String s) {
        GameServer.request("openNewIntegralActivity", s);
    }

    public void openNewIntegralActivityV3(String unionCode) {
        GameServer.request("openNewIntegralActivityV3", unionCode);
    }

    public void getBlackConfig(String s) {
        GameServer.request("getBlackConfig", s);
    }

    public void getCashConfig() {
        // Code 5 values: two GameServer.FAILED slots, then GameServer.request's result.
        post(new CodedEvent(5, GameServer.FAILED, GameServer.FAILED, GameServer.request("getCashConfig")));
    }

    public void cashMoney(int action, String s, String s1, float f, int op) {
        post(new CodedEvent(5, GameServer.FAILED, GameServer.FAILED,
                GameServer.request("cashMoney", action, s, s1, f, op)));
    }

    public void getChatList() {
        GameServer.request("getChatList");
    }

    public void getGameNoticeConfig() {
        GameServer.request("getGameNoticeConfig");
    }

    public void getLoginNoticeConfig() {
        GameServer.request("getLoginNoticeConfig");
    }

    public void getMailConfig(String s) {
        GameServer.request("getMailConfig", s);
    }

    public void getHbGroupMsg(int i, String s) {
        post(new CodedEvent(12, GameServer.FAILED, "", GameServer.request("getHbGroupMsg", i, s)));
    }

    public void gameHolidays() {
        GameServer.request("gameHolidays");
    }

    public void openDB() {
        GameServer.request("openDB");
    }

    public void openClientCenter(String s, String s1, boolean flag) {
        GameServer.request("openClientCenter", s, s1, flag);
    }

    public void openFeedback() {
        GameServer.request("openFeedback");
    }

    public void openFeedback(String name) {
        GameServer.request("openFeedback", name);
    }

    public void openFeedback(String name, String contact) {
        GameServer.request("openFeedback", name, contact);
    }

    public void openRank() {
        GameServer.request("openRank");
    }

    public void sumbitRankData(String s, int i, int j, int k, int l) {
        GameServer.request("sumbitRankData", s, i, j, k, l);
    }

    public void openActivityNotice() {
        GameServer.request("openActivityNotice");
    }

    public void openActivityPage() {
        GameServer.request("openActivityPage");
    }

    public String wordFilter(String s) {
        return GameServer.request("wordFilter", s);
    }

    public void wordFilterUpdate() {
        GameServer.request("wordFilterUpdate");
    }

    public void gameSystemLogin(int code, String s, String s1, String s2, String s3, int i, int j, int k, int l,
                                HashMap<String, String> headers, String s4, String s5, String s6) {
        // Only url, method, headers and body reach the request here. The body type is empty, so
        // MediaType.parse gives null and the body goes without a content type.
        gameSystemRequest(code, s4, s5, headers, s6, "");
    }

    public void gameSystemLogin(int code, String s, String s1, String s2, String s3, int i, int j, int k, int l,
                                String s4, String s5, String s6, String s7) {
        // This overload sends no headers and takes its body type from s7.
        gameSystemRequest(code, s4, s5, null, s6, s7);
    }

    public void gameSystemBind(String s, String s1, String s2, String s3, String s4, int i) {
        GameServer.request("gameSystemBind", s, s1, s2, s3, s4, i);
    }

    public void gameSystemReport(int code, String s, int i, int j, int k, HashMap<String, String> headers, String s1,
                                 String s2) {
        // Always POST.
        gameSystemRequest(code, s1, "POST", headers, s2, "");
    }

    public void gameSystemReport(int code, String s, int i, int j, int k, String s1, String s2, String s3) {
        // This overload goes to GameServer, not over HTTP.
        post(new CodedEvent(23, String.valueOf(code), GameServer.FAILED,
                GameServer.request("gameSystemReport", code, s, i, j, k, s1, s2, s3)));
    }

    // A game-system request the game hands over whole (url, method, headers, body and its type) goes out on the
    // project's HTTP client; the game gets the answer on code 23: the request's code, 0 when the server took it (else
    // its status, or noValue when none answered) and the answer's body
    private static void gameSystemRequest(final int code, String url, String method, HashMap<String, String> headers,
                                          String body, String bodyType) {
        try {
            // Methods such as GET and HEAD get no body. A bad url or method throws while building,
            // and the catch below answers noValue.
            Request.Builder request = new Request.Builder().url(url).method(method, HttpMethod.permitsRequestBody(method)
                    ? RequestBody.create(MediaType.parse(bodyType), body) : null);
            if (headers != null) {
                request.headers(Headers.of(headers));
            }
            HttpClientManager.getInstance().client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Network failure: status noValue and an empty body.
                    post(new CodedEvent(23, String.valueOf(code), HttpClientManager.noValue, ""));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A 2xx answer posts status 0 and anything else its HTTP code. If reading the
                    // body throws, no event is posted.
                    post(new CodedEvent(23, String.valueOf(code), response.isSuccessful() ? 0 : response.code(),
                            response.body().string()));
                }
            });
        } catch (RuntimeException e) {
            // Only RuntimeException is caught. It covers errors that happen before the call is
            // queued.
            post(new CodedEvent(23, String.valueOf(code), HttpClientManager.noValue, ""));
        }
    }

    public void inviteADReport(int i) {
        // Invite calls all post code 8: GameServer.FAILED, an empty string, then
        // GameServer.request's result.
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteADReport", i)));
    }

    public void inviteBindWX(String s, String s1, String s2, String s3) {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteBindWX", s, s1, s2, s3)));
    }

    public void inviteGetRankInfo() {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteGetRankInfo")));
    }

    public void inviteLogin() {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteLogin")));
    }

    public void invitePassReport(int i) {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("invitePassReport", i)));
    }

    public void inviteShare() {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteShare")));
    }

    public void inviteVisit() {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteVisit")));
    }

    public void inviteWithDraw(int i, float f) {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("inviteWithDraw", i, f)));
    }

    public void getInviteDevoteList(int i, int j) {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("getInviteDevoteList", i, j)));
    }

    public void getInviteDrawList(int i, int j) {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("getInviteDrawList", i, j)));
    }

    public void getInviteInfo() {
        post(new CodedEvent(8, GameServer.FAILED, "", GameServer.request("getInviteInfo")));
    }

    public void netCashAwardCoins(int i) {
        // Cash calls all post code 7, in the same layout as the invite calls.
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashAwardCoins", i)));
    }

    public void netCashBindAL(String s) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashBindAL", s)));
    }

    public void netCashBindWX(String s, String s1, String s2, String s3) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashBindWX", s, s1, s2, s3)));
    }

    public void netCashCustomWithDraw(String s, float f) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashCustomWithDraw", s, f)));
    }

    public void netCashEnterWallet() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashEnterWallet")));
    }

    public void netCashGetCoins() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetCoins")));
    }

    public void netCashGetNewWithDraw(String s, String s1, float f) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetNewWithDraw", s, s1, f)));
    }

    public void netCashGetPiggly() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetPiggly")));
    }

    public void netCashGetPigglyInfo() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetPigglyInfo")));
    }

    public void netCashGetRecordRequire(String s) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetRecordRequire", s)));
    }

    public void netCashGetRequireWithDraw(String s, String s1, int i) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetRequireWithDraw", s, s1, i)));
    }

    public void netCashGetRequireWithDraw(String price, String gold, float rate) {
        post(new CodedEvent(7, GameServer.FAILED, "",
                GameServer.request("netCashGetRequireWithDraw", price, gold, rate)));
    }

    public void netCashGetUserInfo(String s, String s1) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetUserInfo", s, s1)));
    }

    public void netCashGetWithDrawConfig() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashGetWithDrawConfig")));
    }

    public void netCashLimitWithdraw(String price, int type, float rate) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashLimitWithdraw", price, type, rate)));
    }

    public void netCashLogin() {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashLogin")));
    }

    public void netCashQuickAward(int i, String s, int j) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashQuickAward", i, s, j)));
    }

    public void netCashWXLogin(String s, String s1, String s2, String s3) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashWXLogin", s, s1, s2, s3)));
    }

    public void netCashWithDrawCoins(String s, int i, float f) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashWithDrawCoins", s, i, f)));
    }

    public void netCashWithdraw(String price, int type, float rate) {
        post(new CodedEvent(7, GameServer.FAILED, "", GameServer.request("netCashWithdraw", price, type, rate)));
    }

    public void pvpAdReport(int i) {
        // PvP calls all post code 15, in the same layout as the invite calls.
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpAdReport", i)));
    }

    public void pvpBindWX(String s, String s1, String s2) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpBindWX", s, s1, s2)));
    }

    public void pvpGameStart(String s) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpGameStart", s)));
    }

    public void pvpLogin(String s, String s1, String s2) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpLogin", s, s1, s2)));
    }

    public void pvpReceiveAward(String s) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpReceiveAward", s)));
    }

    public void pvpTicketReport(int i, int j) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpTicketReport", i, j)));
    }

    public void pvpWithDraw(String s) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpWithDraw", s)));
    }

    public void pvpWithDrawList(int i, int j) {
        post(new CodedEvent(15, GameServer.FAILED, "", GameServer.request("pvpWithDrawList", i, j)));
    }
}
