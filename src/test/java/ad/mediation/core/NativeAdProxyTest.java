package ad.mediation.core;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.view.layout.TemplateAdView;
import app.core.SdkBridge;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import i1III11i.iII11I11.i1111II.adview.BaseAdView;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A native ad through NativeAdProxy: the embedded view opens in the game screen, hands its views over for clicks, and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdProxyTest {
    private final List<String> results = new ArrayList<>();
    private ViewGroup content;

    @Before
    public void setUp() {
        // The SDK needs the application and a current activity before an ad can attach to that
        // activity's content view.
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getSdk().updateActivity(activity);
        content = activity.findViewById(android.R.id.content);
        // Clearing the singleton gives each test a fresh proxy and engine.
        NativeAdProxy.sInstance = null;
        // Records only the kind names, so checks can look for SHOW and FINISH.
        AdController.getInstance().resultListener = new AdController.ResultListener() {
            @Override
            public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                results.add(kind.name());
            }
        };
    }

    @Test
    public void embeddedAdOpensTakesClicksAndCloses() {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        NativeAdView model = new NativeAdView(RuntimeEnvironment.getApplication(), request);
        model.setBitmap(Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888));
        final int[] clicks = {0};
        // the ad network registers its clicks on the views the ad view hands over when it is laid out
        model.setLayoutCallback(new BaseAdView.LayoutCallback() {
            @Override
            public void onLayout(AdViewHolder holder, List<View> views, FrameLayout.LayoutParams params) {
                for (View v : views) {
                    v.setOnClickListener(x -> clicks[0]++);
                }
            }
        });
        NativeAdProxy proxy = NativeAdProxy.getInstance();
        proxy.putNativeData(request.getAdId(), model);

        assertTrue(proxy.openEmbeddedAd(model, AdManager2.getManager().createClickHandler(request)));
        // Runs the tasks posted to the main looper, so the view is attached before the checks.
        ShadowLooper.idleMainLooper();
        TemplateAdView view = (TemplateAdView) proxy.engine.getBaseNativeViewById(request.getAdId());
        assertSame(content, view.getParent());
        assertTrue(results.toString(), results.contains("SHOW"));

        // The click reaches the listener set in the layout callback. This shows the caption view
        // was among the views handed over.
        view.captionView.performClick();
        assertEquals(1, clicks[0]);

        // Closing detaches the view and drops both the view and the data kept for this id.
        proxy.closeNativeAdById(request.getAdId());
        assertNull(view.getParent());
        assertNull(proxy.engine.getBaseNativeViewById(request.getAdId()));
        assertNull(proxy.getNativeDataById(request.getAdId()));
        assertTrue(results.toString(), results.contains("FINISH"));
    }

    @Test
    public void aNativeAdWithoutDataIsNotShown() {
        AdRequest request = new AdRequest(new HashMap<String, String>());
        // With null data the dispatch returns false and adds nothing to the content view.
        assertFalse(NativeAdProxy.getInstance().engine.dispatchNativeAd(request, null));
        assertEquals(0, content.getChildCount());
    }
}
