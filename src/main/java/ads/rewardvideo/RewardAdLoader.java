/*
 * Loads one rewarded video ad and shows it. loadAd sends a request through RequestDispatcher, and
 * the first returned ad goes to dispatchAdList on a worker thread. prepareAdResources resolves the
 * image, icon, screenshots and video either from the proxy cache or by starting downloads.
 * DownloadCallback updates four readiness flags and the screenshot maps as downloads finish.
 * tryFinishLoad reports success once all four flags are true, and any required resource that fails
 * reports ERROR_3000. showAd then launches one of two activities for the loaded ad, registering
 * the interaction listener in BitmapCache under the ad id.
 */
package ads.rewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.util.ThreadPools;
import app.ad.util.ScreenSizeHelper;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.io.ApkUtils;
import app.core.model2.ErrorInfo;
import app.ads.AdLoadListener;
import app.cache.CacheManager;
import app.cache.ProxyCacheManager;
import app.json.model.JsonRecord;
import app.json.callback.RequestDispatcher;
import adsdk.internal.core.common.base.report.ReportHelper;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RewardAdLoader {

    /**
     * The ad currently being prepared or shown. prepareAdResources sets it, and the download
     * callbacks read it to match finished URLs.
     */
    public BaseAdInfo adInfo;
    /**
     * Readiness flags for the four resource groups. tryFinishLoad needs all of them true, and a
     * group that is absent or not required counts as ready.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Screenshot URLs that had to be downloaded: false while pending, true once the download has
     * succeeded or failed.
     */
    public final Map<String, Boolean> screenshotDone = new HashMap<>();
    /**
     * Set in dispatchAdList before prepareAdResources runs, because prepareAdResources reads it to
     * decide on the icon and the screenshots.
     */
    public RewardTemplateType templateType;
    /**
     * Same keys as screenshotDone. True only after a successful download, so false means pending
     * or failed.
     */
    public final Map<String, Boolean> screenshotDownloading = new HashMap<>();
    /**
     * Local paths for screenshots, covering both those already cached and those downloaded during
     * this load.
     */
    public final Map<String, String> screenshotLocalPaths = new HashMap<>();

    public ProxyCacheManager downloader = CacheManager.getInstance();
    /**
     * The one callback shared by every download of the current load. startDownload creates it
     * lazily, and it is removed and nulled on completion or failure.
     */
    public DownloadCallback cacheListener;
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public Intent launchIntent;

    public final void postLoadSuccess() {
        // Success is always delivered on the main thread, whichever thread finished the last
        // resource.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportLoadSuccess();
            }
        });
    }

    /**
     * Each resource group goes through the same three outcomes. An empty URL counts as ready, a
     * non-empty cached path is stored on adInfo and counts as ready, and anything else starts a
     * download that DownloadCallback later resolves.
     */
    public final void prepareAdResources(BaseAdInfo adInfo) {
        this.adInfo = adInfo;

        String imageUrl = adInfo.getAssetImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            String picLocalPath = downloader.getProxyUrl(imageUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(picLocalPath)) {
                Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 83));
                startDownload(imageUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 252));
                adInfo.setImgLocalPath(picLocalPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        // The icon is required unless the template type key is out of range, in which case the
        // template type decides.
        boolean requireIcon = !ScreenSizeHelper.isOutOfRangeKey(this.adInfo.getTemplateType()) || this.templateType.isNeedDownloadAppIconResource();
        if (requireIcon) {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconLocalPath = downloader.getProxyUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 139));
                    startDownload(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 222));
                    adInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        } else {
            iconReady = true;
        }

        // Screenshots are needed only for TEMPLATE_6 layouts with an out-of-range key. The maps
        // are cleared first so entries from an earlier load cannot leak into this one.
        if (ScreenSizeHelper.isOutOfRangeKey(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            screenshotDownloading.clear();
            screenshotLocalPaths.clear();
            screenshotDone.clear();
            List<String> screenshotUrls = adInfo.getAppScreenshotUrls();
            for (String url : screenshotUrls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                }
                String localPath = downloader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localPath)) {
                    screenshotDownloading.put(url, false);
                    screenshotDone.put(url, false);
                    Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 68));
                    startDownload(url, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 34));
                    screenshotLocalPaths.put(url, localPath);
                }
            }
            // When every screenshot was already cached, screenshotDone stays empty, so the check
            // passes and screenshots are ready at once.
            if (checkAllScreenshotsDone()) {
                adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }

        // The video URL is not checked for emptiness, so every video ad resolves or downloads it.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLocalPath = downloader.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(videoLocalPath)) {
                Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 50));
                startDownload(videoUrl, adInfo.isUseMsaDiskLruCache());
            } else {
                Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 105));
                adInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }

        // If every resource was already cached, this call completes the load synchronously, with
        // no download callback involved.
        tryFinishLoad();
    }

    // Hands the DSP weights to the load listener through a reflected method.
    public final void callDspWeightMethod(BaseAdInfo adInfo) {
        // With no DSP weight the listener is not called at all.
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 158));
            return;
        }

        try {
            // The reflective call happens only when the listener's class string contains a fixed
            // marker. Any reflection failure is logged and swallowed, so loading continues.
            String listClassName = loadListener.getClass().toString();
            if (!listClassName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 151))) {
                return;
            }
            Class cls = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 82));
            Method method = cls.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 46), JSONArray.class);
            method.setAccessible(true);
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 60), e);
        }

    }

    public final void createLaunchIntent(Activity activity) {
        // The same template check as in prepareAdResources picks between the two activity classes.
        boolean useNewActivity = ScreenSizeHelper.isOutOfRangeKey(adInfo.getTemplateType());
        launchIntent = useNewActivity
                ? new Intent(activity, RewardVideoAdActivityNew.class)
                : new Intent(activity, RewardVideoAdActivity.class);
        // The ad id travels in the intent. showAd saves the ad info and the interaction listener
        // under this same id.
        launchIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 104), adInfo.getId());
    }

    /**
     * Returns null when the local video file does not exist, for example for non-video ads.
     */
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        if (!ApkUtils.fileExists(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            // Key 9 is MediaMetadataRetriever.METADATA_KEY_DURATION, in milliseconds. A missing or
            // unparsable value leaves the duration at 0, which asks for the first frame.
            String durationStr = retriever.extractMetadata(9);
            long duration = 0L;
            try {
                duration = Long.parseLong(durationStr);
            } catch (Exception ignored) {
            }
            // Converts the duration to microseconds and asks for a sync frame (option 2,
            // OPTION_CLOSEST_SYNC), so for a 15000 ms video this requests 15,000,000 µs.
            bitmap = retriever.getFrameAtTime(duration * 1000L, 2);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 0), HexDecryptUtils.decrypt(new byte[]{}, 162));
            retriever.release();
        } catch (Exception e) {
            // 忽略所有异常
        }
        return bitmap;
    }

    /**
     * Registers the shared callback only once per load, so several concurrent downloads report
     * through the same DownloadCallback.
     */
    public final void startDownload(String url, boolean useMsa) {
        if (cacheListener == null) {
            cacheListener = new DownloadCallback();
            downloader.addCallback(cacheListener);
        }
        downloader.preload(url, useMsa);
    }

    /**
     * Runs on the calling thread. dispatchAdList's failures arrive here from the scheduler thread,
     * while download failures go through notifyLoadFailure and the main thread.
     */
    public final void reportLoadFailure(ErrorInfo errorInfo) {
        String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 148) + errorInfo.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 17) + errorInfo.getErrorMessage();
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 78), logMsg);
        RewardVideoAd.RewardVideoLoadListener listener = loadListener;
        if (listener != null) {
            listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * Only the image, video and icon flags are reset here. The screenshot flag is set again inside
     * prepareAdResources.
     */
    public void loadAd(String posId, final RewardVideoAd.RewardVideoLoadListener listener) {
        this.loadListener = listener;
        imageReady = false;
        videoReady = false;
        iconReady = false;

        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = posId;
        record.value = String.valueOf(0);
        // The request result comes back through this listener. Ads go on to dispatchAdList, and
        // errors go straight to reportLoadFailure.
        record.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adInfos) {
                dispatchAdList(adInfos);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                reportLoadFailure(errorInfo);
            }
        };
        RequestDispatcher.getInstance().dispatch(record);
    }

    public final void dispatchAdList(final List<BaseAdInfo> adList) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // A null or empty list, or a null first entry, fails with ERROR_2001. Only the
                // first ad in the list is ever used.
                if (adList == null || adList.size() <= 0) {
                    reportLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }

                BaseAdInfo adInfo = adList.get(0);
                boolean adInfoValid = adInfo != null;
                if (adInfoValid) {
                    if (loadListener != null) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 220));
                        loadListener.onAdRequestSuccess();
                    }

                    // The order matters here: the template type must be known before
                    // prepareAdResources reads it, and the ad is saved under its id before any
                    // resource work starts.
                    templateType = RewardTemplateType.typeOf(adInfo);
                    ReportHelper.saveAdInfo(adInfo.getId(), adInfo);
                    callDspWeightMethod(adInfo);
                    prepareAdResources(adInfo);
                } else {
                    reportLoadFailure(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Returns true when the map is empty or when at least one screenshot download succeeded, and
     * false only when every tracked download has failed or is still pending.
     */
    public final boolean hasFailedScreenshot() {
        if (screenshotDownloading.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotDownloading.entrySet()) {
            Boolean done = entry.getValue();
            if (done != null && done) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only unregisters the interaction listener kept for this ad id in BitmapCache.
     */
    public void cancelAd() {
        if (adInfo != null) {
            BitmapCache.getInstance().removeListener(adInfo.getId());
        }
    }

    /**
     * Returns true when no screenshot download is still pending. Null values are ignored and an
     * empty map counts as done.
     */
    public final boolean checkAllScreenshotsDone() {
        if (screenshotDone.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotDone.entrySet()) {
            Boolean done = entry.getValue();
            if (done != null && !done) {
                return false;
            }
        }
        return true;
    }

    public void showAd(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            // Both the loaded ad and an activity are needed. Otherwise the call is logged and
            // ignored, and no listener gets a callback.
            if (adInfo == null || activity == null) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 35), Base64DecryptUtils.decrypt(new byte[]{}, 26) + (adInfo == null) + Base64DecryptUtils.decrypt(new byte[]{}, 83) + (activity == null));
                return;
            }

            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 165));
            adInfo.setLaunchActivity(activity);
            ReportHelper.saveAdInfo(adInfo.getId(), adInfo);
            createLaunchIntent(activity);
            // The interaction listener is stored again only when it differs from the one already
            // kept for this id.
            if (BitmapCache.getInstance().getListener(adInfo.getId()) != interactionListener) {
                BitmapCache.getInstance().addListener(adInfo.getId(), interactionListener);
            }
            activity.startActivity(launchIntent);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 168), e);
        }
    }

    public final void notifyLoadFailure(final ErrorInfo error) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reportLoadFailure(error);
            }
        });
    }

    /**
     * Maps a finished URL back to its resource group by comparing it with the ad's image, icon and
     * video URLs in that order, then with the pending screenshot keys.
     */
    public class DownloadCallback implements ProxyCacheManager.CacheCallback {

        @Override
        public void onDownloadFailed(String url) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 184), HexDecryptUtils.decrypt(new byte[]{}, 149) + url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = false;
                } else if (screenshotDone.containsKey(url)) {
                    // A failed screenshot is marked done but not downloaded. Example: with b
                    // succeeded and c now failed, hasFailedScreenshot sees b true, so screenshots
                    // become ready with whatever paths exist.
                    screenshotDone.put(url, true);
                    screenshotDownloading.put(url, false);
                    if (checkAllScreenshotsDone()) {
                        screenshotsReady = hasFailedScreenshot();
                    }
                    if (screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }

            // A failed image, video or icon fails the whole load. A screenshot failure fails it
            // only when no screenshot download is pending and none succeeded. Removing the
            // callback here stops the remaining downloads from reaching this loader.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, adInfo.getVideoUrl())
                    || TextUtils.equals(url, adInfo.getIconUrl())
                    || (screenshotDone.containsKey(url) && checkAllScreenshotsDone() && !screenshotsReady))) {
                notifyLoadFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                downloader.removeCallback(this);
                cacheListener = null;
            } else {
                // A screenshot failure that leaves others pending or succeeded falls through to
                // tryFinishLoad, which does nothing until all flags are true.
                tryFinishLoad();
            }
        }

        @Override
        public void onDownloadSuccess(String url) {
            Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[]{}, 99));
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    // The local path is looked up again in the proxy cache after a successful
                    // download.
                    String localPath = downloader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setImgLocalPath(localPath);
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    iconReady = true;
                    String iconLocalPath = downloader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setIconLocalPath(iconLocalPath);
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    videoReady = true;
                    String videoLocalPath = downloader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
                    adInfo.setVideoLocalPath(videoLocalPath);
                } else if (screenshotDone.containsKey(url)) {
                    // Marks the URL both finished and succeeded. Screenshots become ready only
                    // once the last pending one finishes.
                    screenshotDone.put(url, true);
                    screenshotDownloading.put(url, true);
                    String localPath = downloader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache());
                    screenshotLocalPaths.put(url, localPath);
                    if (checkAllScreenshotsDone()) {
                        screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(screenshotLocalPaths);
                    }
                }
            }
            tryFinishLoad();
        }
    }

    public final void reportLoadSuccess() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 206), HexDecryptUtils.decrypt(new byte[]{}, 233));
        RewardVideoAd.RewardVideoLoadListener listener = loadListener;
        if (listener != null) {
            listener.onAdLoadSuccess();
        }
    }

    // Once every resource is ready, caches a video frame and reports success on the main thread.
    public final void tryFinishLoad() {
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            // The callback is detached before the frame is extracted, so late download events no
            // longer change this load. The frame can be null for non-video ads and is cached under
            // the ad id either way.
            downloader.removeCallback(cacheListener);
            cacheListener = null;
            Bitmap frame = extractVideoFrame();
            long id = adInfo.getId();
            BitmapCache.getInstance().put(id, frame);
            postLoadSuccess();
        }
    }
}
