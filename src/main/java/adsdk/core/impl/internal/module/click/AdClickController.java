/*
 * Turns a click on an ad into an action: launching an installed app, following a deep link,
 * downloading and installing an APK, or showing the landing page in WebViewActivity. onAdClick
 * filters by click area, dispatchClick allows at most one click per second and moves the work onto
 * MainThreadRunner.cachedExecutor, and handleClick chooses the route. handleClick records the ad
 * in lastAdInfo, which the download listener and the install broadcast receiver read later when
 * they report download and install events through AdEventReporter. Both receivers are registered
 * during handleClick and are removed when an install broadcast for the ad's package arrives or
 * when unregisterReceivers is called.
 */
package adsdk.core.impl.internal.module.click;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.impl.internal.module.analytics.AdEventReporter;
import app.download2.AdInstallerCache;
import app.download2.DownloadTask;
import app.download2.InstallListener;
import app.download2.InstallStateReceiver;
import adsdk.core.impl.internal.module.landing.LandingAdStore;
import app.intent.LaunchHandlerFactory;
import ad.cache.PopupScheduler;
import app.util.HashUtils;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;
import app.ad.util.StorageDirs;
import app.ad.util.ThreadPools;
import app.device.info.DeviceUtils;
import app.io.ApkUtils;

/**
 * Keeps per-controller state across clicks (last ad, download task, receivers, throttle time), so
 * one instance is meant to serve a series of clicks on ads of type T.
 */
public class AdClickController<T extends BaseAdInfo> {
    public Context context;
    public AdEventReporter<T> eventReporter;
    public DownloadTask downloadTask;
    public InstallStateReceiver stateReceiver;
    public InstallReceiver installReceiver;
    /**
     * Written by handleClick before any receiver is registered, and read later by
     * ClickDownloadListener and InstallReceiver, which always act on the most recently handled ad.
     */
    public T lastAdInfo;
    public TaskScheduler taskScheduler;
    /**
     * Starts at 0, so the first click always passes setCanRefresh because any current time is more
     * than 1000 ms past it.
     */
    public long lastRefreshTime;

    public AdClickController(Context context, AdEventReporter<T> eventReporter) {
        // Keeps the application context rather than the caller's context, so receivers registered
        // here and activities started here are not tied to a short-lived Activity.
        this.context = context.getApplicationContext();
        this.eventReporter = eventReporter;
        // Built from SdkGlobals' app context rather than the context argument; handleDeeplink
        // relies on it to validate deep links.
        taskScheduler = new TaskScheduler(SdkGlobals.getAppContext());
    }

    // Lets at most one click through per second.
    public final boolean setCanRefresh() {
        long currentTimeMillis = System.currentTimeMillis();
        // Worked example: with lastRefreshTime 10,000 a click at 10,800 gives 800, which is not
        // above 1000, so it is refused and the stored time stays 10,000; a click at 11,001 gives
        // 1001, passes, and becomes the new reference.
        if (currentTimeMillis - lastRefreshTime > 1000L) {
            lastRefreshTime = currentTimeMillis;
            return true;
        }
        return false;
    }

    public boolean isVersionSupported(Context context) {
        // Compares the installed version code of the named package with the fixed threshold
        // 1914670; launchDeeplinkIntent refuses to fire when this is false.
        return DeviceUtils.getPackageVersionCode(context, Base64DecryptUtils.decrypt(new byte[]{}, 231)) >= 1914670;
    }

