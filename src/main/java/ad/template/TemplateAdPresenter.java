/*
 * Presents a template ad inside a host container. show() records the ad, the listener and a start
 * time, then on the main thread clears the container, builds a web template layout, loads the ad's
 * H5 template into it and attaches it. The layout reports user actions through the listener from
 * createActionListener, which sends close, click, privacy and permission actions to view removal,
 * the click controller, event reporting or a web page activity. The public fields are shared
 * between the show path and these later callbacks, so show() must run before any callback reads
 * adInfo or container.
 */
package ad.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.template.web.WebTemplateLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.impl.internal.module.click.AdClickController;
import app.ad.sdk.lib.core.event.AdEventReporter;
import app.ad.sdk.lib.core.report.ActivityTracker;
import app.ad.sdk.lib.core.report.ReportHelper;
import app.ad.sdk.lib.core.util.ActivityUtils;
import app.ad.util.Logger2;
import app.ad.util.SdkGlobals;
import app.ad.util.MainThreadRunner;
import app.core.analytics.AnalyticsTracker;

/**
 * Drives the user-facing side of a template ad: rendering the web template
 * view, wiring close/click/privacy/permission callbacks, opening the privacy-policy
 * and permission-list links, and dispatching view/click/close events to
 * the event reporter and the public {@link TemplateAd.TemplateAdInteractionListener}.
 */
public class TemplateAdPresenter {

    /**
     * Host view group given to show(). It is emptied by show() and release(), and openWebView uses
     * it to find the hosting activity.
     */
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public WebTemplateLayout templateView;
    /**
     * Wall-clock milliseconds taken in show(). The analytics calls in onShow and onRenderError
     * both pass it, and it stays zero until show() runs.
     */
    public long startTime=0;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public AdEventReporter<BaseAdInfo> adTracker;

    /**
     * Decides whether a click area is clickable and handles the click. It is built over adTracker,
     * so it works with the same reporter that trackAdEvent uses.
     */
    public AdClickController<BaseAdInfo> templateRenderer;

    /**
     * Both collaborators are built from the application context, so the presenter can exist before
     * any container or activity is known.
     */
    public TemplateAdPresenter() {
        Context context = SdkGlobals.getAppContext();
        adTracker = new AdEventReporter<>(context,Base64DecryptUtils.decrypt(new byte[]{},104));
        templateRenderer = new AdClickController<>(context,adTracker);
    }

