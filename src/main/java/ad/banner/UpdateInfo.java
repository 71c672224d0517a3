/*
 * Loads one banner ad, prepares its image through the proxy cache, reports success or failure to
 * the load listener, renders the ad and then rotates it on a timer. load sends a request through
 * RequestDispatcher. The first returned ad goes through handleLoadedAds, dispatchDspWeight and
 * prepareImage, then ImageLoadCallback when the image is not cached, and finally onAdReady, which
 * posts onBannerAdLoadSuccess to the main thread. showBanner must come after that success, because
 * it reads adInfo to pick between the two presenters. The BannerInteractionWrapper's first
 * onAdShow sets the refresh count and delay and starts RefreshTask, which re-requests ads through
 * requestAd, prepareAndShow and showAd. Activity lifecycle callbacks pause, resume and release
 * this rotation.
 */
package ad.banner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.loader.AdRequestLoader;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.ScreenSizeHelper;
import app.ad.util.SdkGlobals;
import app.ad.util.ThreadPools;
import app.ad.util.ViewUtils;
import app.ads.AdLoadListener;
import app.cache.CacheManager;
import app.cache.ProxyCacheManager;
import app.core.model2.ErrorInfo;
import app.json.callback.RequestDispatcher;
import app.json.model.JsonRecord;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 实现原始样式和模板样式 两个
 */
public class UpdateInfo {
    /**
     * Host activity set by showBanner. Its canonical class name is captured when the lifecycle
     * callbacks are built, so registerLifecycle must run after this is set.
     */
    public Activity activity;
    public ViewGroup container;
    /**
     * Ad currently loaded or shown. onAdReady sets it, and onRenderSuccess replaces it with
     * lastAdInfo. Its template type selects the renderer in showBanner, showAd and
     * isBannerVisible, so all three fail with an exception while it is null.
     */
    public BaseAdInfo adInfo;
    public BannerAd.BannerLoadListener loadListener;
    /**
     * Milliseconds between refresh attempts, as passed to postDelayed. It stays 0 until the first
     * onAdShow, so scheduleRefresh does nothing before then.
     */
    public long refreshDelay;
    /**
     * Refresh requests still allowed. It is set from getCirculationMaxTime on the first show and
     * decremented only when a visible banner triggers a request.
     */
    public int count;
    /**
     * True until the first onAdShow, which then initialises count and refreshDelay. Later shows
     * only update the delay.
     */
    public boolean canRefresh = true;
    public String hint;
    /**
     * Latest ad passed to showAd, held until onRenderSuccess promotes it to adInfo.
     */
    public BaseAdInfo lastAdInfo;

    public AdRequestLoader<BaseAdInfo> adRequestLoader;
    public BannerAdPresenter2 presenter;
    public BannerAdPresenter3 templateRenderer;
    public ProxyCacheManager cacheManager;
    public ImageLoadCallback imageCallback;

    /**
     * Handler obtained from SdkGlobals.getBackgroundHandler. RefreshTask is posted to it and
     * removed from it.
     */
    public Handler mainHandler;
    public RefreshTask refreshTask;
    /**
     * Makes registerLifecycle run only once per instance. Nothing in the class resets it,
     * including unregisterLifecycle.
     */
    public boolean registered = false;
    /**
     * Cleared when the host activity pauses and set when it resumes. RefreshTask reposts itself
     * only while this is true.
     */
    public boolean refreshEnabled = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Builds one request loader shared by both presenters and takes the cache singleton. No
     * request is made until load is called.
     */
    public UpdateInfo() {
        Context context = SdkGlobals.getAppContext();
        adRequestLoader = new AdRequestLoader<>(context, Base64DecryptUtils.decrypt(new byte[]{}, 128));
        presenter = new BannerAdPresenter2(context, adRequestLoader);
        templateRenderer = new BannerAdPresenter3(context, adRequestLoader);
        cacheManager = CacheManager.getInstance();

        mainHandler = SdkGlobals.getBackgroundHandler();
        refreshTask = new RefreshTask();
    }

