package ad.view.layout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.ex.zcdzz.mi.R;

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

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ads.sdk.mediation.adview.base.NativeAdView;
import app.core.SdkBridge;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The native ad views as NativeAdManager builds them: model -> view -> show in the program's container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeAdViewsTest {
    private final List<String> results = new ArrayList<>();
    private ViewGroup content;

    interface Factory {
        NativeAdView create(Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView model);
    }

    @Before
    public void setUp() {
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getSdk().updateActivity(activity);
        content = activity.findViewById(android.R.id.content);
        AdController.getInstance().resultListener = new AdController.ResultListener() {
            @Override
            public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                results.add(kind.name());
            }
        };
    }

    /** A request with the given settings and its ad model, holding a picture and texts. */
    private i1III11i.iII11I11.i1111II.adview.NativeAdView model(String... keyValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AdRequest request = new AdRequest(params);
        i1III11i.iII11I11.i1111II.adview.NativeAdView model =
                new i1III11i.iII11I11.i1111II.adview.NativeAdView(RuntimeEnvironment.getApplication(), request);
        model.title = "Title";
        model.setDescription("Description");
        model.setActionText("Open");
        model.setBitmap(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        return model;
    }

    private NativeAdView show(Factory factory, i1III11i.iII11I11.i1111II.adview.NativeAdView model) {
        NativeAdView view = factory.create(RuntimeEnvironment.getApplication(), model);
        view.show(AdManager2.getManager().createClickHandler(model.getAdInfo()));
        ShadowLooper.idleMainLooper();
        return view;
    }

    @Test
    public void eachViewTypeOpensWithItsLayoutInTheGameScreen() {
        // view type, the request settings it reads (the hidden key "" holds the position/size numbers), a view of its layout
        Object[][] cases = {
                {(Factory) BannerAdView::new, new String[]{}, R.id.n5k},
                {(Factory) ImageAdView::new, new String[]{}, R.id.zhq},
                {(Factory) TemplateAdView::new, new String[]{}, R.id.uj8},
                {(Factory) GifNativeAdView::new, new String[]{"", "120"}, R.id.uj8},
                {(Factory) PopupAdView::new, new String[]{"", "120", "label", "popup"}, R.id.media_container},
                {(Factory) SplashAdView::new, new String[]{}, R.id.u7g},
                {(Factory) sdk.ads.core.view.layout.NativeAdView::new, new String[]{}, R.id.emi},
                {(Factory) ads.sdk.render.view.layout.AdMainThread::new, new String[]{"open_type", "17"}, R.id.jbr},
        };
        for (Object[] c : cases) {
            results.clear();
            NativeAdView view = show((Factory) c[0], model((String[]) c[1]));
            String name = view.getClass().getSimpleName();
            assertSame(name, content, view.getParent());
            assertTrue(name, view.loaded);
            assertNotNull(name, view.findViewById((Integer) c[2]));
            assertTrue(name + " " + results, results.contains("SHOW"));
        }
    }

    @Test
    public void closeButtonRemovesTheViewAndTellsTheGame() {
        NativeAdView banner = show(BannerAdView::new, model());
        final boolean[] closed = {false};
        banner.setOnCloseListener(() -> closed[0] = true);
        banner.findViewById(R.id.qna).performClick();
        assertNull(banner.getParent());
        assertTrue(closed[0]);
        assertTrue(results.toString(), results.contains("FINISH"));

        // two ads side by side (open type 27): the game hands both requests as one JSON text
        DualCardView dual = new DualCardView(RuntimeEnvironment.getApplication(), "[{\"id\":\"901\"},{\"id\":\"902\"}]");
        dual.show(AdManager2.getManager().createClickHandler(null));
        assertSame(content, dual.getParent());
        assertEquals(2, dual.requests.size());
        dual.findViewById(R.id.qna).performClick();
        assertNull(dual.getParent());

        NativeAdView splash = show(SplashAdView::new, model());
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertNull("splash closes itself when its countdown runs out", splash.getParent());
    }

    @Test
    public void layoutCallbackGetsTheIdsOfTheBoundViews() {
        i1III11i.iII11I11.i1111II.adview.NativeAdView model = model();
        final AdViewHolder[] laidOut = new AdViewHolder[1];
        model.setLayoutCallback((holder, views, params) -> laidOut[0] = holder);
        show(ImageAdView::new, model);
        AdViewHolder holder = laidOut[0];
        assertEquals(R.id.wax, holder.iconId);
        assertEquals(R.id.zhq, holder.mediaViewId);
        assertEquals(R.id.tv_tittle, holder.titleId);
        assertEquals(R.id.tv_btn, holder.callToActionId);
        assertNotNull(holder.adView.findViewById(holder.iconId));
    }

    @Test
    public void frameStyleShowsTheAdsOwnViewAcrossTheAd() {
        i1III11i.iII11I11.i1111II.adview.NativeAdView model = model("open_type", "9");
        model.setAdView(new View(RuntimeEnvironment.getApplication()));
        NativeAdView view = show(sdk.ads.core.view.layout.NativeAdView::new, model);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.findViewById(R.id.uj8).getLayoutParams().width);
    }

    @Test
    public void aViewWithoutPictureReportsTheLoadErrorAndStaysClosed() {
        i1III11i.iII11I11.i1111II.adview.NativeAdView model = model();
        model.bitmap = null;
        NativeAdView view = show(ImageAdView::new, model);
        assertEquals(false, view.loaded);
        assertNull(view.getParent());
        assertTrue(results.toString(), results.contains("ERROR"));
    }
}