    /**
     * Answers whether onAdClick would act on this ad and area, without dispatching anything; it
     * applies the same CLICK_DISABLE test.
     */
    public boolean isClickAllowed(T t, ClickAreaType clickAreaType) {
        if (t == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 192));
            return false;
        }
        // A null area is treated as allowed, matching onAdClick, which dispatches a null-area
        // click directly.
        if (clickAreaType == null || ClickEventType.typeOf(clickAreaType, t) != ClickEventType.CLICK_DISABLE) {
            return true;
        }
        String str;
        String str2;
        if (t.isAppDownloadAd()) {
            str = Base64DecryptUtils.decrypt(new byte[]{}, 25) + clickAreaType.getDescribe()
                    + HexDecryptUtils.decrypt(new byte[]{}, 24);
            str2 = Base64DecryptUtils.decrypt(new byte[]{}, 205);
        } else {
            str = HexDecryptUtils.decrypt(new byte[]{}, 150) + clickAreaType.getDescribe()
                    + HexDecryptUtils.decrypt(new byte[]{}, 93);
            str2 = Base64DecryptUtils.decrypt(new byte[]{}, 62);
        }
        Logger2.debug(str2, str);
        return false;
    }

    /**
     * Entry point for a click: a null ad is logged and dropped, a null area dispatches without
     * setting a click event type, and a CLICK_DISABLE area only logs.
     */
    public void onAdClick(T t, ClickAreaType clickAreaType) {
        if (t == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 23));
            return;
        }
        if (clickAreaType == null) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 196), Base64DecryptUtils.decrypt(new byte[]{}, 46));
            dispatchClick(t);
            return;
        }
        ClickEventType typeOf = ClickEventType.typeOf(clickAreaType, t);
        if (typeOf == ClickEventType.CLICK_DISABLE) {
            String str2;
            String str3;
            if (t.isAppDownloadAd()) {
                str2 = HexDecryptUtils.decrypt(new byte[]{}, 92) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 214);
                str3 = HexDecryptUtils.decrypt(new byte[]{}, 128);
            } else {
                str2 = Base64DecryptUtils.decrypt(new byte[]{}, 183) + clickAreaType.getDescribe()
                        + HexDecryptUtils.decrypt(new byte[]{}, 39);
                str3 = HexDecryptUtils.decrypt(new byte[]{}, 243);
            }
            Logger2.debug(str3, str2);
            return;
        }
        // The switch cases only choose a log message; every non-disabled type reaches
        // setClickEventType and dispatchClick in the same way.
        switch (typeOf) {
            case CLICK_AUTO_DOWNLOAD:
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 164)
                        + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 140));
                break;
            case CLICK_NO_AUTO_DOWNLOAD:
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 100)
                        + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 10));
                break;
            case DEFAULT:
                if (t.isAppDownloadAd()) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 167)
                            + clickAreaType.getDescribe() + Base64DecryptUtils.decrypt(new byte[]{}, 252));
                    break;
                } else {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 187)
                            + clickAreaType.getDescribe() + HexDecryptUtils.decrypt(new byte[]{}, 83));
                    break;
                }
            default:
                break;
        }
        // The click type is stored on the ad before dispatch, so later handling and reporting for
        // this ad can read it.
        t.setClickEventType(typeOf);
        dispatchClick(t);
    }

    public void dispatchClick(final T t) {
        // The throttle is checked on the caller's thread before posting, so a refused click is
        // dropped with no log and no event.
        if (!setCanRefresh()) {
            return;
        }
        // handleClick runs on this executor rather than on the caller's thread, so its launches
        // and receiver registrations happen there.
        MainThreadRunner.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdClickController.this.handleClick(t);
            }
        });
    }

    public final void handleClick(T t) {
        if (t == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 90));
            return;
        }
        // Must be set before registerInstallReceiver below, because InstallReceiver dereferences
        // lastAdInfo when a broadcast arrives.
        this.lastAdInfo = t;
        String jumpTargetType = t.getJumpTargetType();
        // z is true only when the ad's jump target type equals a fixed value; openLandingUrl then
        // hands even a network URL to the launch handler instead of the WebView.
        boolean z = TextUtils.equals(HexDecryptUtils.decrypt(new byte[]{}, 159), jumpTargetType);
        AdEventReporter<T> eventReporter2;
        AdEvent adEvent2;
        if (t.isAppDownloadAd()) {
            // Installed-app branch: a deep link is tried first; if handleDeeplink fails,
            // reportAppLaunch opens the app by package name and reports its own outcome.
            if (DeviceUtils.isPackageInstalled(this.context, t.getPackageName())) {
                if (!handleDeeplink(t)) {
                    reportAppLaunch(t);
                    return;
                }
                // The success event depends on whether a deep link was present: with an empty deep
                // link the launch is counted as by package name.
                if (TextUtils.isEmpty(t.getDeeplink())) {
                    eventReporter2 = this.eventReporter;
                    adEvent2 = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                } else {
                    eventReporter2 = this.eventReporter;
                    adEvent2 = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                }
                eventReporter2.report(adEvent2, t);
                return;
            }
            // Not installed: the float-card data is preferred over the landing page URL as the
            // target string; when both are empty, the ad goes straight to download.
            String str = !TextUtils.isEmpty(t.getFloatCardData()) ? t.getFloatCardData() : t.getLandingPageUrl();
            String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 208) + str + Base64DecryptUtils.decrypt(new byte[]{}, 119);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 195), str2);
            // Registered before the empty-target check, so an install broadcast is caught whether
            // the download starts here or later through the float card or landing page.
            registerInstallReceiver();
            if (TextUtils.isEmpty(str)) {
                startDownloadTask(t);
                return;
            }
            // The state receiver is only needed for the float-card or landing-page route;
            // registerStateReceiver ignores repeat calls while one is registered.
            registerStateReceiver(t.getPackageName());
            // launchDeeplinkIntent returns false for a non-matching prefix, an unsupported version
            // or a launch error; handling then falls through to openLandingUrl below.
            if (launchDeeplinkIntent(str)) {
                return;
            }
        } else if (!TextUtils.isEmpty(t.getDeeplink()) && handleDeeplink(t)) {
            eventReporter2 = this.eventReporter;
            adEvent2 = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
            eventReporter2.report(adEvent2, t);
            return;
        }
        // Reached when a download ad's target could not be launched as an intent, or when a
        // non-download ad has no deep link or its deep link failed.
        openLandingUrl(t, z);
    }

    /**
     * Does nothing for an empty landing URL, so APP_H5_LAUNCH_START is reported only when
     * something will be opened.
     */
    public final void openLandingUrl(T t, boolean z) {
        String landingPageUrl = t.getLandingPageUrl();
        if (TextUtils.isEmpty(landingPageUrl)) {
            return;
        }
        this.eventReporter.report(AdEvent.APP_H5_LAUNCH_START, t);
        // Example: an https landing URL with z false opens WebViewActivity; the same URL with z
        // true, or any non-network URL, goes to launchDeeplink with no package name.
        if (URLUtil.isNetworkUrl(landingPageUrl) && !z) {
            openWebView(this.context, t);
        } else {
            launchDeeplink(t.getLandingPageUrl(), null);
        }
    }

    public final void startDownloadTask(T t) {
        DownloadTask downloadTask = this.downloadTask;
        // A task that has reported itself running is left alone, so repeated clicks during a
        // download do not start another one.
        if (downloadTask == null || !downloadTask.reportedRunning) {
            DownloadTask downloadTask2 = this.downloadTask;
            // An existing task whose lastStatus is 8 and whose filePath is an APK is installed
            // directly; any other case obtains a new task from AdInstallerCache, wired to
            // loadListener.
            if (downloadTask2 == null || downloadTask2.lastStatus != 8 || !ApkUtils.isApkFile(downloadTask2.filePath)) {
                this.downloadTask = AdInstallerCache.getInstance().obtainInstaller(this.context, t, this.loadListener);
            } else {
                this.downloadTask.install();
            }
        }
    }

    /**
     * Returns true without launching when the task scheduler validates the ad's validation info,
     * package and deep link; otherwise the deep link is launched through the launch handler. Any
     * Throwable, including one from the ad getters, is logged and counts as failure.
     */
    public final boolean handleDeeplink(BaseAdInfo baseAdInfo) {
        try {
            String deeplink = baseAdInfo.getDeeplink();
            if (!this.taskScheduler.validate(baseAdInfo.getValidationInfo(), baseAdInfo.getPackageName(), deeplink)) {
                return launchDeeplink(baseAdInfo.getDeeplink(), baseAdInfo.getPackageName());
            }
            return true;
        } catch (Throwable th) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 45), Base64DecryptUtils.decrypt(new byte[]{}, 15), th);
            return false;
        }
    }

    public final boolean launchDeeplinkIntent(String str) {
        // All three checks must pass before an intent is built; an empty string is rejected before
        // isDeeplink is called.
        if (TextUtils.isEmpty(str) || !isDeeplink(str) || !isVersionSupported(this.context)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            intent.setPackage(Base64DecryptUtils.decrypt(new byte[]{}, 166));
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, needed because the activity is started from the
            // application context; the next two values are FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS and
            // FLAG_ACTIVITY_MULTIPLE_TASK.
            intent.addFlags(268435456);
            intent.addFlags(8388608);
            intent.addFlags(134217728);
            // If no activity matches or the start is refused, the exception is caught and false is
            // returned, so handleClick falls back to the landing page.
            this.context.getApplicationContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 138), e);
            return false;
        }
    }

    /**
     * Accepts a string only when it begins with one of two fixed prefixes; callers must pass a
     * non-null string.
     */
    public final boolean isDeeplink(String str) {
        return str.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 248))
                || str.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 196));
    }

    public final boolean launchDeeplink(String str, String str2) {
        String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 121);
        Logger2.debugValues(decrypt, new Object[0]);
        // A new launch handler is created on each call; a null package name, as passed by
        // openLandingUrl, leaves the target to the URL alone.
        return LaunchHandlerFactory.create().launch(this.context, str, str2);
    }

    public final void registerInstallReceiver() {
        // Registers the receiver at most once; it stays registered until it sees the install of
        // lastAdInfo's package or unregisterReceivers is called.
        if (this.installReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            // SYSTEM_HIGH_PRIORITY places this receiver early among ordered-broadcast receivers
            // with matching filters.
            intentFilter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 151));
            intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 249));
            intentFilter.addDataScheme(Base64DecryptUtils.decrypt(new byte[]{}, 51));
            this.installReceiver = new InstallReceiver();
            this.context.registerReceiver(this.installReceiver, intentFilter);
        }
    }

    // Deletes the stored file that belongs to the last ad's action URL.
    public final void reportClick() {
        // Runs on the worker pool so file deletion stays off the receiver's thread; the path is
        // the external dir plus a fixed segment, the lower-case hex digest of lastAdInfo's action
        // URL, and a fixed suffix.
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                ApkUtils.deleteFile(StorageDirs.getExternalDirPath(context)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 54)
                        + HashUtils.digestHexLower(lastAdInfo.getActionUrl())
                        + HexDecryptUtils.decrypt(new byte[]{}, 178));
            }
        });
    }

    public final void openWebView(Context context, T t) {
        if (t == null) {
            return;
        }
        try {
            if (TextUtils.isEmpty(t.getLandingPageUrl())) {
                return;
            }
            // The ad is stored under its id before the activity starts, and the intent carries
            // that same id as an extra.
            LandingAdStore.put(t.getId(), t);
            Intent intent = new Intent(context, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the context passed in from openLandingUrl
            // is the application context.
            intent.setFlags(268435456);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 196), t.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 131));
            context.startActivity(intent);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 223));
        } catch (Exception e) {
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 181);
            Logger2.errorWithThrowable(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 3), e);
        }
    }

    /**
     * Returns null for a null ad, which onPaused forwards to PopupScheduler unchanged.
     */
    public final BaseAdInfo copyInfo(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }
        return baseAdInfo.cloneByJson();
    }

    public void unregisterReceivers() {
        // Both unregisters share one try, so an exception from the first leaves the install
        // receiver registered and its field set.
        try {
            if (this.stateReceiver != null) {
                this.stateReceiver.clearListener();
                this.context.unregisterReceiver(this.stateReceiver);
                this.stateReceiver = null;
            }
            if (this.installReceiver != null) {
                this.context.unregisterReceiver(this.installReceiver);
                this.installReceiver = null;
            }
        } catch (Exception unused) {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 60);
            Logger2.error(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 62));
        }
    }

    public void unregisterStateReceiver() {
        try {
            InstallStateReceiver installStateReceiver = this.stateReceiver;
            if (installStateReceiver != null) {
                // The listener is detached before unregistering, and the field is nulled so
                // registerStateReceiver may create a new receiver later.
                installStateReceiver.clearListener();
                this.context.unregisterReceiver(this.stateReceiver);
                this.stateReceiver = null;
            }
        } catch (Exception e) {
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 86);
            Logger2.errorWithThrowable(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 132), e);
        }
    }

    public final void registerStateReceiver(String str) {
        // Needs loadListener to be set and no receiver in place; the receiver keeps the package
        // name from the call that created it.
        if (this.loadListener != null && this.stateReceiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 203));
            this.stateReceiver = new InstallStateReceiver(str);
            this.stateReceiver.setListener(this.loadListener);
            this.context.registerReceiver(this.stateReceiver, intentFilter);
        }
    }

    public final void reportAppLaunch(T t) {
        eventReporter.report(AdEvent.APP_LAUNCH_START_PACKAGENAME, t);
        // A null package name counts as a failed launch, so a START event is always followed by
        // either SUCCESS or FAIL.
        if (t.getPackageName() != null && DeviceUtils.launchApp(context, t.getPackageName())) {
            eventReporter.report(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, t);
        } else {
            eventReporter.report(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, t);
        }
    }

    /**
     * Inner class, so each callback reports against the controller's current lastAdInfo rather
     * than the ad that started the download.
     */
    public class ClickDownloadListener implements InstallListener {
        /**
         * May be null; loadListener is built with null, so for it every forwarding step is
         * skipped.
         */
        public InstallListener delegate;

        @Override
        public void onDownloadCancel() {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 115);
            Logger2.debug(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 42));
            eventReporter.report(AdEvent.APP_DOWNLOAD_CANCEL, lastAdInfo);
        }

        public ClickDownloadListener(InstallListener installListener) {
            this.delegate = installListener;
        }

        /**
         * Each callback below logs, reports the event written in its body, then forwards to the
         * delegate when there is one.
         */
        @Override
        public void onProgress(DownloadTask downloadTask, int i) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 17), new Object[0]);
            eventReporter.report(AdEvent.APP_DOWNLOAD_FAIL, lastAdInfo);
            if (this.delegate != null) {
                this.delegate.onProgress(downloadTask, i);
            }
        }

        @Override
        public void onUpdate(DownloadTask downloadTask, int i) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 36), new Object[0]);
            if (this.delegate != null) {
                this.delegate.onUpdate(downloadTask, i);
            }
        }

        @Override
        public void onResumed(DownloadTask downloadTask) {
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 91);
            Logger2.debug(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 107));
            if (this.delegate != null) {
                this.delegate.onResumed(downloadTask);
            }
        }

        @Override
        public void onPaused(DownloadTask downloadTask) {
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 98);
            Logger2.debug(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 44));
            // setDownloadStartTime is applied to the object returned by cloneByJson, not called on
            // lastAdInfo, before the result is queued with PopupScheduler.
            BaseAdInfo copyInfo = copyInfo(lastAdInfo);
            if (copyInfo != null) {
                copyInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            PopupScheduler.getInstance().addPendingAd(copyInfo);
            eventReporter.report(AdEvent.APP_START_DOWNLOAD, lastAdInfo);
            if (this.delegate != null) {
                this.delegate.onPaused(downloadTask);
            }
        }

        /**
         * The string argument is checked as an APK path; only when it is one does the controller
         * report install start and install it.
         */
        @Override
        public void onFailed(DownloadTask downloadTask, String str) {
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 190), new Object[0]);
            eventReporter.report(AdEvent.APP_DOWNLOAD_SUCCESS, lastAdInfo);
            if (this.delegate != null) {
                this.delegate.onFailed(downloadTask, str);
            }
            if (ApkUtils.isApkFile(str)) {
                eventReporter.report(AdEvent.APP_INSTALL_START, lastAdInfo);
                DeviceUtils.installApk(context, str);
            }
        }

        @Override
        public void onInstallStart() {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 94);
            Logger2.debug(decrypt, HexDecryptUtils.decrypt(new byte[]{}, 204));
            eventReporter.report(AdEvent.APP_INSTALL_START, lastAdInfo);
        }

        /**
         * The failure code is added to the log message only; the reported event carries just the
         * ad.
         */
        @Override
        public void onInstallFailed(int i) {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 80) + i;
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 186), decrypt);
            eventReporter.report(AdEvent.APP_INSTALL_FAIL, lastAdInfo);
        }

        @Override
        public void onInstallSuccess() {
            String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 246);
            Logger2.debug(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 99));
        }
    }

    /**
     * Instance field initializers run before the constructor body, so loadListener is set for
     * every controller despite being declared last.
     */
    public InstallListener loadListener = new ClickDownloadListener(null);

    /**
     * Reacts to package broadcasts for the ad the controller last handled; it is registered only
     * from handleClick, after lastAdInfo has been set.
     */
    public class InstallReceiver extends BroadcastReceiver {
        public InstallReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action, or with a non-matching action or no data URI, are
            // ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            if ((action.equals(HexDecryptUtils.decrypt(new byte[]{}, 71))
                    || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))) && intent.getData() != null) {
                String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
                // The scheme-specific part of the data URI is compared with the ad's package name,
                // so installs of other packages leave the receivers in place.
                if (TextUtils.equals(lastAdInfo.getPackageName(), schemeSpecificPart)) {
                    String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 219);
                    Logger2.debug(decrypt, Base64DecryptUtils.decrypt(new byte[]{}, 237));
                    eventReporter.report(AdEvent.APP_INSTALL_SUCCESS, lastAdInfo);
                    // After the match both receivers are removed; an IllegalArgumentException from
                    // unregistering this one is logged and the field is left as it was.
                    unregisterStateReceiver();
                    try {
                        AdClickController.this.context.unregisterReceiver(installReceiver);
                        installReceiver = null;
                    } catch (IllegalArgumentException e) {
                        String decrypt2 = Base64DecryptUtils.decrypt(new byte[]{}, 168);
                        Logger2.errorWithThrowable(decrypt2, Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
                    }
                    // Only ads for which isAA is true get an automatic launch after install,
                    // posted to the cached executor.
                    if (lastAdInfo.isAA()) {
                        MainThreadRunner.cachedExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                AdEventReporter<T> eventReporter2;
                                AdEvent adEvent;
                                // Rechecks both fields because this runs later on another thread.
                                if (eventReporter == null || lastAdInfo == null) {
                                    return;
                                }
                                if (handleDeeplink(lastAdInfo)) {
                                    if (TextUtils.isEmpty(lastAdInfo.getDeeplink())) {
                                        eventReporter2 = eventReporter;
                                        adEvent = AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME;
                                    } else {
                                        eventReporter2 = eventReporter;
                                        adEvent = AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK;
                                    }
                                } else {
                                    eventReporter2 = eventReporter;
                                    adEvent = AdEvent.APP_LAUNCH_FAIL_DEEPLINK;
                                }
                                eventReporter2.report(adEvent, lastAdInfo);
                            }
                        });
                    }
                    // Runs for every matching install, whether or not the automatic launch was
                    // posted.
                    reportClick();
                }
            }
        }
    }
}
