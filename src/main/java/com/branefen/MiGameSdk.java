/*
 * Connects the MiCommplatform login, payment, exit and order-report calls to the AdProvider
 * lifecycle, and shows or hides a banner ImageView depending on login state. isAdReady reads the
 * app credentials, registers the exit and state callbacks, starts a 200 ms background poll and
 * schedules the banner. When the poll finishes, its listener either shows the banner and starts
 * login on the entry activity, or hides the banner. showAd starts a payment, logging in first when
 * loggedIn is false, and PayResultListener may log in again once through RetryPayCallback. A
 * successful login sets userId, sessionId and loggedIn, starts the heartbeat monitor and posts the
 * signed user report on a new thread.
 */
package com.branefen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigReader;
import com.reyun.tracking.utils.az;
import com.tracker.bridge.AnalyticsBridge;
import com.wm.rc.AdProvider;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import app.launch.LaunchConfig;
import app.util.Logger2;
import app.util.MainThread2;
import app.core.SdkBridge;
import app.core.config.ConfigEntry;
import app.core.config.ConfigManager;
import app.core.carrier.OrderPayManager;
import app.core.carrier.ConfigBundle;
import app.core.carrier.PaySdkManager;
import app.monitor.ForegroundAppMonitor;
import app.monitor.ParamSigner;
import app.monitor.PollingTask;
import app.update.listener.FinishListener;
import app.ui.loading.LoadingDrawable;
import app.ui.session.LoginState;
import ad.mediation.core.AdManager2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 小米游戏SDK接入
 */
public class MiGameSdk extends AdProvider {

    static {
        // Calls both helpers once when the class loads. Static initializers run in textual order,
        // so this block runs before the serverUrl initializer below.
        Base64DecryptUtils.decrypt(new byte[]{}, 149);
        HexDecryptUtils.decrypt(new byte[]{}, 142);
    }

    /**
     * Filled by isAdReady from PaySdkManager. appKey is also the key that reportUserInfo signs its
     * parameters with.
     */
    public String appId = null; // 游戏APPID
    public String appKey = null; // 游戏APPKEY

    /**
     * Set while a delayed failure callback is pending in login, so further failure results within
     * that second produce no extra onFailure call.
     */
    public boolean loginInProgress = false; // 是否正在登录中

    /**
     * Read through getServerUrl as the POST target of reportUserInfo.
     */
    public static String serverUrl = Base64DecryptUtils.decrypt(new byte[]{}, 98); //信息上报

    /**
     * userId and sessionId are copied from MiAccountInfo on a successful login and sent by
     * reportUserInfo.
     */
    public String userId = null; //用户MiId
    public String sessionId = null; //登录session

    /**
     * Looked up lazily from AdManager2 by showBanner and then cached. While it is null, the banner
     * methods return without touching any view.
     */
    public FrameLayout bannerContainer; // 显示banner的容器

    /**
     * Only a successful login sets this to true, and nothing in this class sets it back. It
     * decides whether showAd pays directly and whether exit goes through miAppExit.
     */
    public boolean loggedIn = false; // 用户是否已成功登录
    /**
     * Changed by the poll listener and by checkActivityEntry. showBanner does nothing while it is
     * false.
     */
    public boolean showBanner = true; // 是否显示banner广告
    /**
     * Keeps exitCallback from opening a second exit dialog. It is cleared by onExit and by
     * activity create and resume.
     */
    public boolean exitInProgress; // 退出是否进行中

    /**
     * Single thread that runs pollTask with a 200 ms delay between runs.
     */
    public ScheduledExecutorService backgroundScheduler = Executors
            .newScheduledThreadPool(1); // 后台检查调度器
    /**
     * Runs heartbeatTask. shutdownTimer shuts it down, and startHeartbeat makes a new one if it
     * finds it shut down.
     */
    public ScheduledExecutorService timerScheduler = Executors.newScheduledThreadPool(1); // 心跳调度器
    public PollingTask pollTask = new PollingTask(); // 轮询任务

    /**
     * 获取后台地址
     *
     * @return 地址字符串
     */
    public static String getServerUrl() {
        // Returns the static field as it stands; it is assigned only by its initializer in this
        // class.
        return serverUrl;
    }

