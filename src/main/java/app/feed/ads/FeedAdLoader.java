/*
 * Loads one feed ad and prepares its media before reporting it ready to render. loadAd sends a
 * request through RequestDispatcher, keeps the first returned ad, reports request success, then
 * checks the proxy cache for the ad's image and video. Assets not yet cached are preloaded, and a
 * MediaCacheCallback attached to the shared cache flips imageCached and videoCached as downloads
 * finish. When both flags are true the listener is told, on the main thread, that resources are
 * cached. showAd, createAdView, setMuted and destroy hand the stored ad to FeedAdPresenter, so
 * they rely on a prior successful load.
 */
package app.feed.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ads.AdLoadListener;
import app.cache.CacheManager;
import app.cache.ProxyCacheManager;
import app.core.model2.ErrorInfo;
import app.json.callback.RequestDispatcher;
import app.json.model.JsonRecord;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

/**
 * 信息流监听或者资源下载
 */
public class FeedAdLoader {

    private FeedAdPresenter renderer;
    /**
     * Set by loadAd; each notify method checks it for null before calling.
     */
    private FeedAd.FeedLoadListener loadListener;
    /**
     * Holds the ad from the latest successful response and stays null until one arrives; showAd
     * and createAdView pass it on as is.
     */
    private BaseAdInfo adInfo;
    private ProxyCacheManager mediaCache;
    /**
     * Registered with mediaCache only while a download is pending, and set back to null once the
     * ad completes or fails.
     */
    private MediaCacheCallback cacheCallback;

    /**
     * 广告图片或视频有没有下载好
     */
    private boolean imageCached = false;
    /**
     * Both flags must be true before tryComplete reports; a missing image or a non-video ad counts
     * as already cached.
     */
    private boolean videoCached = false;


    public FeedAdLoader() {
        mediaCache = CacheManager.getInstance();
        renderer = new FeedAdPresenter();
    }


    /**
     * The shared cache calls this for every URL it handles, so each event is matched against the
     * current ad's image and video URLs.
     */
    class MediaCacheCallback implements ProxyCacheManager.CacheCallback {


