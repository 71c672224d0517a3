/*
 * Loads one splash ad for a slot, makes sure its image is cached on disk, then hands it to a
 * renderer. loadAd saves the container and listener, clears the container on the main thread, and
 * dispatches a request record that carries an AdLoadListener. On success, handleAdList picks the
 * first ad and loadImage resolves its image. If the image is already cached, the ad is delivered
 * at once. Otherwise a SplashImageCallback waits for the download. Every failure, local or from
 * the request, reaches the listener through notifyLoadFailed.
 */
package ad.splash.ui;

import android.text.TextUtils;
import android.view.ViewGroup;

import app.ads.AdLoadListener;
import app.cache.CacheManager;
import app.cache.ProxyCacheManager;
import app.json.callback.RequestDispatcher;
import app.json.model.JsonRecord;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.core.model2.ErrorInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import java.util.List;

public class SplashAdLoader {
    /**
     * Renderer that deliverAd passes each ready ad to; destroy releases it.
     */
    public SplashAdRenderer rewardView = new SplashAdRenderer();
    /**
     * Set by each loadAd call; it is both the view cleared before loading and the parent the ad is
     * shown in.
     */
    public ViewGroup container;
    /**
     * May be null; every call on it in this class is guarded except the pass-through to the
     * renderer.
     */
    public SplashAd.SplashAdListener listener;
    public ProxyCacheManager imageLoader = CacheManager.getInstance();
    public SplashImageCallback imageCallback;

    
    /**
     * Common failure exit: logs the error code and message, then forwards both to the listener
     * when one is set.
     */
    public final void notifyLoadFailed(ErrorInfo ret) {
        String msg = HexDecryptUtils.decrypt(new byte[] {}, 0x99) + ret.getErrorCode() + HexDecryptUtils.decrypt(new byte[] {}, 0xc4) + ret.getErrorMessage();
        Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 0xe6), msg);
        if (listener != null) {
            listener.onAdLoadFailed(ret.getErrorCode(), ret.getErrorMessage());
        }
    }

    
    /**
     * Entry point for errors found in this class, such as an empty ad list or a failed image, as
     * opposed to request failures.
     */
    public final void onAdError(ErrorInfo ret) {
        notifyLoadFailed(ret);
    }

    
    /**
     * A non-empty proxy path means the image is already available locally, so the ad is delivered
     * synchronously; otherwise delivery waits for the cache callback.
     */
    public final void loadImage(BaseAdInfo pkg) {
        String image = pkg.getAssetImageUrl();
        String imgPath = imageLoader.getProxyUrl(image, pkg.isUseMsaDiskLruCache());
        if (!TextUtils.isEmpty(imgPath)) {
            Object[] paramArrayOfObject = {};
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[] {}, 0x61), paramArrayOfObject);
            pkg.setImgLocalPath(imgPath);
            deliverAd(pkg);
        } else {
            /**
             * 开始缓存图片
             */
            Object[] paramArrayOfObject = {};
            Logger2.debugValues(HexDecryptUtils.decrypt(new byte[] {}, 0x81), paramArrayOfObject);
            // The callback is registered before preload starts, so it is already listening when
            // the manager reports this URL.
            SplashImageCallback callback = new SplashImageCallback(pkg);
            imageLoader.addCallback(callback);
            imageLoader.preload(image, pkg.isUseMsaDiskLruCache());
        }
    }

    /**
     * Ties one ad to cache events; the manager may report other URLs, so each event is matched
     * against this ad's image URL.
     */
    public class SplashImageCallback implements ProxyCacheManager.CacheCallback {

        public BaseAdInfo adInfo;
        public SplashImageCallback(BaseAdInfo adItem) {
            this.adInfo = adItem;
        }

        @Override
        public void onDownloaded(String url) {
            Object[] paramArrayOfObject = {};
            Logger2.debugValues(Base64DecryptUtils.decrypt(new byte[] {}, 0xf1), paramArrayOfObject);
            
            // Events with a null ad or another URL are ignored, and the callback stays registered.
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    // The proxy URL is asked for again, now that the download has finished, to get
                    // the local path the renderer will use.
                    adInfo.setImgLocalPath(imageLoader.getProxyUrl(url, adInfo.isUseMsaDiskLruCache()));
                    deliverAd(adInfo);

                    // Unregistering after the first match keeps a later event for the same URL
                    // from delivering the ad a second time.
                    imageLoader.removeCallback(this);
                    imageCallback = null;
                }
            }
        }

        @Override
        public void onCacheReady(String url) {
            // Despite its name, this event is handled as a failure: for a matching URL it reports
            // ERROR_3000 and unregisters.
            String msg = Base64DecryptUtils.decrypt(new byte[] {}, 0xf7) + url;
            Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 0x58), msg);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    onAdError(new ErrorInfo(MimoAdError.ERROR_3000));
                    imageLoader.removeCallback(this);
                    imageCallback = null;
                }
            }
        }
    }
    /**
     * Only index 0 is used; with three ads, the other two are ignored. A null or empty list, or a
     * null first item, reports ERROR_2001.
     */
    public final void handleAdList(List<BaseAdInfo> adItems) {
        if (adItems != null && adItems.size() > 0) {
            BaseAdInfo target = adItems.get(0);
            if (target != null) {
                loadImage(target);
            } else {
                onAdError(new ErrorInfo(MimoAdError.ERROR_2001));
            }
        } else {
            onAdError(new ErrorInfo(MimoAdError.ERROR_2001));
        }

    }

    
    /**
     * Releases only the renderer; the listener and any pending cache callback are left as they
     * are.
     */
    public void destroy() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 0xf2), Base64DecryptUtils.decrypt(new byte[] {}, 0xed));
        if (rewardView != null) {
            rewardView.destroy();
        }
    }

    
    public void loadAd(ViewGroup container, String slotId, SplashAd.SplashAdListener listener) {
        Object[] paramArrayOfObject = {};
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[] {}, 0xa0), paramArrayOfObject);
        this.container = container;
        /**
         * 先移除已添加的 view
         */
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, so if loadAd is called again first, the
                // newest container is the one cleared.
                SplashAdLoader.this.container.removeAllViews();
            }
        });

        this.listener = listener;

        // Request record: version 1, the slot id as label, "0" as value, and the load listener as
        // detail.
        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = slotId;
        record.value = String.valueOf(0);

        record.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> adItems) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 0x2c), HexDecryptUtils.decrypt(new byte[] {}, 0x8e));
                handleAdList(adItems);
            }

            @Override
            public void onLoadFailed(ErrorInfo ret) {
                String msg = HexDecryptUtils.decrypt(new byte[] {}, 0x94) + ret.getErrorCode();
                Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 0x70), msg);
                notifyLoadFailed(ret);
            }
        };

        RequestDispatcher.getInstance().dispatch(record);
    }

    /**
     * The listener hears onAdLoaded before the renderer shows the ad, and show is called even when
     * the listener is null.
     */
    public final void deliverAd(BaseAdInfo pkg) {
        if (listener != null) {
            listener.onAdLoaded();
        }


        rewardView.show(pkg, container, listener);
    }

}
