package ad.reward.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.Placeholder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import app.config.remote.RemoteConfig;
import app.core.SdkBridge;
import app.sdk.core.lib.plugin.EventReporter;
import app.sdk.core.lib.plugin.SdkHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The ad jobs as TaskManager routes them to its per-format managers, with the game's results seen through AdController. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediationAdsTest {
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private ViewGroup content;
    private TaskManager tasks;

    @Before
    public void setUp() {
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getSdk().updateActivity(activity);
        content = activity.findViewById(android.R.id.content);
        TaskManager.instance = null;
        tasks = TaskManager.getInstance();
        AdController.getInstance().resultListener = new AdController.ResultListener() {
            @Override
            public void onAdResult(AdRequest request, AdRequest.AdKind kind, String code, String message) {
                results.add(kind.name());
            }
        };
    }

    private AdRequest request(String slot) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdRequest.KEY_SLOT, slot);
        AdRequest request = new AdRequest(params);
        request.setState(AdRequest.STATE_LOADING);
        AdManager2.getManager().putAd(request);
        return request;
    }

    private void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private void click(String tag) {
        content.findViewWithTag(tag).performClick();
        idle(0);
    }

    @Test
    public void sdkInitWithoutCallbackFailsQuietlyAndARetrySucceeds() {
        AdActionParams.instance = null;
        AdActionParams.getInstance().initSdk("", null);
        idle(0);
        final boolean[] done = {false};
        AdActionParams.getInstance().initSdk("app-id", () -> done[0] = true);
        idle(0);
        assertTrue(AdActionParams.getInstance().isInitialized());
        assertTrue(done[0]);
    }

    @Test
    public void bannerShowsAtTheBottomAndCloseRemovesIt() {
        AdRequest banner = request("banner-slot");
        tasks.preparer.scheduleLoad(banner, AdManager2.getManager().createClickHandler(banner));
        idle(0);

        View ad = content.findViewWithTag(Placeholder.TAG_AD);
        assertNotNull(ad);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals("[LOAD, SHOW]", results.toString());

        tasks.preparer.putAd(banner);
        assertNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[LOAD, SHOW, FINISH]", results.toString());
    }

    @Test
    public void bannerWithoutSlotReportsTheError() {
        AdRequest banner = request("");
        tasks.preparer.scheduleLoad(banner, AdManager2.getManager().createClickHandler(banner));
        idle(0);
        assertNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[ERROR]", results.toString());
    }

    @Test
    public void interstitialShowsClicksAndCloses() {
        AdRequest inter = request("inter-slot");
        tasks.reporter.loadAd(inter);
        idle(0);
        tasks.reporter.showAd(inter, AdManager2.getManager().createClickHandler(inter));
        idle(500);
        click(Placeholder.TAG_AD);
        click(Placeholder.TAG_CLOSE);

        assertNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[LOAD, SHOW, CLICK, FINISH]", results.toString());
    }

    @Test
    public void rewardVideoWatchedToTheEndRewards() {
        AdRequest video = request("video-slot");
        tasks.remover.loadAd(video);
        idle(0);
        tasks.remover.showAd(video, AdManager2.getManager().createClickHandler(video));
        idle(com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd.VIDEO_MILLIS);
        click(Placeholder.TAG_CLOSE);

        assertEquals("[LOAD, SHOW, REWARD, FINISH]", results.toString());
    }

    @Test
    public void rewardVideoClosedEarlyReportsAnError() {
        AdRequest video = request("video-slot");
        tasks.remover.loadAd(video);
        idle(0);
        tasks.remover.showAd(video, AdManager2.getManager().createClickHandler(video));
        idle(100);
        click(Placeholder.TAG_CLOSE);
        idle(com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd.VIDEO_MILLIS);

        assertEquals("[LOAD, SHOW, ERROR]", results.toString());
    }

    @Test
    public void splashWithoutSlotReportsOnlyTheError() {
        AdRequest splash = request("");
        tasks.updater.bindAd(splash, AdManager2.getManager().createClickHandler(splash));
        idle(0);
        assertEquals("[ERROR]", results.toString());
    }

    @Test
    public void nativeAndTemplateLoadsWithoutAnAdReportAFailedLoad() {
        AdManager2.getManager().addAd("[{\"name\":\"feed_pos\",\"type\":\"feed\"},{\"name\":\"tpl_pos\",\"type\":\"template\"}]");
        tasks.downloader.loadByType(AdManager2.getManager().getAdByName("feed_pos"));
        tasks.installer.prepare(AdManager2.getManager().getAdByName("tpl_pos"));

        assertEquals("[ERROR, ERROR]", results.toString());
        assertFalse(AdController.getInstance().isReady("feed_pos"));
    }

    @Test
    public void aRequestMadeByNameKeepsItsPlaceBesideTheGamesNumberedOnes() {
        AdRequest byName = AdManager2.getManager().getAdByName("menu_pos");
        StringBuilder json = new StringBuilder("[{\"id\":1,\"name\":\"game_pos\"}");
        for (int id = 2; id <= 100; id++) {
            json.append(",{\"id\":").append(id).append(",\"name\":\"game_pos\"}");
        }
        AdManager2.getManager().addAd(json.append("]").toString());

        assertSame(byName, AdManager2.getManager().getAdByName("menu_pos"));
    }

    @Test
    public void aShownAdIsReportedToTheTrackerService() {
        final List<HashMap<String, String>> reports = new ArrayList<>();
        SdkHolder.instance = new EventReporter() {
            @Override
            public void trackEvent(Context context, String key, HashMap<String, String> map) {
                reports.add(new HashMap<>(map));
            }
        };
        SdkBridge.getSdk().configData = new RemoteConfig();
        AdRequest video = request("video-slot");
        video.params.put(AdRequest.KEY_PLATFORM, "network-1");
        tasks.remover.loadAd(video);
        idle(0);
        tasks.remover.showAd(video, AdManager2.getManager().createClickHandler(video));
        SdkHolder.instance = null;

        assertEquals(1, reports.size());
        assertTrue(reports.get(0).containsValue("network-1"));
    }

    @Test
    public void splashIsDismissedOnTimeout() {
        final List<String> events = new ArrayList<>();
        SdkBridge.getSdk().addListener((event, code) -> events.add(event + " " + code));
        AdRequest splash = request("splash-slot");
        tasks.updater.bindAd(splash, AdManager2.getManager().createClickHandler(splash));
        idle(0);
        assertNotNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[SPLASH_SHOW SUCCESS]", events.toString());

        idle(com.xiaomi.ad.mediation.splashad.MMAdSplash.SHOW_MILLIS);
        assertNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[SHOW, IMPRESSION, FINISH]", results.toString());
    }

    @Test
    public void splashIsDismissedOnSkip() {
        AdRequest splash = request("splash-slot");
        tasks.updater.bindAd(splash, AdManager2.getManager().createClickHandler(splash));
        idle(0);
        click(Placeholder.TAG_CLOSE);

        assertNull(content.findViewWithTag(Placeholder.TAG_AD));
        assertEquals("[SHOW, IMPRESSION, FINISH]", results.toString());
    }
}