    /**
     * Releases the renderer and removes all views from the container.
     */
    public void release(){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},72),HexDecryptUtils.decrypt(new byte[]{},138));
        if (templateRenderer != null) {
            templateRenderer.destroy();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }

    /**
     * Shows the ad in the given container, replacing any previous view.
     * Stores the ad info and the public listener, then renders the
     * WebTemplateLayout on the main thread using the ad's h5Template.
     */
    public void show(BaseAdInfo adInfo,ViewGroup container,
                     TemplateAd.TemplateAdInteractionListener adListener){
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 139), (HexDecryptUtils.decrypt(new byte[]{}, 195)));
        // Taken on the calling thread before the hop to the main thread, so the recorded time
        // includes any wait for the UI thread.
        startTime =System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        // Guarded because a null adInfo is not rejected here; it reaches the runnable and is
        // turned into an ERROR_3008 render error there.
        if (adInfo != null) adInfo.setLaunchActivity(ActivityTracker.getInstance().getLaunchActivity());
        this.adListener = adListener;
        // All view work is posted to the main thread because Android views may only be changed
        // from the UI thread.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The old content is removed before the checks below, so on a render error the
                    // container is left empty.
                    TemplateAdPresenter.this.container.removeAllViews();
                    templateView = new WebTemplateLayout(SdkGlobals.getAppContext());
                    if (adInfo == null) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{},143), HexDecryptUtils.decrypt(new byte[]{}, 146));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // A null or empty template is treated the same as missing ad info and fails
                    // with ERROR_3008.
                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger2.error(HexDecryptUtils.decrypt(new byte[]{17, 116, 25, 105, 5, 100, 16, 117, 32, 105, 42, 69, 43, 95, 45, 66, 46, 66, 39, 85},69), Base64DecryptUtils.decrypt(new byte[]{},40));
                        onRenderError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The action listener is attached before the HTML loads. The view is added and
                    // onShow fires only after loadHtml returns.
                    templateView.setTemplateUIControllerAdListener(createActionListener());
                    templateView.loadHtml(adInfo.getH5Template());
                    TemplateAdPresenter.this.container.addView(templateView);
                    TemplateAdPresenter.this.onShow();
                }catch (Exception e){
                    // Any exception in rendering goes straight to the listener as ERROR_3001. It
                    // skips onRenderError, so no analytics failure event is sent on this path.
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},130),HexDecryptUtils.decrypt(new byte[]{},173),e);
                    if (TemplateAdPresenter.this.adListener != null) {
                        TemplateAdPresenter.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });
    }

    /**
     * Builds the web UI controller listener: close removes the view and
     * notifies the listener, click is passed to the click controller and
     * reported, the privacy and permission-list buttons open their respective pages.
     */
    public final TemplateAdActionListener createActionListener() {
        return new TemplateAdActionListener(){

            @Override
            public void onClose() {
                // View removal and the CLOSE report are posted to the main thread, but
                // onAdDismissed below is called at once on the caller's thread. The listener may
                // therefore hear of the dismissal before the view is gone.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(templateView);
                        templateView = null;
                        trackAdEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String areaType) {
                final ClickAreaType clickAreaType = ClickAreaType.typeOf(areaType);
                // Clicks in areas the controller rejects are dropped with no report and no
                // callback.
                if (!templateRenderer.isClickable(adInfo, clickAreaType)) return;
                templateRenderer.handleClick(adInfo, clickAreaType);

                // Order for an accepted click: the controller handles it first, then CLICK is
                // reported, then the listener is told.
                trackAdEvent(AdEvent.CLICK);

                if (adListener != null) {
                    adListener.onAdClick();
                }
            }

            @Override
            public void onPrivacy() {
                // If the link is empty, openWebView returns without opening anything.
                openWebView(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openWebView(adInfo.getAppPermission());
            }
        };
    }

    /**
     * Reports an ad event: clicks also carry the current view event info,
     * all other events are sent without it.
     */
    public final void trackAdEvent(AdEvent event) {
        if (adTracker == null) return;

        // Only CLICK events carry the layout's view event info. VIEW and CLOSE use the plain form.
        if (event == AdEvent.CLICK) {
            adTracker.trackEventWithViewInfo(event, adInfo, templateView.getViewEventInfo());
        } else {
            adTracker.trackEvent(event, adInfo);
        }
    }

    /**
     * Called only from the success path of show(). It reports VIEW through the reporter, sends an
     * analytics event with startTime, then calls onAdShow.
     */
    public final void onShow() {
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{},82),HexDecryptUtils.decrypt(new byte[]{},91));
        trackAdEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                HexDecryptUtils.decrypt(new byte[]{},25), HexDecryptUtils.decrypt(new byte[]{},144), startTime,"");
        if (adListener != null){
            adListener.onAdShow();
        }
    }

    /**
     * Opens a web link in the SDK's {@link WebViewActivity}. Does nothing if
     * the link is empty, there is no container or its activity is unavailable.
     */
    public final void openWebView(String link) {
        try {
            if (TextUtils.isEmpty(link)) return;
            // Reads the field once into a local, so the null check and the later activity lookup
            // see the same reference.
            ViewGroup container = this.container;
            if (container == null) return;

            Activity activity = ActivityUtils.getActivity(container);
            // A missing, finishing or destroyed host activity ends the call silently, and nothing
            // is recorded in ReportHelper.
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }

            // The ad info is stored under its id before launch, and the intent carries the same id
            // as an extra.
            ReportHelper.putAdInfo(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets the activity start even when the context used does not
            // belong to an existing task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},57), adInfo.getId());
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},151), link);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},67), Base64DecryptUtils.decrypt(new byte[]{},242));
            activity.startActivity(intent);
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{},39), HexDecryptUtils.decrypt(new byte[]{},224));
        } catch (Exception e) {
            // Every failure while building or starting the intent is logged and swallowed, so a
            // privacy or permission tap never throws to the web layer.
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{},169), HexDecryptUtils.decrypt(new byte[]{},116), e);
        }
    }

    /**
     * Builds a log line from the error code and message, logs it, sends an analytics failure event
     * with startTime, then passes the same code and message to onAdRenderFailed. For example, an
     * empty template in show() reaches the listener as ERROR_3008's code and message.
     */
    public final void onRenderError(MimoAdError t) {
        String traceLog = HexDecryptUtils.decrypt(new byte[]{}, 142) + t.ERROR_CODE +
                HexDecryptUtils.decrypt(new byte[]{}, 220) + t.ERROR_MSG;
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 41), traceLog);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
                Base64DecryptUtils.decrypt(new byte[]{},120), HexDecryptUtils.decrypt(new byte[]{},93), startTime, HexDecryptUtils.decrypt(new byte[]{}, 70));
        if (adListener != null){
            adListener.onAdRenderFailed(t.ERROR_CODE, t.ERROR_MSG);
        }
    }

    /**
     * Implemented by createActionListener. onClick receives the raw area string, which is
     * converted with ClickAreaType.typeOf before the clickability check.
     */
    public interface TemplateAdActionListener {

        void onClose();

        void onClick(String areaType);

        void onPrivacy();

        void onPermission();
    }

}
