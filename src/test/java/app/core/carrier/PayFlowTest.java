package app.core.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.branefen.MiGameSdk;
import com.ex.zcdzz.mi.R;
import com.game.market.GameNativeSide;
import com.game.market.MarketBridge;
import com.order.pay.OrderPayChannel;
import com.sun.net.httpserver.HttpServer;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.wm.rc.AdProvider;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import analytics.core.AnalyticsSdk;
import app.base.instance.InstanceRegistry;
import app.config.remote.SplashConfig;
import app.core.SdkBridge;
import app.core.config.ConfigManager;
import app.sdk.core.lib.plugin.SdkHolder;
import app.util.MmkvStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameNativeSide.class)
public class PayFlowTest {
    private Activity activity;
    private final List<ConfigBundle> results = new ArrayList<>();
    private final List<Integer> openChannels = new ArrayList<>();
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        GameNativeSide.calls.clear();
        MobclickAgent.calls.clear();
        MmkvStore.clear();
        InstanceRegistry.InstanceStore.instances.remove(PaySdkManager.class);
        InstanceRegistry.InstanceStore.instances.remove(OrderPayManager.class);
        InstanceRegistry.InstanceStore.instances.remove(ReportManager.class);
        // The analytics plugin that reports payments (its config list is a hidden-tag XML here)
        Field f = AnalyticsSdk.class.getDeclaredField("pluginClassNames");
        f.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<String> analyticsPlugins = (List<String>) f.get(null);
        if (!analyticsPlugins.contains("com.app.stats.GameStatsTracker")) {
            analyticsPlugins.add("com.app.stats.GameStatsTracker");
        }
        InstanceRegistry.InstanceStore.instances.remove(AnalyticsSdk.class);
        AnalyticsSdk.getInstance().applicationAttachBaseContext(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication());
        AnalyticsSdk.getInstance().init();
        // The pay channel list (its XML tags are hidden strings here, so the names go in as the parser would)
        PaySdkManager.pluginClassNames.clear();
        PaySdkManager.pluginClassNames.add(OrderPayChannel.class.getName());
        PaySdkManager.pluginClassNames.add(MiGameSdk.class.getName());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridge.getSdk().updateActivity(activity);
        // The pay module that the start registered gets the activity, as the start hands it every activity once enabled
        SdkHolder.intentListener.onCreate(activity);
        // The game's facade listens for pay results, then the game sets up its bridge
        OrderPayManager.getInstance().setPayResultCallback(new PaySdkManager.ChannelCallback() {
            @Override
            public void onChannel(AdProvider provider) {
                openChannels.add(provider.getAdType());
            }

            @Override
            public void onOrder(ConfigBundle bundle) {
                results.add(bundle);
            }
        });
        MarketBridge.initCallbacks();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        SplashConfig.getInstance().enableVideo = false;
        az.settings.remove("");
        PaySdkManager.pluginClassNames.clear();
        MiCommplatform.signInForTest(null);
        ConfigManager.getInstance().bind(null);
        // the pay stores keep their files between tests; their hidden keys all read as ""
        PaySdkManager.getSharedInstance().requestTracker.prefs.edit().clear().commit();
        ReportManager.getInstance().prefs.edit().clear().commit();
    }

    // An order as the game's native side hands it over: price in cents, channel type, product code, order id
    private static ConfigBundle order(int amount, int channel, String product, String orderId) {
        ConfigBundle order = new ConfigBundle();
        order.setOffset(amount);
        order.setChannelId(channel);
        order.setBaseUrl(product);
        order.setOrderId(orderId);
        return order;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
    }

    private void pay(ConfigBundle order) {
        PaySdkManager.getSharedInstance().handlePayOrder(order);
        idle();
    }

    // Job 1: both channels open at start, the game hears of them, and an asked-for channel reports ready
    @Test
    public void channelsOpenAtStartAndReportReady() {
        assertTrue(PaySdkManager.getSharedInstance().findChannel(13).isClosed());
        assertTrue(PaySdkManager.getSharedInstance().findChannel(106).isClosed());
        assertTrue(openChannels.contains(13) && openChannels.contains(106));

        MarketBridge.postSetCode(13);
        idle();
        Object[] ready = GameNativeSide.callsOf("dvkVSbfp").get(0);
        assertEquals(13, ready[1]);
    }

    // Job 2: the game's order goes to its native side and comes back to the game-center channel;
    // unpaid, the failure reaches the game; a test's own call lets one payment through, which reaches the game and analytics
    @Test
    public void orderReachesChannelFailsUnpaidThenPaysOnce() {
        OrderPayManager.getInstance().orderPay(3, 600, "gem");
        Object[] start = GameNativeSide.callsOf("qDLrlBTxPzyMRJO").get(0);
        assertEquals(3, start[1]);
        assertEquals(600, start[2]);

        pay(order(600, 106, "gem", "T1"));
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getResultCode());
        assertEquals(1, GameNativeSide.callsOf("xfHIfhxdRsEcWrd").size());
        assertFalse(paidInAnalytics());

        MiCommplatform.signInForTest(new MiAccountInfo("u1", "nick", "s1"));
        MiCommplatform.payOnceForTest();
        pay(order(600, 106, "gem", "T2"));
        assertEquals(2, results.size());
        assertEquals(0, results.get(1).getResultCode());
        assertEquals("T2", MiCommplatform.getInstance().lastReportedOrder.cpOrderId);
        assertTrue(paidInAnalytics());

        pay(order(600, 106, "gem", "T3"));
        assertEquals(1, results.get(2).getResultCode());
    }

    private static boolean paidInAnalytics() {
        for (Object[] call : MobclickAgent.calls) {
            if ("pay".equals(call[0]) && Double.valueOf(6.0).equals(call[1])) {
                return true;
            }
        }
        return false;
    }

    // Job 3: a paid order is unshipped until the game takes it; the server's answer on another order drops it
    @Test
    public void unshippedOrdersAreListedConsumedAndCheckedWithTheServer() throws Exception {
        MiCommplatform.signInForTest(new MiAccountInfo("u1", "nick", "s1"));
        MiCommplatform.payOnceForTest();
        pay(order(600, 106, "gem", "T4"));
        MiCommplatform.payOnceForTest();
        pay(order(300, 106, "gem", "T5"));
        assertEquals(2, unshippedCount());

        assertTrue(OrderPayManager.getInstance().consumeOrderLocked("T4").length() > 0);
        assertEquals("", OrderPayManager.getInstance().consumeOrderLocked("T4"));
        assertEquals(1, unshippedCount());

        final List<String> asked = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "{\"state\":\"unpaid\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        az.settings.put("", "http://127.0.0.1:" + server.getAddress().getPort() + "/order?q=");
        OrderPayManager.getInstance().checkOrderId("T5");
        for (int i = 0; i < 50 && unshippedCount() > 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, asked.size());
        assertEquals(0, unshippedCount());
    }

    private static int unshippedCount() throws Exception {
        JSONObject list = new JSONObject(OrderPayManager.getInstance().getUnshippedOrderList());
        // the list's keys are hidden strings (""): the last value put is the order array
        return list.optJSONArray("") == null ? 0 : list.optJSONArray("").length();
    }

    // Job 5: over the month's limit for the player's age level, the warning shows and the payment stops
    @Test
    public void spendOverLimitShowsWarningAndStopsPayment() {
        SplashConfig.getInstance().enableVideo = true;
        // the player's age level (its stored keys are hidden strings here, so the tracker's own field is set)
        PaySdkManager.getSharedInstance().requestTracker.level = 12;

        pay(order(6000, 106, "gem", "T6"));

        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("200.0", ((TextView) warning.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, results.size());
        assertNull(((MiGameSdk) PaySdkManager.getSharedInstance().findChannel(106)).heartbeatTask);

        // under the limit the order goes on to the channel (which logs in first)
        pay(order(4000, 106, "gem", "T7"));
        assertSame(warning, ShadowDialog.getLatestDialog());
        assertEquals(2, results.size());
        assertTrue(((MiGameSdk) PaySdkManager.getSharedInstance().findChannel(106)).heartbeatTask != null);
    }

    // Job 4: the pay-failed dialog offers only other open channels (10, 11); with none open here it offers
    // nothing and starts no payment (its layout names are hidden strings, so no layout is found)
    @Test
    public void payFailedDialogOffersNothingWithoutOtherChannels() {
        OrderPayManager.getInstance().showPayFailDialog(activity, order(600, 106, "gem", "T8"));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(GameNativeSide.callsOf("qDLrlBTxPzyMRJO").isEmpty());
    }

    // Job 6: game-menu actions run what they store: exit (signed out: the exit dialog, then the app ends),
    // certification (the game's handler), appraise (the market page)
    @Test
    public void menuActionsRunWhatTheyStore() {
        assertFalse(OrderPayManager.getInstance().isCertificationed());
        OrderPayManager.getInstance().openCertification(null);
        idle();
        assertEquals(1, GameNativeSide.callsOf("twtdyAmSsvQFXUfppVO").size());

        assertTrue(OrderPayManager.getInstance().openAppraise());
        assertTrue(shadowOf(activity).getNextStartedActivity().getData().toString().startsWith("market://"));

        assertTrue(MarketBridge.canExit());
        MarketBridge.openExitPage();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.tv_left_btn).performClick();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    // Job 7: on the launcher screen the game-center login answers "not signed in" and the code keeps retrying;
    // signed in, exit ends the game
    @Test
    public void loginRetriesWhileSignedOutAndExitEndsGameWhenSignedIn() {
        MiGameSdk sdk = (MiGameSdk) PaySdkManager.getSharedInstance().findChannel(106);
        // this activity is the package's launcher (the launcher query's action and category are hidden strings here)
        Intent launcher = new Intent("", null).addCategory("").setPackage(activity.getPackageName());
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = activity.getPackageName();
        info.activityInfo.name = activity.getClass().getName();
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, info);
        int before = MiCommplatform.getInstance().loginRequests;

        sdk.checkActivityEntry(activity);
        idle();
        assertTrue(MiCommplatform.getInstance().loginRequests - before >= 3);
        assertFalse(sdk.loggedIn);

        MiCommplatform.signInForTest(new MiAccountInfo("u2", "nick", "s2"));
        sdk.login(activity, null);
        idle();
        assertTrue(sdk.loggedIn);
        sdk.exitCallback.run();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // the exit stopped the heartbeat; a later login starts one again, and the login retries above left one
        sdk.login(activity, null);
        sdk.login(activity, null);
        assertEquals(1, ((java.util.concurrent.ScheduledThreadPoolExecutor) sdk.timerScheduler).getQueue().stream()
                .filter(task -> !((java.util.concurrent.Future<?>) task).isCancelled()).count());
    }
}