    /**
     * 初始化广告SDK
     *
     * @return 是否初始化成功
     */
    @Override
    public boolean isAdReady(Context context) {
        // The end of this method calls close() after loadAd succeeds. A later call that finds
        // isClosed() true therefore returns success without registering callbacks or starting a
        // second poll.
        if (isClosed()) return true;

        // Both values are read from PaySdkManager by string key. A fixed substring is then removed
        // from each one that is non-empty.
        appId = PaySdkManager.getSharedInstance().getTrimmedValue(Base64DecryptUtils.decrypt(new byte[]{}, 244));
        appKey = PaySdkManager.getSharedInstance().getTrimmedValue(HexDecryptUtils.decrypt(new byte[]{}, 58));

        if (appId != null && appId.length() > 0) {
            appId = appId.replace(HexDecryptUtils.decrypt(new byte[]{}, 67), "");
        }
        if (appKey != null && appKey.length() > 0) {
            appKey = appKey.replace(Base64DecryptUtils.decrypt(new byte[]{}, 69), "");
        }

        // Reports user agreement on the top activity before any callback is registered or any
        // login is attempted.
        MiCommplatform.getInstance().onUserAgreed(SdkBridge.getSdk().getTopActivity());

        // 注册退出游戏回调
        OrderPayManager.getInstance().setOpenExitGameCallback(exitCallback);
        // The pending callback's onStateChange asks pollTask to finish. That in turn fires the
        // listener set up on the next line.
        SdkBridge.getSdk().addPendingCallback(sdkListener);

        // 设置轮询任务的完成回调
        setupPollListener();

        //启动异步轮询并返回Future
        ScheduledFuture future = backgroundScheduler.scheduleWithFixedDelay(pollTask, 0,
                200, TimeUnit.MILLISECONDS);
        pollTask.setFuture(future);

        // The banner attempt runs 2 s later on the main thread, independent of the poll result.
        scheduleShowBanner();

        // Returns true only when loadAd succeeds. Otherwise the callbacks and the poll stay
        // registered, and a later call runs all of this setup again.
        if (loadAd(context)) {
            close();
            return true;
        }
        return false;
    }

