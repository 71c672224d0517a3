/*
 * Attaches a loaded ad to a caller's view and reports its clicks and impressions. The constructor
 * builds an event tracker, an action dispatcher that shares it, and a main-looper handler. bind
 * stores the view and interaction listener and installs a click handler: it records a CLICK event,
 * hands the click to the dispatcher, then notifies the listener. bind also posts an
 * ExposureTracker whose show callback stamps the current activity name on the ad and records a
 * VIEW event. Events read adInfo when they fire, so the info set most recently by setAdInfo is the
 * one reported. release destroys the dispatcher and cancels a pending exposure check.
 */
package nativead.wrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import app.ad.util.Logger2;
import app.ad.util.SdkGlobals;
import ui.ad.ExposureTracker;

import app.ad.sdk.internal.core.action.AdActionDispatcher;
import app.ad.sdk.internal.core.analytics.AdEventTracker;
import app.ad.sdk.internal.core.lifecycle.ActivityTracker;

public class NativeAdViewHelper {

    public BaseAdInfo adInfo;
    public View view;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public ExposureTracker exposureTracker;

    public AdEventTracker<BaseAdInfo> eventTracker;
    public AdActionDispatcher<BaseAdInfo> adDispatcher;
    /**
     * Bound to the main looper, so exposure checks posted through it run on the UI thread.
     */
    public Handler handler;

    public NativeAdViewHelper() {
        Context context = SdkGlobals.getAppContext();

        String tag = HexDecryptUtils.decrypt(new byte[]{}, 26);
        eventTracker = new AdEventTracker<BaseAdInfo>(context, tag);

        adDispatcher = new AdActionDispatcher<BaseAdInfo>(context, eventTracker);

        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing until bind has set a view. On click, the event is recorded first, then the
     * dispatcher acts, then the listener is told.
     */
    public final void bindClickListener() {
        if (view == null) {
            return;
        }
        view.requestFocus();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(AdEvent.CLICK);
                adDispatcher.handleClick(adInfo);

                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Every click and impression passes through here and is tracked against the adInfo held at
     * call time, which is null if no load succeeded.
     */
    public final void reportEvent(AdEvent adEvent) {
        Object[] logs = {};
        Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 246), logs);

        eventTracker.trackEvent(adEvent, adInfo);
    }

    /**
     * The VIEW event is recorded before the listener's onAdShow.
     */
    public final void reportShow() {
        reportEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    /**
     * Each call replaces the view, the listener and the exposure tracker. The click handler is
     * installed before the exposure check is queued.
     */
    public void bind(View view, NativeAd.NativeAdInteractionListener listener) {
        this.view = view;
        this.interactionListener = listener;

        bindClickListener();

        exposureTracker = new ExposureTracker(handler, view, new ExposureTracker.Listener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // 记录广告展示时所在的 Activity
                    adInfo.setLaunchActivity(ActivityTracker.getInstance().getCurrentActivityName());
                }

                reportShow();
            }
        });

        // Clears any queued run of this tracker, then posts it once to the main handler.
        handler.removeCallbacks(exposureTracker);
        handler.post(exposureTracker);
    }

    /**
     * Can be called before bind; with no exposure tracker, only the dispatcher is destroyed.
     */
    public void release() {
        if (adDispatcher != null) {
            adDispatcher.destroy();
        }

        if (exposureTracker != null) {
            handler.removeCallbacks(exposureTracker);
        }
    }

}
