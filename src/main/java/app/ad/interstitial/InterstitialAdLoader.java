/*
 * Loads one interstitial ad for a code id, makes sure its image, video and icon are in the local
 * proxy cache, and then reports success and passes the ad to one of two UI controllers for
 * display. loadAd resets three readiness flags and dispatches a request. The returned list is
 * handled on a scheduler thread, which takes the first ad and routes it to prepareAdInfo or
 * prepareCachedAd. Each of those marks as ready every asset that is already cached or not needed,
 * and queues downloads for the rest through a shared ImageCacheCallback. checkAllReady runs after
 * preparation and after each download; only when all three flags are true does it capture a
 * preview frame, report success on the main thread and detach the callback.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.AdLoadListener;
import app.cache.CacheManager;
import app.cache.ProxyCacheManager;
import app.json.callback.RequestDispatcher;
import app.json.model.JsonRecord;
import app.ad.util.BitmapBlur;
import app.ad.util.CountdownTemplates;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.ScreenSizeHelper;
import app.ad.util.ThreadPools;
import app.core.analytics.AnalyticsTracker;
import app.core.model2.ErrorInfo;
import app.io.ApkUtils;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 广告加载处理<br>
 * 支持加载图片、视频，以及广告视频的预览图
 *
 */
public class InterstitialAdLoader {

    /**
     * Both controllers are created once per loader. showAd picks between them with the same
     * template check that handleLoadedAds uses.
     */
    public final InterstitialUIController uiController;
    public final InterstitialUIControllerNew uiControllerNew;
    /**
     * Cache singleton from CacheManager that maps remote URLs to local proxy paths and notifies
     * registered callbacks.
     */
    public final ProxyCacheManager cacheManager;

    /**
     * Preview bitmap set by checkAllReady from captureVideoFrame. It stays null when the template
     * needs no preview or the capture fails, and showAd passes it only to uiControllerNew.
     */
    public Bitmap videoFrame;
    //广告返回后继续将图片、视频等资源预下载

    public InterstitialAd.InterstitialAdLoadListener adLoadListener;
    /**
     * Set only in prepareAdInfo from the loaded ad. captureVideoFrame compares it against the GH
     * templates.
     */
    public InterstitialTemplateType templateType;
    /**
     * Non-null while downloads are pending. cacheUrl creates it on first use, and checkAllReady or
     * a cache failure clears it.
     */
    public ImageCacheCallback cacheCallback;
    /**
     * Readiness flags for the three assets. loadAd resets them to false, and checkAllReady needs
     * all three true. An asset that is absent or not required is marked ready at once.
     */
    public boolean imageReady = false, videoReady = false,iconReady = false;

    /**
     * The ad being prepared or shown; each prepare call replaces it.
     */
    public BaseAdInfo adInfo;

    public InterstitialAdLoader() {
        cacheManager = CacheManager.getInstance();
        uiController = new InterstitialUIController();
        uiControllerNew = new InterstitialUIControllerNew();
    }