    /**
     * 展示广告
     *
     * @param activity 要展示广告的activity
     * @param bundle   配置
     */
    @Override
    public void showAd(Activity activity, ConfigBundle bundle) {
        // Payment requires that isAdReady completed, meaning isClosed() is true. Otherwise status
        // -2 is reported at once.
        if (!isClosed()) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    HexDecryptUtils.decrypt(new byte[]{}, 136));
            bundle.setStatus(-2);
            handleAdResult(bundle);
            return;
        }

        // Reads the flag once, so a login that completes during this call does not switch
        // branches.
        boolean loggedIn = this.loggedIn;

        if (loggedIn) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 220),
                    Base64DecryptUtils.decrypt(new byte[]{}, 58));
            startPayment(activity, bundle, true);
        } else if (!loggedIn) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 219),
                    HexDecryptUtils.decrypt(new byte[]{}, 37));
            // Login failure reports status 1 with a fixed message. Success starts the payment,
            // which then gets one re-login attempt on a -102 result.
            login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String result) {
                    startPayment(activity, bundle, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    bundle.setMessage(HexDecryptUtils.decrypt(new byte[]{}, 146));
                    bundle.setStatus(1);
                    handleAdResult(bundle);
                }
            });
        }
    }

    @Override
    public String getChannelName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 223);
    }

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    @Override
    public int getAdType() {
        return 106;
    }

    /**
     * 获取广告平台
     *
     * @return 广告平台
     */
    @Override
    public int getAdPlatform() {
        return 3;
    }

    /**
     * onSuccess receives an empty string from login. onFailure receives the platform's nonzero
     * code, delivered one second after the result.
     */
    public interface LoginCallback {
        void onSuccess(String result);

        void onFailure(int code, String message);
    }
    
    /**
     * 上报用户信息到服务器
     */
    public final void reportUserInfo() {
        // Runs on a new thread because postForm blocks for up to 10 s to connect and 10 s to read.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), appId);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), userId);
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), sessionId);

                // The body is the parameter string, then a fixed separator, then a signature
                // computed over the same map with appKey.
                String payload = ParamSigner.buildParamString(params);
                try {
                    String signature = ParamSigner.sign(params, appKey);
                    String signedPayload = payload + Base64DecryptUtils.decrypt(new byte[]{}, 70) + signature;

                    String response = postForm(getServerUrl(), signedPayload);
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 168),
                            Base64DecryptUtils.decrypt(new byte[]{}, 4) + response);

                    // postForm returns an empty string on a non-200 reply or any exception. In
                    // that case no analytics event is sent.
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }

                    JSONObject json = new JSONObject(response);

                    // error and message keep these default strings unless code is 200 and status
                    // is 407, 408 or 409. Any other status, or a missing code (read as -1), keeps
                    // the defaults.
                    String error = Base64DecryptUtils.decrypt(new byte[]{}, 194);
                    String message = Base64DecryptUtils.decrypt(new byte[]{}, 16);
                    int code = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 252), -1);

                    // optInt gives 0 when the field is missing, so amount is added to the event
                    // only when it is positive.
                    int amount = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 43));
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 78),
                            HexDecryptUtils.decrypt(new byte[]{}, 4) + amount);

                    if (200 == code) {
                        int status = json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 198), -1);
                        switch (status) {
                            case 407:
                                error = Base64DecryptUtils.decrypt(new byte[]{}, 183);
                                message = Base64DecryptUtils.decrypt(new byte[]{}, 185);
                                break;
                            case 409:
                                error = Base64DecryptUtils.decrypt(new byte[]{}, 174);
                                message = HexDecryptUtils.decrypt(new byte[]{}, 196);
                                break;
                            case 408:
                                error = HexDecryptUtils.decrypt(new byte[]{}, 112);
                                message = Base64DecryptUtils.decrypt(new byte[]{}, 120);
                                break;
                        }
                    }

                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), error);
                    attributes.put(Base64DecryptUtils.decrypt(new byte[]{}, 86), message);
                    attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{}, 148));

                    if (amount > 0) {
                        attributes.put(HexDecryptUtils.decrypt(new byte[]{}, 184), String.valueOf(amount));
                    }
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                            Base64DecryptUtils.decrypt(new byte[]{}, 144));
                    // Sends one analytics event per report. JSON or signing exceptions are printed
                    // and the report is dropped.
                    AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                            Base64DecryptUtils.decrypt(new byte[]{}, 224),
                            attributes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 启动支付
     *
     * @param activity 要展示广告的activity
     * @param bundle   配置
     * @param retry    重试标识
     */
    public final void startPayment(Activity activity, ConfigBundle bundle, boolean retry) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                HexDecryptUtils.decrypt(new byte[]{}, 44) + bundle);

        // A missing product code ends the payment with status -3 and never reaches miUniPay.
        String productCode = bundle.getProductCode();

        if (productCode == null) {
            bundle.setStatus(-3);
            handleAdResult(bundle);
            return;
        }

        // cpUserInfo is built from two az values, each followed by a fixed separator, and then the
        // bundle's extra info.
        String userInfo = az.sCTDHlvU() + HexDecryptUtils.decrypt(new byte[]{}, 136);
        userInfo += az.NYjkMsPiz() + Base64DecryptUtils.decrypt(new byte[]{}, 14);
        userInfo += bundle.getExtraInfo();

        MiBuyInfo info = new MiBuyInfo();
        info.setCpOrderId(bundle.getOrderId());
        info.setProductCode(productCode);
        // Always buys exactly one unit of the product code.
        info.setCount(1);
        info.setCpUserInfo(userInfo);
        
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 18),
                Base64DecryptUtils.decrypt(new byte[]{}, 70) + bundle.getOrderId());
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 11),
                HexDecryptUtils.decrypt(new byte[]{}, 75) + userInfo);

        // Passes retry as true, so a -102 result leads to one re-login. RetryPayCallback then
        // repeats the purchase with retry false.
        startPay(activity, bundle, info, true);
    }
    
    /**
     * 启动支付
     *
     * @param activity 要展示广告的activity
     * @param bundle   配置
     * @param info     支付信息
     * @param retry    重试标识
     */
    public final void startPay(Activity activity, ConfigBundle bundle, MiBuyInfo info, boolean retry) {
        // The listener keeps this object, the bundle, the activity and the same MiBuyInfo, so it
        // can replay the identical purchase.
        MiCommplatform.getInstance().miUniPay(activity, info, new PayResultListener(this, bundle, retry, activity, info));
    }

    // 关闭计时器
    public final void shutdownTimer() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 103),
                Base64DecryptUtils.decrypt(new byte[]{}, 6));
        // A null or already shut-down executor returns here, so a second call does nothing more.
        if (timerScheduler == null || timerScheduler.isShutdown()) {
            return;
        }
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 14));

        if (heartbeatTask != null) {
            heartbeatTask.cancelFuture(true);
        }
        // A shut-down executor accepts no new tasks, which is why startHeartbeat checks isShutdown
        // and replaces it.
        timerScheduler.shutdownNow();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        // Clears the exit guard whenever an activity is created or resumed, so a later exit
        // request is not ignored.
        if (exitInProgress) {
            exitInProgress = false;
        }
    }

    @Override
    public void onActivityShow(Activity activity) {
        super.onActivityShow(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        super.onActivityResume(activity);
        exitInProgress = false;
    }

    /**
     * HTTP POST请求
     *
     * @param urlString 请求地址
     * @param postData  POST数据
     * @return 服务器响应内容
     */
    public final String postForm(String urlString, String postData) {
        // Returns the accumulated body, with a fixed separator after each line. It is an empty
        // string when the reply is not 200 or when any exception occurs.
        StringBuilder response = new StringBuilder();
        HttpURLConnection conn = null;
        
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 25));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 183));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 216), Base64DecryptUtils.decrypt(new byte[]{}, 253));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 150));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            // 写入POST数据
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // writeBytes writes only the low byte of each char, so postData is sent correctly only
            // for single-byte characters.
            out.writeBytes(postData);
            out.flush();
            out.close();

            // The body is read only for HTTP 200; any other code yields an empty string.
            if (conn.getResponseCode() == 200) {
                InputStreamReader isr = new InputStreamReader(conn.getInputStream(), HexDecryptUtils.decrypt(new byte[]{}, 123));
                BufferedReader reader = new BufferedReader(isr);
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append(Base64DecryptUtils.decrypt(new byte[]{}, 52));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path once a connection was opened, including after exceptions.
            if (conn != null) conn.disconnect();
        }
        return response.toString();
    }
    
    /**
     * 关闭banner广告容器
     */
    public final void hideBannerView() {
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 106),
                Base64DecryptUtils.decrypt(new byte[]{}, 245) + showBanner + Base64DecryptUtils.decrypt(new byte[]{}, 120) + bannerContainer);
        // View changes are posted to the main handler. The null check runs when the posted task
        // executes, not at the time of the call.
        MainThread2.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer == null) {
                    return;
                }
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 110));
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 安排显示banner广告
     */
    public final void scheduleShowBanner() {
        // Delays the first banner attempt by 2000 ms.
        MainThread2.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000L);
    }

    public final void showBanner() {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 2),
                Base64DecryptUtils.decrypt(new byte[]{}, 163) + showBanner);
        if (!showBanner) {
            return;
        }

        // Looked up once by a fixed name; a successful lookup is reused by later calls.
        if (bannerContainer == null) {
            bannerContainer = AdManager2.getManager().getAdLayout(
                    Base64DecryptUtils.decrypt(new byte[]{}, 122));
        }

        if (bannerContainer == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 77),
                    Base64DecryptUtils.decrypt(new byte[]{}, 85));
            return;
        }

        // Clearing first means repeated calls leave exactly one ImageView in the container.
        bannerContainer.removeAllViews();
        ImageView imageView = new ImageView(SdkBridge.getSdk().getSafeContext());
        // The value -1 is MATCH_PARENT for both width and height, so the image fills the
        // container.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // The click handler only logs.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 97),
                        Base64DecryptUtils.decrypt(new byte[]{}, 71));

            }
        });
        imageView.setImageDrawable(new LoadingDrawable(SdkBridge.getSdk().getTopActivity(),
                HexDecryptUtils.decrypt(new byte[]{}, 136)));
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                Base64DecryptUtils.decrypt(new byte[]{}, 173));
        bannerContainer.addView(imageView);
    }

    /**
     * 设置轮询任务的完成回调, 按登录状态显示或隐藏banner
     */
    public final void setupPollListener() {
        pollTask.setListener(new FinishListener() {
            @Override
            public void onFinish() {
                // When logged in, the banner is enabled and checkActivityEntry may start a login
                // on the top activity. Otherwise the banner is disabled and cleared.
                boolean loggedIn = LoginState.isLoggedIn();
                Logger2.logDebug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 143),
                        Base64DecryptUtils.decrypt(new byte[]{}, 222) + loggedIn);
                if (loggedIn) {
                    showBanner = true;
                    Activity activity = SdkBridge.getSdk().getTopActivity();
                    checkActivityEntry(activity);
                } else {
                    showBanner = false;
                    hideBannerView();
                }
            }
        });
    }

    // 退出游戏回调
    public Runnable exitCallback = new Runnable() {
        @Override
        public void run() {
            // The exit request is ignored while one is already open. If the user is not logged in,
            // the process is ended through killProcess without a platform dialog.
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                    HexDecryptUtils.decrypt(new byte[]{}, 211) + exitInProgress);

            if (exitInProgress) {
                return;
            }

            if (loggedIn) {
                exitInProgress = true;
                MiCommplatform.getInstance().miAppExit(SdkBridge.getSdk().getTopActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                                HexDecryptUtils.decrypt(new byte[]{}, 193)
                                        + code + Base64DecryptUtils.decrypt(new byte[]{}, 126)
                                        + loggedIn);
                        exitInProgress = false;
                        // Code 10001 stops the heartbeat and leaves through LoginState.exitGame,
                        // and -18006 ends the process. Other codes only clear the guard.
                        if (code == 10001) {
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 139),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 19));
                            shutdownTimer();
                            LoginState.exitGame(SdkBridge.getSdk().getTopActivity());
                        } else if (code == -18006) {
                            killProcess();
                        }
                    }
                });
            } else {
                killProcess();
            }
        }
    };

    public SdkBridge.StateCallback sdkListener = new SdkBridge.StateCallback() {
        @Override
        public void onStateChange(int state) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 72),
                    Base64DecryptUtils.decrypt(new byte[]{}, 136));
            // Any state value, whatever it is, asks the poll to finish.
            pollTask.setFinishRequested(true);
        }
    };

    public void killProcess() {
        // Registers a runnable that kills this process, then shows the exit dialog. The process
        // ends only if PaySdkManager runs that runnable.
        PaySdkManager.getSharedInstance().setExitCallback(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        PaySdkManager.getSharedInstance().showExitDialog();
    }

    public final void checkActivityEntry(final Activity activity) {
        // A null or finishing activity is skipped without login or banner changes.
        if (activity == null || activity.isFinishing()) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 248),
                    Base64DecryptUtils.decrypt(new byte[]{}, 46));
            return;
        }
        String configured = LaunchConfig.getInstance().getEntryActivity();
        String current = activity.getClass().getName();
        String launcher = findLauncherActivity(activity, activity.getPackageName());

        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                Base64DecryptUtils.decrypt(new byte[]{}, 207) + configured +
                Base64DecryptUtils.decrypt(new byte[]{}, 20) + current +
                Base64DecryptUtils.decrypt(new byte[]{}, 159) + launcher);

        // Login starts only on the configured entry activity or the launcher activity; any other
        // activity hides the banner. After each failed login, the check runs again while isAllowed
        // holds, about one second after the failure.
        if (current.equals(configured) || current.equals(launcher)) {
            login(activity, new LoginCallback() {
                @Override
                public void onSuccess(String result) {
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                            Base64DecryptUtils.decrypt(new byte[]{}, 230) + result);
                }

                @Override
                public void onFailure(int code, String message) {
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 239),
                            HexDecryptUtils.decrypt(new byte[]{}, 64));
                    if (isAllowed()) {
                        checkActivityEntry(activity);
                    }
                }
            });
        } else {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 90),
                    Base64DecryptUtils.decrypt(new byte[]{}, 229));
            showBanner = false;
            hideBannerView();
        }
    }

    /**
     * Returns the class name of the first activity in this package that matches the intent built
     * below. Returns null when the package is not found or nothing matches.
     */
    public final String findLauncherActivity(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = context.getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) {
            return null;
        }

        Intent i = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 196), null);
        i.addCategory(HexDecryptUtils.decrypt(new byte[]{}, 177));
        i.setPackage(packageInfo.packageName);
        List<ResolveInfo> homeLauncherList = context.getPackageManager().queryIntentActivities(i, 0);

        for (ResolveInfo info : homeLauncherList) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 200),
                    HexDecryptUtils.decrypt(new byte[]{}, 9) + info);
        }

        // Takes the first match in the order returned by queryIntentActivities.
        ResolveInfo defaultInfo = homeLauncherList.isEmpty() ? null : homeLauncherList.iterator().next();

        if (defaultInfo != null) {
            ActivityInfo activityInfo = defaultInfo.activityInfo;
            String packageInfo2 = activityInfo.packageName;
            return activityInfo.name;
        }

        return null;
    }

    // 心跳检查任务
    public ForegroundAppMonitor heartbeatTask;

    // 开启心跳检查
    public final void startHeartbeat() {
        // One monitor is created and reused, and the executor is recreated if shutdownTimer shut
        // it down.
        if (heartbeatTask == null) {
            heartbeatTask = new ForegroundAppMonitor();
        }
        if (timerScheduler.isShutdown()) {
            timerScheduler = Executors.newScheduledThreadPool(1);
        }
        // Calls cancelFuture(false) on the previous schedule before scheduling again. The new
        // schedule starts after 8 s and runs with 1 s between runs.
        heartbeatTask.cancelFuture(false);
        ScheduledFuture future = timerScheduler.scheduleWithFixedDelay(heartbeatTask, 8,
                1, TimeUnit.SECONDS);
        heartbeatTask.setFuture(future);
    }

    /*
        登录并启动心跳检查
     */
    public final void login(final Activity activity, final LoginCallback callback) {
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 140),
                HexDecryptUtils.decrypt(new byte[]{}, 154));
        // The heartbeat starts before the login result is known, whatever that result turns out to
        // be.
        startHeartbeat();
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 8),
                Base64DecryptUtils.decrypt(new byte[]{}, 3));

        AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                HexDecryptUtils.decrypt(new byte[]{}, 62));

        MiCommplatform.getInstance().miLogin(activity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int i, MiAccountInfo info) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 181),
                        HexDecryptUtils.decrypt(new byte[]{}, 19) + i);
                // Result -18006 returns without calling the callback and without changing any
                // state.
                if (i == -18006) {
                    return;
                }

                // Any other nonzero code is reported once, after 1000 ms. Further results that
                // arrive while loginInProgress is set are dropped.
                if (i != 0) {
                    if (callback != null && !loginInProgress) {
                        loginInProgress = true;
                        MainThread2.postDelayed2(new Runnable() {
                            @Override
                            public void run() {
                                loginInProgress = false;
                                callback.onFailure(i,
                                        HexDecryptUtils.decrypt(new byte[]{}, 43) + i);
                            }
                        }, 1000L);
                    }
                    return;
                }

                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 228),
                        Base64DecryptUtils.decrypt(new byte[]{}, 56));

                // Binds uid to nickname in ConfigManager only when the uid is non-empty.
                if (info != null && !TextUtils.isEmpty(info.getUid())) {
                    ConfigEntry e = new ConfigEntry();
                    e.setKey(info.getUid());
                    e.setValue(info.getNikename());
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 14),
                            HexDecryptUtils.decrypt(new byte[]{}, 179) + e.toString());
                    ConfigManager.getInstance().bind(e);
                }

                hideBannerView();

                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                        Base64DecryptUtils.decrypt(new byte[]{}, 228));
                AnalyticsBridge.getInstance().event(SdkBridge.getSdk().getSafeContext(),
                        Base64DecryptUtils.decrypt(new byte[]{}, 211));

                // Login state is set before reportUserInfo starts its thread, so the report reads
                // this login's uid and session.
                userId = info.getUid();
                sessionId = info.getSessionId();
                loggedIn = true;

                // The callback runs on the UI thread with an empty result string.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    }
                });

                reportUserInfo();
            }
        });
    }

    /**
     * 通知小米服务器端支付结果
     *
     * @param cpOrderId 订单ID
     * @param message   通知消息
     * @param success   成功标识
     */
    public final void reportOrder(String cpOrderId, String message, boolean success) {
        // Sends the delivery flag and message for one order. PayResultListener calls this only for
        // result 0, with delivery true.
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(cpOrderId);
        order.setDelivery(success);
        order.setErrMsg(message);
        MiCommplatform.getInstance().miReportOrder(order);
    }

    /**
     * 检查用户是否允许使用
     *
     * @return 是否允许
     */
    public final boolean isAllowed() {
        // Use is allowed when the stored value is empty or null, or when it equals one fixed
        // string.
        String state = ConfigReader.readRawValue(Base64DecryptUtils.decrypt(new byte[]{}, 209));
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 180),
                HexDecryptUtils.decrypt(new byte[]{}, 98) + state);
        return TextUtils.isEmpty(state) || state.equals(HexDecryptUtils.decrypt(new byte[]{}, 177));
    }
}