        @Override
        public void onDownloaded(String url) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 155));
            if(adInfo!=null){
                // The image URL is checked first, so if an ad used one URL for both, only
                // imageCached would be set.
                if(TextUtils.equals(url,adInfo.getAssetImageUrl())){
                    imageCached=true;
                    adInfo.setImgLocalPath(mediaCache.getProxyUrl(url,adInfo.isUseMsaDiskLruCache()));
                }else if(TextUtils.equals(url,adInfo.getVideoUrl())){
                    videoCached=true;
                    adInfo.setVideoLocalPath(mediaCache.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                }
            }
            // This runs even for URLs that belong to other ads, but it only reports once both
            // flags are true.
            tryComplete();
        }

        /**
         * 资源下载失败，广告加载失败
         */
        @Override
        public void onCacheReady(String url) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 74)+url);
            // Failures for unrelated URLs are ignored; for this ad's own asset the load fails with
            // 3000, and the callback is detached so later events cannot report again.
            if(adInfo!=null && (TextUtils.equals(url,adInfo.getAssetImageUrl())
                    || TextUtils.equals(url,adInfo.getVideoUrl()))){
                postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                mediaCache.removeCallback(this);
                cacheCallback=null;
            }
        }
    }


    /**
     * 加载广告
     */
    public void loadAd(String appId, FeedAd.FeedLoadListener listener) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 39));
        loadListener=listener;
        // Reset so readiness from an earlier load does not carry over to this request.
        imageCached=false;
        videoCached=false;

        // The record carries version 1, the app ID as label, "0" as value, and the callback for
        // the dispatcher in detail.
        JsonRecord jr = new JsonRecord();
        jr.version = 1;
        jr.label = appId;
        jr.value = String.valueOf(0);
        jr.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> ads) {
                // Only the first ad is used; an empty or null list, or a null first element, fails
                // with 2001.
                if (ads != null && ads.size() > 0) {
                    BaseAdInfo ai = ads.get(0);
                    if (ai != null) {
                        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 160));
                        onAdInfoReady(ai);
                    }else{
                        postLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                    }
                } else {
                    postLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onLoadFailed(ErrorInfo error) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 170)+error.getErrorCode());
                postLoadFailed(error);
            }
        };

        RequestDispatcher.getInstance().request(jr);
    }

    /**
     * 广告信息already，但是不代表可以展示，需要看下视频，图片有没有下载好
     */
    private void onAdInfoReady(BaseAdInfo ai) {
        this.adInfo = ai;
        // Request success is reported directly on the dispatcher's callback thread, before media
        // is ready, unlike the cached and failed events, which are posted to the main thread.
        notifyRequestSuccess();
        prepareMedia(ai);
    }

    /**
     *  下载媒体资源:图片或者视频，或者两者都有
     */
    private void prepareMedia(BaseAdInfo ai) {
        String imgUrl = ai.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // An empty proxy URL means the asset is not cached yet; otherwise the proxy becomes
            // the local path at once.
            String proxy = mediaCache.getProxyUrl(imgUrl, ai.isUseMsaDiskLruCache());
            if (TextUtils.isEmpty(proxy)) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130));
                downloadMedia(imgUrl, ai.isUseMsaDiskLruCache());
            } else {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                ai.setImgLocalPath(proxy);
                imageCached=true;
            }
        } else {
            imageCached=true;
        }

        if(ai.isVideoAd()){
            String video=ai.getVideoUrl();
            String proxy=mediaCache.getProxyUrl(video, ai.isUseMsaDiskLruCache());
            if(TextUtils.isEmpty(proxy)){
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 156));
                downloadMedia(video, ai.isUseMsaDiskLruCache());
            }else{
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 137));
                ai.setVideoLocalPath(proxy);
                videoCached=true;
            }
        }else{
            videoCached=true;
        }
        // Handles the case where every asset was already cached. For example, with the image
        // cached and the video not, imageCached is true, videoCached false, and completion comes
        // later from onDownloaded.
        tryComplete();
    }

    /**
     * 媒体资源是否下载好，如果下载好，通知从渲染
     */
    private void tryComplete(){
        if(imageCached && videoCached){
            postResourceCached();

            // cacheCallback is null here when no download was needed.
            mediaCache.removeCallback(cacheCallback);
            cacheCallback=null;
        }
    }

    /**
     * 下载资源
     */
    private void downloadMedia(String imgUrl, boolean isUseMsa) {
        // One callback serves both image and video downloads, so it is created and registered only
        // on the first call.
        if(cacheCallback==null) {
            cacheCallback = new MediaCacheCallback();
            mediaCache.addCallback(cacheCallback);
        }
        mediaCache.preload(imgUrl, isUseMsa);
    }

    /**
     * 展示广告
     *
     * @param adContainer 广告父容器
     * @param listener 事件listener
     */
    public void showAd(Activity activity, final ViewGroup adContainer, FeedAd.FeedInteractionListener listener) {
        renderer.showAd(activity, adContainer, adInfo, listener);
    }

    private void notifyRequestSuccess(){
        if(loadListener!=null){
            loadListener.onAdRequestSuccess();
        }
    }

    private void postResourceCached(){
        // Posted so the listener is always called on the main thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyResourceCached();
            }
        });
    }

    private void notifyResourceCached(){
        if(loadListener!=null){
            loadListener.onAdResourceCached();
        }
    }

    /**
     * Builds the view from the stored ad; null is returned only when there is no renderer.
     */
    public View createAdView(){
        if(renderer!=null){
            View view=renderer.createView(adInfo);
            return view;
        }
        return null;
    }

    private void postLoadFailed(final ErrorInfo ei){
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(ei);
            }
        });
    }

    private void notifyLoadFailed(ErrorInfo ei){
        if(loadListener!=null){
            loadListener.onAdLoadFailed(ei.getErrorCode(),ei.getErrorMessage());
        }
    }

    public void setMuted(boolean m){
        renderer.setVideoMuted(m);
    }

    /**
     * Frees the renderer's resources; the loader can still load again afterwards, since loadAd
     * does not depend on the renderer.
     */
    public void destroy(){
        if(renderer!=null){
            renderer.release();
        }
    }
}
