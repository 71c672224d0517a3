/*
 * Routes ad requests by their type string to one of six optional agent objects, so a concrete
 * adapter only has to assign the agents it supports. Each public operation (load, open, close,
 * clear timeout) logs the type and matches it by hashCode and then by equals against a string from
 * the decrypt helpers. It then calls the matching agent, and an unmatched type is reported through
 * request.onError. Loading is gated on baseInitAgent: while it exists and is not active, loadAD
 * re-posts itself every two seconds, and once it is active a non-zero delayLoadAdTime still
 * postpones dispatch. A matched type whose agent is null is skipped without any error.
 */
package ad.mediation.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;
import app.util.MainThread2;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;
import app.lifecycle.ActionController;
import app.lifecycle.ActivityLifecycleAdapter;
import app.lifecycle.BaseAction2;
import app.lifecycle.BaseTaskListener;
import app.lifecycle.BasicLifecycleAdapter;
import app.lifecycle.FullLifecycleAdapter;
import app.lifecycle.SessionTracker;

/**
 * 广告适配器基类
 */
public abstract class BaseAdAdapter {
    /**
     * Set while the base class is being constructed by calling getLogTag, which runs before
     * subclass field initializers, so an override that reads a subclass field would see that
     * field's default value here.
     */
    public String TAG = getLogTag();

    /**
     * Agents are public and null until assigned; every routing method null-checks them, so a
     * matched type whose agent is unset does nothing and raises no error.
     */
    public ActionController baseSplashAgent;
    public FullLifecycleAdapter baseIntersitialAgent;
    public BasicLifecycleAdapter baseRewardVideoAgent;
    public BaseTaskListener baseBannerAgent;
    public ActivityLifecycleAdapter baseMsgAgent;
    /**
     * Its active flag gates loading: present but inactive means loadAD keeps retrying and
     * loadAdSource starts initialization, while a null tracker counts as ready.
     */
    public SessionTracker baseInitAgent;
    /**
     * Seconds to wait before dispatching a load once initialization allows it; zero dispatches
     * immediately.
     */
    private int delayLoadAdTime = 0;

    /**
     * Default tag names the base class, so log lines carry that prefix unless this is overridden.
     */
    public String getLogTag() {
        return BaseAdAdapter.class.getSimpleName();
    }

    /**
     * 广告名称
     *
     * @return 广告名称
     */
    public abstract String getName();

    /**
     * 初始化
     *
     * @param mContext 上下文
     */
    public boolean init(Activity mContext) {
        // Default reports success without doing anything.
        return true;
    }