    /**
     * Stores the listener and the hint (requestAd reuses the hint), then dispatches the request.
     * The result arrives asynchronously through the AdLoadListener.
     */
    public void load(String hint, BannerAd.BannerLoadListener listener) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 234));
        loadListener = listener;
        this.hint = hint;

        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = this.hint;
        record.value = String.valueOf(0);
        record.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                handleLoadedAds(list);
            }

            @Override
            public void onLoadFailed(ErrorInfo error) {
                notifyLoadFailed(error);
            }
        };
        RequestDispatcher.getInstance().dispatch(record);
    }

    /**
     * Runs on ThreadPools.scheduler, and only the first ad is used. An empty or null list, or a
     * null first element, reports ERROR_2001 on the main thread.
     */
    public final void handleLoadedAds(List<BaseAdInfo> ads) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 101));
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo info = ads.get(0);
                    if (info == null) {
                        postLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    // dispatchDspWeight runs synchronously here, so the weight reaches the
                    // listener before onAdReady posts the load success.
                    dispatchDspWeight(info);
                    prepareImage(info);
                } else {
                    postLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * A non-empty proxy path means the image is already cached, so the ad is completed at once on
     * this thread. Otherwise an ImageLoadCallback is registered before preload starts, and that
     * callback finishes or fails the load once its URL reports back.
     */
    public final void prepareImage(BaseAdInfo info) {
        String url = info.getAssetImageUrl();
        String cachedPath = cacheManager.getProxyUrl(url, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 140));
            info.setImgLocalPath(cachedPath);
            onAdReady(info);
        } else {
            Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 5));
            ImageLoadCallback callback = new ImageLoadCallback(info);
            cacheManager.addCallback(callback);
            cacheManager.preload(url, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Refresh request using the same hint. Empty results and failures are only logged, so a failed
     * refresh leaves the current banner and the load listener untouched.
     */
    public final void requestAd() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 105));

        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = hint;
        record.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                ThreadPools.scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (ads == null || ads.size() == 0) {
                            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 93), Base64DecryptUtils.decrypt(new byte[]{}, 206));
                            return;
                        }
                        prepareAndShow(ads.get(0));
                    }
                });
            }

            @Override
            public void onLoadFailed(ErrorInfo error) {
                Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 0));
            }
        };
        RequestDispatcher.getInstance().dispatch(record);
    }

    /**
     * Refresh counterpart of prepareImage. When the image is ready, the ad is drawn into the
     * existing view by showAd instead of being reported as a new load.
     */
    public final void prepareAndShow(BaseAdInfo info) {
        String url = info.getAssetImageUrl();
        String cachedPath = cacheManager.getProxyUrl(url, info.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(cachedPath)) {
            Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 162));
            info.setImgLocalPath(cachedPath);
            showAd(info);
        } else {
            Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 83));
            cacheManager.addCallback(new ProxyCacheManager.CacheCallback() {
                @Override
                public void onCacheReady(String s) {
                    Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                    if (TextUtils.equals(url, s)) {
                        cacheManager.removeCallback(this);
                    }
                }

                @Override
                public void onDownloaded(String s) {
                    // Cache callbacks are shared and receive every URL, so the equality check
                    // limits this callback to its own image.
                    if (TextUtils.equals(url, s)) {
                        cacheManager.removeCallback(this);
                        info.setImgLocalPath(cacheManager.getProxyUrl(s, info.isUseMsaDiskLruCache()));
                        showAd(info);
                    }
                }
            });
            cacheManager.preload(url, info.isUseMsaDiskLruCache());
        }
    }

    /**
     * Stores the ad before posting success, so a showBanner call made from the listener finds
     * adInfo already set.
     */
    public final void onAdReady(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }

    /**
     * Schedules only when there is a loaded ad, refreshes remain and the delay is positive.
     * Example: count 0 or delay 0 leaves nothing posted.
     */
    public final void scheduleRefresh() {
        if (adInfo != null && count > 0 && refreshDelay > 0) {
            mainHandler.postDelayed(refreshTask, refreshDelay);
        }
    }

    /**
     * Needs a prior successful load because adInfo is dereferenced. A null container is only
     * logged and is still handed to the renderer.
     */
    public void showBanner(Activity activity, ViewGroup container, float pxHeight,
                           BannerAd.BannerInteractionListener listener) {
        if (container == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 89));
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 100), HexDecryptUtils.decrypt(new byte[]{}, 16));
        UpdateInfo.this.activity = activity;
        UpdateInfo.this.container = container;
        // A new wrapper is created on each call. It forwards events to the app's listener and uses
        // onAdShow and onRenderSuccess to drive rotation.
        interactionWrapper = new BannerInteractionWrapper(listener);

        // isUnknownKey true uses the template renderer; otherwise the other presenter is used.
        // showAd and isBannerVisible apply the same test, so a given template type always goes to
        // the same renderer.
        if (ScreenSizeHelper.isUnknownKey(adInfo.getTemplateType())) {
            templateRenderer.loadBanner(activity, adInfo, UpdateInfo.this.container, pxHeight, interactionWrapper);
        } else {
            presenter.load3(activity, adInfo, UpdateInfo.this.container, pxHeight, interactionWrapper);
        }
        registerLifecycle();
    }

    /**
     * Callbacks compare activities by canonical class name, so any instance of the host activity's
     * class pauses, resumes or releases this banner. If no Application is available, it logs and
     * returns, but registered stays true.
     */
    public final void registerLifecycle() {
        if (registered) return;
        registered = true;
        Application app = SdkGlobals.getApplication();
        if (app == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 65));
            return;
        }
        String activityName = activity.getClass().getCanonicalName();

        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String log = activityName + HexDecryptUtils.decrypt(new byte[]{}, 30);
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16), log);
                        // On resume, refresh is re-enabled and scheduleRefresh posts the task
                        // again, using the current delay.
                        refreshEnabled = true;
                        scheduleRefresh();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        String log = activityName + Base64DecryptUtils.decrypt(new byte[]{}, 118);
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 171), log);
                        // Pause stops rotation twice over: the flag stops RefreshTask from
                        // reposting, and removeCallbacks drops any task already queued.
                        refreshEnabled = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                        // Destroying a matching activity releases both presenters, unregisters
                        // these callbacks and cancels pending refreshes.
                        release();
                    }
                }
            };
        }
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregisterLifecycle() {
        Application app = SdkGlobals.getApplication();
        if (app == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 217));
            return;
        }
        if (lifecycleCallbacks != null) {
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * Releases both renderers whichever one was used, then unregisters the lifecycle callbacks and
     * cancels pending refresh work.
     */
    public void release() {
        presenter.release();
        templateRenderer.release();
        unregisterLifecycle();
        mainHandler.removeCallbacks(refreshTask);
    }

    public BannerInteractionWrapper interactionWrapper;
    /**
     * Rendering reports back through the wrapper, so the ad is kept in lastAdInfo until
     * onRenderSuccess. The renderer is chosen by the current adInfo's template type, not by the
     * new ad's.
     */
    public final void showAd(BaseAdInfo info) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 244));
        lastAdInfo = info;
        if (ScreenSizeHelper.isUnknownKey(adInfo.getTemplateType())) {
            templateRenderer.renderBanner(info);
        } else {
            presenter.show(info);
        }
    }

    /**
     * Asks ViewUtils whether the active renderer's container passes the 0.2f visibility threshold.
     * RefreshTask skips a request when this is false.
     */
    public final boolean isBannerVisible() {
        View container = ScreenSizeHelper.isUnknownKey(adInfo.getTemplateType()) ? templateRenderer.getContainer() :
                presenter.getAdContainer();
        return ViewUtils.isViewVisible(container, 0.2f);
    }

    /**
     * Logs the code and message, then calls the listener on the caller's thread. When no listener
     * is set, the failure is only logged.
     */
    public final void notifyLoadFailed(ErrorInfo error) {

        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 133) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 135)
                + error.getErrorMessage();
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 105), msg);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMessage());
        }
    }

    /**
     * Posts notifyLoadFailed to the main thread, for failures detected on the scheduler thread.
     */
    public final void postLoadFailed(ErrorInfo error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(error);
            }
        });
    }

    /**
     * Does nothing when the ad has no DSP weight. Otherwise it acts only when the listener's class
     * string contains a fixed marker: it then looks up a public method taking a JSONArray on a
     * class named by a fixed string and invokes it on the listener. Any exception, including a
     * missing class or method or a null listener, is logged, and loading continues.
     */
    public final void dispatchDspWeight(BaseAdInfo info) {
        if (info.getDspWeight() == null) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 93));
            return;
        }
        // 监听器类名匹配时，通过反射把 DSP 权重交给监听器
        try {
            boolean isTargetListener = loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 4));
            if (isTargetListener) {
                String clsName = HexDecryptUtils.decrypt(new byte[]{}, 145);
                Class<?> cls = Class.forName(clsName);
                String metName = Base64DecryptUtils.decrypt(new byte[]{}, 240);
                Method method = cls.getMethod(metName, JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, info.getDspWeight());
            }
        } catch (Exception exception) {
            Logger2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 232),
                    Base64DecryptUtils.decrypt(new byte[]{}, 151), exception);
        }
    }

    /**
     * Every callback checks for a null app listener before forwarding, so a null listener passed
     * to showBanner is tolerated.
     */
    public class BannerInteractionWrapper implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener listener;

        public BannerInteractionWrapper(BannerAd.BannerInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAdClick() {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 82), Base64DecryptUtils.decrypt(new byte[]{}, 187));
            if (listener != null) {
                listener.onAdClick();
            }
        }

        @Override
        public void onAdShow() {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), Base64DecryptUtils.decrypt(new byte[]{}, 235));
            if (listener != null) {
                listener.onAdShow();
            }
            // Example: the first show with max circulation 3 and interval 30000 gives count 3 and
            // delay 30000. Later shows only take the delay from lastAdInfo, so the remaining count
            // keeps shrinking.
            if (canRefresh) {
                // 首次展示时读取轮播次数和轮播间隔
                canRefresh = false;
                if (adInfo != null) {
                    count = adInfo.getCirculationMaxTime();
                    refreshDelay = adInfo.getRefreshInterval();
                }
            } else {
                if (lastAdInfo != null) {
                    refreshDelay = lastAdInfo.getRefreshInterval();
                }
            }
            // Called on every show, including shows of refreshed ads, so each displayed ad re-arms
            // the next refresh.
            scheduleRefresh();
        }

        @Override
        public void onAdDismiss() {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 75));
            if (listener != null) {
                listener.onAdDismiss();
            }
        }

        @Override
        public void onRenderSuccess() {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), HexDecryptUtils.decrypt(new byte[]{}, 85));
            // Promotes the refreshed ad, so later template checks and visibility checks use it.
            if (lastAdInfo != null) {
                adInfo = lastAdInfo;
            }
            if (listener != null) {
                listener.onRenderSuccess();
            }
        }

        @Override
        public void onRenderFail(int errorCode, String message) {
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 142) + errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 216) + message;
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 110), msg);
            if (listener != null) {
                listener.onRenderFail(errorCode, message);
            }
        }
    }

    /**
     * Completes the initial load for one ad's image. A download for its URL finishes the load,
     * while onCacheReady for its URL is reported as ERROR_3000. Either outcome detaches the
     * callback.
     */
    public class ImageLoadCallback implements ProxyCacheManager.CacheCallback {
        public BaseAdInfo adInfo;

        public ImageLoadCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onCacheReady(String s) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 31) + s);
            if (adInfo != null && TextUtils.equals(s, adInfo.getAssetImageUrl())) {
                postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeCallback(this);
                imageCallback = null;
            }
        }

        @Override
        public void onDownloaded(String s) {
            Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            if (adInfo != null && TextUtils.equals(s, adInfo.getAssetImageUrl())) {
                adInfo.setImgLocalPath(cacheManager.getProxyUrl(s, adInfo.isUseMsaDiskLruCache()));
                // onAdReady stores the ad and posts onBannerAdLoadSuccess to the main thread.
                onAdReady(adInfo);
                cacheManager.removeCallback(this);
                imageCallback = null;
            }
        }
    }

    /**
     * Each run first cancels queued copies of itself, then stops for good once count or delay is
     * not positive. A visible banner triggers requestAd and uses up one count; a hidden banner
     * skips that turn without using one. Example: count 2 with the banner visible gives two
     * requests, and the third run returns without reposting.
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                mainHandler.removeCallbacks(this);
                if (count <= 0 || refreshDelay <= 0) {
                    return;
                }
                if (isBannerVisible()) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 173), Base64DecryptUtils.decrypt(new byte[]{}, 68));
                    requestAd();
                    count--;
                } else {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 69), HexDecryptUtils.decrypt(new byte[]{}, 52));
                }
                // Reposting stops while the host activity is paused; onActivityResumed restarts
                // the chain.
                if (refreshEnabled) {
                    mainHandler.postDelayed(refreshTask, refreshDelay);
                }

            } catch (Exception e) {

            }
        }
    }
}
