/*
 * Runs one native ad request and reports its outcome to the caller's load listener. loadAd stores
 * the listener, packs the ad id and a render type of 1 into a JsonRecord, and dispatches it.
 * Results arrive on a callback that moves to the main thread before calling notifyLoadSuccess or
 * notifyLoadFailed. On success only the first ad is used: it goes to the shared NativeAdViewHelper
 * and is wrapped in a NativeAdDataWrapper for the listener. bindView and destroy work on that same
 * helper, so the helper holds ad info only after a successful load.
 */
package nativead.wrapper;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ads.AdLoadListener;
import app.core.model2.ErrorInfo;
import app.json.callback.RequestDispatcher;
import app.json.model.JsonRecord;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    /**
     * Null until the first loadAd; each later load replaces it.
     */
    public NativeAd.NativeAdLoadListener loadListener;
    /**
     * One helper per loader, shared by load results, view binding and destroy.
     */
    public NativeAdViewHelper viewHelper = new NativeAdViewHelper();

    /**
     * Releases the helper's dispatcher and cancels any pending exposure check; the load listener
     * is kept.
     */
    public void destroy() {
        if (viewHelper != null) {
            viewHelper.release();
        }
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener listener) {
        viewHelper.bind(view, listener);
    }

    /**
     * The failure is dropped when no listener has been set.
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
        }
    }

    /**
     * Success needs a non-empty list whose first entry is non-null, and later entries are ignored.
     * A null list, an empty list or a null first entry becomes an ERROR_2001 failure, so each call
     * gives the listener at most one callback.
     */
    public final void notifyLoadSuccess(List<BaseAdInfo> adInfoList) {
        boolean success = false;
        if (adInfoList != null && adInfoList.size() > 0) {
            BaseAdInfo adInfo = adInfoList.get(0);
            if (adInfo != null) {
                success = true;
                // The DSP weight is reported before the listener hears of the success.
                reportDspWeight(adInfo);

                // The helper must hold the info before bindView, so that clicks and impressions
                // are tracked against this ad.
                viewHelper.setAdInfo(adInfo);

                NativeAdDataWrapper adData = new NativeAdDataWrapper();
                adData.setAdInfo(adInfo);
                if (loadListener != null) {
                    loadListener.onAdLoadSuccess(adData);
                }
            }
        }

        if (!success) {
            ErrorInfo errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
            notifyLoadFailed(errorInfo);
        }
    }

    /**
     * If the info carries a DSP weight, it is passed by reflection to the load listener when the
     * listener's class name contains a marker string. The method is looked up by name with a
     * JSONArray parameter on a class loaded by name, then invoked on the listener. A missing
     * weight is only logged. Any exception, including one from a null listener, is caught and
     * logged, so the success path goes on.
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 122));
            return;
        }
        // 通过反射把 DSP 权重传给匹配的监听器
        try {
            if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 225))) {
                Class c = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 85));
                Method declaredMethod = c.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 195), JSONArray.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(loadListener, adInfo.getDspWeight());
            }
        } catch (Exception e) {
            Logger2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 200), e);
        }
    }

    public void loadAd(String adId, NativeAd.NativeAdLoadListener listener) {
        loadListener = listener;

        // The dispatcher gets everything through this record: the label carries the ad id, and the
        // value carries the render type as text, here "1".
        JsonRecord record = new JsonRecord();
        record.version = 1;
        record.label = adId;
        int renderType = 1;
        record.value = String.valueOf(renderType);

        // Both outcomes are posted to the main thread before reaching the notify methods, so the
        // listener and helper state are touched only there.
        record.detail = new AdLoadListener() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> list) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadSuccess(list);
                    }
                });
            }

            @Override
            public void onLoadFailed(final ErrorInfo error) {
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(error);
                    }
                });
            }
        };

        // Dispatching comes last, so the listener and callback are in place before any result can
        // arrive.
        RequestDispatcher dispatcher = RequestDispatcher.getInstance();
        dispatcher.dispatch(record);
    }

}
