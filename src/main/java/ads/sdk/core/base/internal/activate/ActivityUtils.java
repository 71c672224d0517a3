/*
 * Queues post-install popups that prompt the user to open an app they installed from an ad, and
 * shows them one at a time. scheduleAd collects entries and coalesces bursts through a main-looper
 * handler into collectTasks, which moves them into AdInfoCache and starts processQueue.
 * processQueue runs on a worker thread and drains the cache in a loop. For each entry it waits out
 * the interval between popups and waits for a focused activity, then posts showPopupStatic to the
 * main thread. The popup callbacks share queueRunning, popupShowing, popupDismissed and the stored
 * time in AdInfoCache with that loop, which is how the worker knows when the next popup may
 * appear.
 */
package ads.sdk.core.base.internal.activate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.ActivatePopupStyleType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import popup.ui.PopupCallback;
import app.intent.LaunchHandlerFactory;
import ads.sdk.core.base.internal.lifecycle.ActivityTracker;
import adsdk.core.impl.internal.module.click.TaskScheduler;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;
import app.ad.util.ThreadPools;
import app.core.analytics.AnalyticsTracker;
import app.device.info.DeviceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityUtils {

    /**
     * Ad info keyed by package name; a later ad for the same package replaces the earlier one.
     */
    public final Map<String, BaseAdInfo> pendingAds = new HashMap<>();
    /**
     * Entries waiting for the debounced collectTasks, keyed by ad id so a rescheduled ad
     * overwrites its earlier entry.
     */
    public final Map<Long, CachedAdInfo> scheduledTasks = new HashMap<>();
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    public TaskScheduler scheduler = new TaskScheduler(SdkGlobals.getAppContext());

    /**
     * Set while a processQueue pass is draining the cache, so a second call only runs its
     * callbacks and returns.
     */
    public boolean queueRunning;
    /**
     * True from the moment a popup is posted to the main thread until its onDismissed runs; the
     * worker loop sleeps in 300 ms steps while it is set.
     */
    public boolean popupShowing;
    /**
     * Set by collectTasks when it adds new entries, to break the worker out of its wait for a
     * focused activity so it picks the first entry again.
     */
    public boolean popupDismissed;
    public PopupCallback currentDialog;

    public ActivityUtils() {
    }

    /**
     * SingletonHolder creates the instance when that nested class is first loaded, so the first
     * call here builds it.
     */
    public static ActivityUtils getInstance() {
        return SingletonHolder.get();
    }

    public static class SingletonHolder {
        public static final ActivityUtils instance = new ActivityUtils();

        public static ActivityUtils get() {
            return instance;
        }
    }

    /**
     * Holds its owner weakly so pending messages do not keep ActivityUtils alive; messages with
     * any other code than 1001 are ignored.
     */
    public static class WeakHandler extends Handler {
        public WeakReference<ActivityUtils> ownerRef;

        public WeakHandler(Looper looper, ActivityUtils owner) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null) return;
            ActivityUtils owner = ownerRef.get();
            if (owner == null) return;

            if (msg.what == 1001) {
                owner.collectTasks();
            }
        }
    }

    /**
     * Reached from the handler 300 ms after the last scheduleAd call. onBegin runs on the worker
     * even if a pass is already running, so new entries still land in the cache that the running
     * loop reads.
     */
    public final void collectTasks() {
        processQueue(new QueueCallback() {
            @Override
            public void onBegin() {
                final List<CachedAdInfo> tasks = new ArrayList<>();
                for (Map.Entry<Long, CachedAdInfo> entry : scheduledTasks.entrySet()) {
                    CachedAdInfo info = entry.getValue();
                    if (info == null)
                        continue;
                    tasks.add(info);
                }
                scheduledTasks.clear();

                final boolean isEmpty = tasks.isEmpty();
                // Only a non-empty batch raises the flag; an empty one leaves a waiting loop
                // undisturbed.
                popupDismissed = !isEmpty;
                AdInfoCache.saveAds(tasks,true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void dismissDialog() {
        if (currentDialog == null) return;

        currentDialog.dismiss();
        currentDialog = null;
    }

    /**
     * A non-zero pop scene type allows the popup in any activity; zero requires the current
     * activity to be the one where the download started.
     */
    public final boolean canShowTaskNow(CachedAdInfo info) {
        return info.getPopSceneType() != 0 || isActivityMatch(info);
    }

    /**
     * Runs on the main thread. The first analytics action depends on whether the current activity
     * matches the download-start activity; showTime is passed to every event of this popup.
     */
    public final void showPopupStatic(final CachedAdInfo info, final ActivatePopupStyleType popupStyleType,
                                final long showTime) {
        final String placementId = info.getUpId();
        final String eventCategory = HexDecryptUtils.decrypt(new byte[]{}, 8);

        final String action;
        if (isActivityMatch(info)) {
            byte[] decKey = new byte[]{};
            action = Base64DecryptUtils.decrypt(decKey, 164);
        } else {
            byte[] decKey = new byte[]{};
            action = Base64DecryptUtils.decrypt(decKey, 163);
        }
        final String label = "";
        AnalyticsTracker.trackEvent(placementId, eventCategory, action, showTime, label);

        // Closes any popup still open before creating the new one from the style type, so only one
        // dialog is held in currentDialog.
        dismissDialog();
        currentDialog = popupStyleType.create();
        currentDialog.show(info, new PopupCallback.ActionCallback() {
            @Override
            public void onShown() {
                final String placementId = info.getUpId();
                final String eventCategory = Base64DecryptUtils.decrypt(new byte[]{}, 135);
                final String action;
                if (popupStyleType == ActivatePopupStyleType.POPUP_A) {
                    byte[] decKey = new byte[]{};
                    action = HexDecryptUtils.decrypt(decKey, 40);
                } else {
                    byte[] decKey = new byte[]{};
                    action = Base64DecryptUtils.decrypt(decKey, 31);
                }
                final String label = "";
                AnalyticsTracker.trackEvent(placementId, eventCategory, action, showTime, label);

                // The cache write runs on the worker pool. The stored time is pushed past now by
                // the entry's exposed time, which postpones the next popup's interval check.
                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        AdInfoCache.removeAd(info);
                        AdInfoCache.setStoredLong(System.currentTimeMillis() + info.getPopExposedTimeMillis());
                    }
                });
            }

            @Override
            public void onOpenClick(View view) {
                final String placementId = info.getUpId();
                final String eventCategory = HexDecryptUtils.decrypt(new byte[]{}, 149);
                final String action = HexDecryptUtils.decrypt(new byte[]{}, 6);
                final String label = "";
                AnalyticsTracker.trackEvent(placementId, eventCategory, action, showTime, label);
                // Closes the popup before launching the app through reportTask.
                dismissDialog();
                reportTask(info);
            }

            @Override
            public void onCancelClick(View view) {
                dismissDialog();
            }

            @Override
            public void onDismissed() {
                // Clearing popupShowing lets the worker loop move on to the next entry.
                popupShowing = false;
                currentDialog = null;

                final String placementId = info.getUpId();
                final String eventCategory = HexDecryptUtils.decrypt(new byte[]{}, 131);
                final String action = HexDecryptUtils.decrypt(new byte[]{}, 230);
                final String label = "";
                AnalyticsTracker.trackEvent(placementId, eventCategory, action, showTime, label);

                ThreadPools.workerPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Restarts the interval between popups from the moment this one closed.
                        AdInfoCache.setStoredLong(System.currentTimeMillis());
                    }
                });
            }
        });
    }

    public void startProcessing() {
        processQueue(null);
    }

    /**
     * callback.onBegin runs before the queueRunning check; onComplete runs either right away when
     * another pass is active or after this pass empties the cache.
     */
    public void processQueue(final QueueCallback callback) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onBegin();

                // The check and set of queueRunning happen on the worker thread without locking.
                if (queueRunning) {
                    if (callback != null)
                        callback.onComplete();
                    return;
                }
                queueRunning = true;

                while (!AdInfoCache.isEmpty()) {
                    if (popupShowing) {
                        try {
                            Thread.sleep(300);
                        } catch (Exception e) {
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 43), e.getMessage());
                        }
                        continue;
                    }

                    final CachedAdInfo adInfo = AdInfoCache.peekFirstAd();
                    if (adInfo == null) {
                        // A null head despite a non-empty cache empties the whole cache so the
                        // loop can end.
                        AdInfoCache.clear();
                        continue;
                    }

                    long current = System.currentTimeMillis();
                    boolean needRemove = true;
                    if (isTaskReady(adInfo, current)) {
                        long taskInterval = adInfo.getPopExposedIntervalMillis();
                        // Time since the stored mark. Example: interval 60000 ms, mark 20000 ms
                        // ago, so the loop sleeps 40000 ms.
                        long cooldownPassed = current - AdInfoCache.getStoredLong();

                        if (cooldownPassed < taskInterval) {
                            // Readiness is tested a full interval ahead of now, not just the
                            // remaining wait.
                            long futureTime = current + taskInterval;
//                            冷却结束后不再可用则直接丢弃
                            if (!isTaskReady(adInfo, futureTime)) {
                                AdInfoCache.removeAd(adInfo);
                                continue;
                            } else {
                                try {
                                    Thread.sleep(taskInterval - cooldownPassed);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                        // Polls every 300 ms until a focused activity accepts this entry, or until
                        // collectTasks raises popupDismissed.
                        while (!popupDismissed) {
                            final Activity act = ActivityTracker.getInstance().getCurrentActivity();
                            if (act != null && act.hasWindowFocus() && canShowTaskNow(adInfo)) {
                                break;
                            }
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 40), e.getMessage());
                            }
                        }

                        // New entries arrived, so the flag is reset and the loop restarts from the
                        // head of the cache without removing this entry.
                        if (popupDismissed) {
                            popupDismissed = false;
                            continue;
                        }

                        // Readiness is checked again because the waits above may have let the
                        // entry expire or the app be removed.
                        needRemove = !isTaskReady(adInfo, System.currentTimeMillis());
                        if (!needRemove) {
                            // Set before posting, so the next iteration sleeps instead of showing
                            // a second popup. The entry stays cached until onShown removes it.
                            popupShowing = true;
                            MainThreadRunner.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityUtils.this.showPopupStatic(adInfo,
                                            ActivatePopupStyleType.typeOf(adInfo.getPopStyle()),
                                            System.currentTimeMillis());
                                }
                            });
                        }
                    }


                    if (needRemove) {
                        AdInfoCache.removeAd(adInfo);
                    }
                }

                queueRunning = false;
                if (callback != null)
                    callback.onComplete();
            }
        });
    }

    public void addPendingAd(BaseAdInfo info) {
        if (info == null) return;
        final String packageName = info.getPackageName();
        if (TextUtils.isEmpty(packageName)) return;
        pendingAds.put(packageName, info);
    }

    public BaseAdInfo removePendingAd(String packageName) {
        return pendingAds.remove(packageName);
    }

    /**
     * True once the entry's age since caching has reached its install cache window; isTaskReady
     * treats such entries as expired.
     */
    public final boolean isCooldownOver(CachedAdInfo info, long now) {
        return now - info.getCacheTime() >= info.getInstallCacheTimeMillis();
    }

    /**
     * Compares full class names, so it is false when no activity is tracked or the download
     * started in another activity.
     */
    public final boolean isActivityMatch(CachedAdInfo info) {
        Activity current = ActivityTracker.getInstance().getCurrentActivity();
        if (current == null) {
            return false;
        }
        final String downloadStartAct = info.getDownloadStartActivityClassName();
        final String currentAct = current.getClass().getName();
        return TextUtils.equals(downloadStartAct, currentAct);
    }

    /**
     * Ready means the entry is inside its cache window and its package is installed on the device.
     */
    public final boolean isTaskReady(CachedAdInfo info, long now) {
        return !isCooldownOver(info, now)
                && DeviceUtils.isPackageInstalled(SdkGlobals.getApplication(), info.getPackageName());
    }

    /**
     * Tries the scheduler first, and falls back to the launch handler with the deeplink and
     * package when it reports no launch; any Throwable is logged, not rethrown.
     */
    public final void reportTask(CachedAdInfo info) {

        try {
            String deeplink = info.getDeeplink();
            String packageName = info.getPackageName();
            String validationInfo = info.getValidationInfo();
            boolean launched = scheduler.tryLaunch(validationInfo, packageName, deeplink);
            if (!launched) {
               LaunchHandlerFactory.create()
                        .launch(SdkGlobals.getApplication(), deeplink, packageName);
            }
        } catch (Throwable throwable) {
            final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 66);
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 51),
                    tag, throwable);
        }
    }

    /**
     * Skips null ads and ads whose popup activation is off.
     */
    public void scheduleAd(BaseAdInfo info, long cacheTime) {
        if (info == null || !info.isPopupActivate()) {
            return;
        }

        final CachedAdInfo cachedInfo = CachedAdInfo.fromBaseAdInfo(info, cacheTime);
        scheduledTasks.put(cachedInfo.getAdId(), cachedInfo);
        // Removing the pending message before sending restarts the 300 ms delay, so a burst of
        // calls yields one collectTasks.
        handler.removeMessages(1001);
        handler.sendEmptyMessageDelayed(1001, 300);
    }

    public interface QueueCallback {

        void onComplete();

        void onBegin();
    }
}