    /**
     * Runs on ThreadPools.scheduler, so cache lookups happen off the caller's thread. Only the
     * first ad in the list is used; a null or empty list, or a null first entry, yields ERROR_2001
     * through the listener.
     */
    public final void handleLoadedAds(final List<BaseAdInfo> ads) {
        ThreadPools.scheduler.submit(new Runnable() {
            @Override
            public void run() {
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo ad = ads.get(0);
                    if (ad != null) {

                        // Request success is reported before any asset is checked, so
                        // onAdRequestSuccess comes before onAdLoadSuccess or a cache error.
                        notifyRequestSuccess();
                        reportDspWeight(ad);

                        // When isInvalidKey reports true for the template type, prepareAdInfo
                        // resolves the template and its icon rule; otherwise prepareCachedAd
                        // handles the ad.
                        if(ScreenSizeHelper.isInvalidKey(ad.getTemplateType())){
                            prepareAdInfo(ad);
                        }else{
                            prepareCachedAd(ad);
                        }
                        return;
                    } else {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                    }
                } else {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    /**
     * Registers one callback per load: the first missing asset creates and adds it, and later
     * calls reuse it. adInfo is reassigned each time so the callback matches the latest ad. flag
     * is passed through as the disk cache choice.
     */
    public final void cacheUrl(final String url, final boolean flag) {
        if (cacheCallback == null) {
            cacheCallback = new ImageCacheCallback(adInfo);
            cacheManager.addCallback(cacheCallback);
        }
        cacheCallback.adInfo = adInfo;
        cacheManager.preload(url, flag);
    }

    /**
     * Path used when isInvalidKey is false. The image is always needed, while video and icon are
     * needed only for video ads; for any other ad both are marked ready without a lookup, so the
     * image alone decides completion. Example: a video ad with a cached image, an uncached video
     * and an empty icon URL leaves only videoReady false until onDownloaded delivers the video.
     */
    public final void prepareCachedAd(BaseAdInfo ad) {
        adInfo = ad;

        String imgUrl = adInfo.getAssetImageUrl();

        // An empty result means the asset is not cached yet and must be downloaded.
        String imgLocalPath = cacheManager.getProxyUrl(imgUrl, adInfo.isUseMsaDiskLruCache());

        if (!TextUtils.isEmpty(imgLocalPath)) {
            // 图片已缓存，赋予本地路径
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 161), new Object[]{});
            adInfo.setImgLocalPath(imgLocalPath);
            imageReady = true;
        } else {
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 53), new Object[]{});
            cacheUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        }

        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLocalPath = cacheManager.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoLocalPath)) {
                //视频已缓存，赋予本地路径
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 107), new Object[]{});
                adInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            } else {
                Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 242), new Object[]{});
                cacheUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            }

            String iconUrl = adInfo.getIconUrl();
            if(!TextUtils.isEmpty(iconUrl)){
                String iconLocalPath = cacheManager.getProxyUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(iconLocalPath)) {
                    Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 224), new Object[]{});
                    cacheUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 114), new Object[]{});
                    adInfo.setIconLocalPath(iconLocalPath);
                    iconReady = true;
                }
            }else{
                iconReady = true;
            }
        } else {
            videoReady = true;
            iconReady = true;
        }
        // Called even when downloads were queued. If every asset was already cached this completes
        // the load at once; otherwise a later onDownloaded does.
        checkAllReady();

    }
    /**
     * Path used when isInvalidKey is true. Unlike prepareCachedAd, whether the icon is needed
     * depends on the template's isNeedDownloadAppIconResource rather than on the ad being a video,
     * and templateType is recorded for captureVideoFrame.
     */
    public final void prepareAdInfo(BaseAdInfo ad) {
        adInfo = ad;

        templateType = InterstitialTemplateType.typeOf(ad);

        String imgUrl = adInfo.getAssetImageUrl();
        String imgLocalPath = cacheManager.getProxyUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgLocalPath)) {
            // 图片已缓存，赋予本地路径
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 198), new Object[]{});
            adInfo.setImgLocalPath(imgLocalPath);
            imageReady = true;
        } else {
            Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 35), new Object[]{});
            cacheUrl(imgUrl, adInfo.isUseMsaDiskLruCache());
        }

        // The icon counts as ready when the template does not need it or the ad has no icon URL.
        if(templateType.isNeedDownloadAppIconResource()){
            String iconUrl = adInfo.getIconUrl();

            if (!TextUtils.isEmpty(iconUrl)) {
                String localIconPath = cacheManager.getProxyUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                if (TextUtils.isEmpty(localIconPath)) {
                    Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 92), new Object[]{});
                    cacheUrl(iconUrl, adInfo.isUseMsaDiskLruCache());
                } else {
                    Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 252), new Object[]{});
                    adInfo.setIconLocalPath(localIconPath);
                    iconReady = true;
                }
            } else {
                iconReady = true;
            }
        }else{
            iconReady = true;
        }

        boolean videoAd = adInfo.isVideoAd();
        if (videoAd) {
            String videoUrl = adInfo.getVideoUrl();
            String videoLocalPath = cacheManager.getProxyUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            if (!TextUtils.isEmpty(videoLocalPath)) {
                //视频已缓存，赋予本地路径
                Logger2.logFormat(HexDecryptUtils.decrypt(new byte[]{}, 226), new Object[]{});
                adInfo.setVideoLocalPath(videoLocalPath);
                videoReady = true;
            } else {
                Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 128), new Object[]{});
                cacheUrl(videoUrl, adInfo.isUseMsaDiskLruCache());
            }
        } else {
            videoReady = true;
        }
        checkAllReady();
    }


    /**
     * 截取视频预览图
     */
    public final Bitmap captureVideoFrame() {
        // Returns null unless the template is one of the two GH types or a countdown template, and
        // the cached video file is valid.
        Bitmap bitmap = null;
        if (templateType != InterstitialTemplateType.TEMPLATE_GH && templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH && !CountdownTemplates.isCountdownTemplateType(adInfo)) {
            return bitmap;
        }
        String videoLocalPath = adInfo.getVideoLocalPath();
        if (!ApkUtils.isValidFile(videoLocalPath)) {
            return bitmap;
        }
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoLocalPath);
            // GH templates get a blurred sync frame from the start of the video; countdown
            // templates get the sync frame nearest the end.
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                bitmap = mediaMetadataRetriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                bitmap = BitmapBlur.fastBlur(bitmap);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 222));
            } else {
                String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // 默认取第一帧
                long videoDuration = 0;
                // If the duration is missing or not a number, videoDuration stays 0 and the first
                // frame is taken.
                try {
                    videoDuration = Long.parseLong(duration);
                } catch (Exception e) {
                    //无处理
                }
                // The duration metadata is in milliseconds while getFrameAtTime expects
                // microseconds, hence the multiplication; a 15000 ms video asks for the frame at
                // 15,000,000 microseconds.
                bitmap = mediaMetadataRetriever.getFrameAtTime(videoDuration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 238));
            }
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            //无处理
        }
        // Any exception during capture is swallowed, so the caller receives whatever bitmap was
        // set before it, usually null.
        return bitmap;

    }

    /**
     * Touches only uiController, not uiControllerNew.
     */
    public void initUiController() {
        uiController.e();
    }

    /**
     * Starts a new load: the flags are reset and the listener is replaced before dispatch, so
     * results of this request go to the new listener. The request carries version 1, the code id
     * as label and "0" as value, with an AdLoadListener as detail that forwards results to
     * handleLoadedAds or notifyLoadFailed.
     */
    public void loadAd(String codeId, InterstitialAd.InterstitialAdLoadListener adLoadListener) {
        imageReady = false;
        videoReady = false;
        iconReady = false;
        this.adLoadListener = adLoadListener;
        JsonRecord loadParam = new JsonRecord();
        loadParam.version = 1;
        loadParam.label = codeId;
        loadParam.value = String.valueOf(0);
        loadParam.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adList) {
                handleLoadedAds(adList);
            }

            @Override
            public void onLoadFailed(ErrorInfo errorInfo) {
                notifyLoadFailed(errorInfo);
            }
        };
        RequestDispatcher.getInstance().dispatch(loadParam);
    }

    /**
     * Completion gate shared by both prepare methods and onDownloaded. Removing the callback and
     * setting cacheCallback to null makes the next cacheUrl call register a fresh one.
     */
    public final void checkAllReady() {
        if (imageReady && videoReady && iconReady) {
            videoFrame = captureVideoFrame();
            //所有广告资源下载完成
            reportLoadSuccess();
            cacheManager.removeCallback(cacheCallback);
            cacheCallback = null;
        }
    }

    /**
     * Called from handleLoadedAds on the scheduler thread, not on the main thread.
     */
    public final void notifyRequestSuccess() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 7), HexDecryptUtils.decrypt(new byte[]{}, 137));
        if (adLoadListener != null) {
            adLoadListener.onAdRequestSuccess();
        }
    }

    /**
     * 在主线程通知加载成功并上报
     */
    public final void reportLoadSuccess() {
        // Success is delivered on the main thread, followed by an analytics event that carries the
        // ad's up id and the current time.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adLoadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                            HexDecryptUtils.decrypt(new byte[]{}, 222),
                            null, System.currentTimeMillis(),null);
                }
            }
        });
    }

    /**
     * Used by the cache-failure path to deliver the error on the main thread.
     */
    public final void notifyAdErrorAsync(final ErrorInfo errorInfo) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }

    /**
     * Does nothing when no listener was given, and runs on whatever thread calls it.
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        if (adLoadListener != null) {
            adLoadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * 展示广告
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener adInterListener) {

        // Same isInvalidKey check as handleLoadedAds, so an ad prepared by prepareAdInfo goes to
        // uiControllerNew along with the preview frame. A null activity or adInfo falls through to
        // uiController.
        if(activity != null && adInfo!=null && ScreenSizeHelper.isInvalidKey(adInfo.getTemplateType())){
            uiControllerNew.a(videoFrame);
            uiControllerNew.a(activity, adInfo, adInterListener);

        }else{
            uiController.a(activity, adInfo, adInterListener);

        }

    }

    /**
     * 上报广告DSP权重
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // Without DSP weights nothing is reported.
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 229));
            return;
        }
        try {
            // The weights are passed on only when the listener's class name contains one of two
            // given strings. A method taking a JSONArray is then looked up by reflection on a
            // named class and invoked on the listener. Any failure, including a null listener, is
            // logged and ignored.
            String loadListenerName = adLoadListener.getClass().toString();
            if (!loadListenerName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 73)) && !loadListenerName.contains(HexDecryptUtils.decrypt(new byte[]{}, 68))) {
                return;
            }
            Class<?> clz = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 77));
            Method method = clz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 195), JSONArray.class);
            method.setAccessible(true);
            method.invoke(adLoadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 149), e);
        }
    }

    /**
     * Inner class, so it can set the loader's readiness flags and call checkAllReady. cacheUrl
     * keeps its own adInfo in step with the loader's.
     */
    public class ImageCacheCallback implements ProxyCacheManager.CacheCallback {
        public BaseAdInfo adInfo;

        public ImageCacheCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onDownloaded(final String targetUrl) {
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 220), new Object[]{});
            if (adInfo != null) {
                if (TextUtils.equals(targetUrl, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(cacheManager.getProxyUrl(targetUrl, adInfo.isUseMsaDiskLruCache()));
                } else if (TextUtils.equals(targetUrl, adInfo.getVideoUrl())) {
                    videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(cacheManager.getProxyUrl(targetUrl, adInfo.isUseMsaDiskLruCache()));
                }else if(TextUtils.equals(targetUrl, InterstitialAdLoader.this.adInfo.getIconUrl())){
                    iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(cacheManager.getProxyUrl(targetUrl, adInfo.isUseMsaDiskLruCache()));

                }
            }
            checkAllReady();
        }

        @Override
        public void onCacheReady(String srcUrl) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 211) + srcUrl);
            if (adInfo != null && (TextUtils.equals(srcUrl, adInfo.getAssetImageUrl())
                    || TextUtils.equals(srcUrl, adInfo.getVideoUrl()) || TextUtils.equals(srcUrl, adInfo.getIconUrl()))) {
                // 缓存失败上报
                notifyAdErrorAsync(new ErrorInfo(MimoAdError.ERROR_3000));
                cacheManager.removeCallback(this);
                cacheCallback = null;
            }
        }
    }


}