    /**
     * 加载广告
     *
     * @param request 广告配置项
     */
    public void loadAD(final AdRequest request) {
        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 109) + request.getAdType());
        String adType = request.getAdType();
        //判断广告初始化成功之后再加载广告，默认设置间隔2秒，也可以手动设置
        if ((baseInitAgent != null && !baseInitAgent.active) || delayLoadAdTime != 0) {
            Logger2.logTrace(TAG, request.getAdName() + Base64DecryptUtils.decrypt(new byte[]{}, 89) + request.getAdType());
            // Recomputed so the posted task can tell the two reasons for deferring apart: not
            // initialized retries all of loadAD after 2000 ms so the gate is tested again, while a
            // set delay skips the gate and calls dispatchAd after delayLoadAdTime * 1000 ms, e.g.
            // 3 gives 3000 ms.
            boolean notInitialized = baseInitAgent != null && !baseInitAgent.active;
            MainThread2.postDelayed2(notInitialized ? new Runnable() {
                @Override
                public void run() {
                    // Re-entering loadAD means the wait repeats every 2 s with no limit until
                    // baseInitAgent.active turns true, and after that any non-zero delayLoadAdTime
                    // still applies once more.
                    loadAD(request);
                }
            } : new Runnable() {
                @Override
                public void run() {
                    dispatchAd(adType, request);
                }
            }, notInitialized ? 2000L : delayLoadAdTime * 1000);
            // While either condition holds, the load happens later from the posted task and never
            // within this call.
            return;
        }
        // Reached only when no inactive init tracker exists and no delay is set.
        dispatchAd(adType, request);
    }

    /**
     * Does nothing unless overridden.
     */
    public void loadAndShowAD(AdRequest request) {

    }


    /**
     * 检查是否有可用ad
     *
     * @param request 广告配置项
     */
    public abstract void checkAD(AdRequest request);

    /**
     * 展示广告
     *
     * @param request   广告配置项
     * @param container 广告容器
     */
    public void openAD(AdRequest request, AdContainer container) {
        // Routes display to the agent for the request's type; banner and splash agents receive the
        // container to render into, interstitial and reward agents get only the request.
        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 125) + request.getAdType());
        String adType = request.getAdType();
        // Each case matches on hashCode first, then equals rules out a different string that
        // shares the hash; a failed equals breaks out to the error below.
        switch (adType.hashCode()) {
            case -1643404568:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                    // This type is accepted but does nothing on open, and since it returns here it
                    // raises no error.
                    return;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                    if (baseBannerAgent != null) baseBannerAgent.onResult(request, container);
                    return;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 246))) {
                    if (baseIntersitialAgent != null) baseIntersitialAgent.showAd(request);
                    return;
                }
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    if (baseSplashAgent != null) baseSplashAgent.process(request, container);
                    return;
                }
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 47))) {
                    if (baseRewardVideoAgent != null) baseRewardVideoAgent.showAd(request);
                    return;
                }
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 117))) {
                    // The same interstitial agent also handles this second type through its
                    // alternate show method.
                    if (baseIntersitialAgent != null) baseIntersitialAgent.showAltAd(request);
                    return;
                }
                break;
            default:
                break;
        }
        // Only unmatched types reach here; the error code is empty and the message comes from the
        // decrypt helper.
        request.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 97));
    }

    /**
     * 按广告类型分发加载
     */
    private void dispatchAd(String type, AdRequest request) {
        // Called only from loadAD, directly or after the delay, so it does no initialization check
        // itself; it maps each of eleven types to a load-style call on one agent.
        switch (type.hashCode()) {
            case -1643404568:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 45))) {
                    // baseMsgAgent covers six of the eleven cases here, each mapped to an entry
                    // point (request, fetch, prepare, load, preload), with two cases sharing
                    // loadAd.
                    if (baseMsgAgent != null) baseMsgAgent.requestAd(request);
                    return;
                }
                break;
            case -1396342996:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 158))) {
                    if (baseBannerAgent != null) baseBannerAgent.loadAd(request);
                    return;
                }
                break;
            case -985760068:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
                    if (baseIntersitialAgent != null) baseIntersitialAgent.loadAd(request);
                    return;
                }
                break;
            case -895866265:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                    if (baseSplashAgent != null) baseSplashAgent.loadAd(request);
                    return;
                }
                break;
            case 108417:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 30))) {
                    if (baseMsgAgent != null) baseMsgAgent.fetchAd(request);
                    return;
                }
                break;
            case 3091780:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 25))) {
                    if (baseMsgAgent != null) baseMsgAgent.prepareAd(request);
                    return;
                }
                break;
            case 3226745:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 174))) {
                    if (baseMsgAgent != null) baseMsgAgent.loadAd(request);
                    return;
                }
                break;
            case 112202875:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 167))) {
                    if (baseRewardVideoAgent != null) baseRewardVideoAgent.loadAd(request);
                    return;
                }
                break;
            case 115328330:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                    if (baseMsgAgent != null) baseMsgAgent.preloadAd(request);
                    return;
                }
                break;
            case 433879839:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 146))) {
                    if (baseIntersitialAgent != null) baseIntersitialAgent.loadAltAd(request);
                    return;
                }
                break;
            case 797318756:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 3))) {
                    if (baseMsgAgent != null) baseMsgAgent.loadAd(request);
                    return;
                }
                break;
            default:
                break;
        }
        // Reports unmatched types; matched types with a null agent have already returned without
        // error.
        request.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 54));
    }

    /**
     * 关闭广告
     *
     * @param request 广告配置项
     */
    public void closeAD(AdRequest request) {
        // Mirrors openAD but covers five types, and the splash agent's close takes no request
        // argument.
        Logger2.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 230) + request.getAdType());
        String adType = request.getAdType();
        switch (adType.hashCode()) {
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 55))) {
                    if (baseBannerAgent != null) baseBannerAgent.closeAd(request);
                    return;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) {
                    if (baseIntersitialAgent != null) baseIntersitialAgent.closeAd(request);
                    return;
                }
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                    if (baseSplashAgent != null) baseSplashAgent.closeAd();
                    return;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 164))) {
                    if (baseRewardVideoAgent != null) baseRewardVideoAgent.closeAd(request);
                    return;
                }
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
                    if (baseIntersitialAgent != null) baseIntersitialAgent.closeAltAd(request);
                    return;
                }
                break;
            default:
                break;
        }
        // Unmatched types end here with an empty error code.
        request.onError("", Base64DecryptUtils.decrypt(new byte[]{}, 192));
    }

    /**
     * 清除超时广告
     *
     * @param request 广告配置项
     */
    public void clearTimeOutAd(AdRequest request) {
        // Two-stage mapping: the first switch turns the type into a kind index from 0 to 12, the
        // second groups kinds onto agents through their shared BaseAction2 type so one dispatch
        // call serves all of them.
        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + request.getAdType());
        String adType = request.getAdType();
        // Stays -1 when no case matches, which leads to the default error branch.
        int kind = -1;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 185))) kind = 0;
                break;
            case -1733298371:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100))) kind = 1;
                break;
            case -1396342996:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 230))) kind = 2;
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) kind = 3;
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 157))) kind = 4;
                break;
            case 108417:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) kind = 5;
                break;
            case 3091780:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 105))) kind = 6;
                break;
            case 3226745:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))) kind = 7;
                break;
            case 112202875:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 98))) kind = 8;
                break;
            case 115328330:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 151))) kind = 9;
                break;
            case 433879839:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 173))) kind = 10;
                break;
            case 797318756:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) kind = 11;
                break;
            case 2027751386:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 88))) kind = 12;
                break;
            default:
                break;
        }
        BaseAction2 agent;
        switch (kind) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                // Eight kinds go to baseMsgAgent, including three types that no other method here
                // routes.
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                request.onError("", HexDecryptUtils.decrypt(new byte[]{}, 63));
                return;
        }
        // A null agent ends quietly, unlike an unmatched type, which reports an error.
        if (agent == null) {
            return;
        }
        // The agent receives only the ad id, not the whole request.
        agent.dispatch(request.getAdId());
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Not validated: any non-zero value, negative included, sends loadAD down the deferred path.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Default has no native view and returns null, so callers must handle null.
     */
    public NativeAdView getNativeAd(AdRequest request) {
        return null;
    }

    /**
     * onPause回调
     */
    public void onPause() {

    }

    /**
     * onResume回调
     */
    public void onResume() {

    }

    /**
     * onDestroy回调
     */
    public void onDestroy() {

    }

    /**
     * onBackPressed回调
     *
     * @return true-拦截back事件
     */
    public boolean onBackPressed() {
        // Default leaves the back press unconsumed.
        return false;
    }

    /**
     * 未初始化时初始化广告源
     */
    public void loadAdSource(RemoteConfig config) {
        // Starts initialization only when a tracker exists and is still inactive; once it is
        // active, or when it is null, further calls do nothing.
        if (baseInitAgent != null && !baseInitAgent.active) {
            // The anonymous listener overrides nothing, so completion is seen only through the
            // tracker's active flag, which loadAD checks every 2 s.
            baseInitAgent.handle(config, new SessionTracker.Listener() {
            });
        }
    }

    /**
     * Empty by default.
     */
    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context base) {

    }

    /**
     * 处理开屏广告
     */
    public void openSplash(String context, String id, String userData, String appAttr) {
        if (baseSplashAgent != null) {
            // Handing over the init tracker before report gives the splash agent the current
            // initialization state, which may be null.
            baseSplashAgent.session = baseInitAgent;
            baseSplashAgent.report(context, id, userData, appAttr);
        } else {
            // Without a splash agent the call is only logged, with no callback to the caller.
            Logger2.logDebug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 158));
        }
    }

}
