package com.obdelor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.lifecycle.Lifecycle;

import com.config.NativeConfig;
import com.game.market.GameNativeSide;
import com.k.l.SocialAgent;
import com.m.tnj.AgentManagerTest;
import com.ex.zcdzz.mi.R;
import com.tracker.bridge.AnalyticsBridge;
import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ad.mediation.core.AdController;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import app.core.SdkBridge;
import app.core.carrier.ConfigBundle;
import app.core.carrier.OrderPayManager;
import app.core.carrier.PaySdkManager;
import app.sdk.facade.SdkFacade;
import app.service.IdCardActivity;
import app.service.IdCardValidator;

/** The game's calls on its screen reach the program, and the answers come back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = GameNativeSide.class)
public class ObdeLorActivityTest {
    private ActivityController<ObdeLorActivity> controller;
    private ObdeLorActivity activity;

    @Before
    public void setUp() {
        // The SDK must see the application before the game screen is built.
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        // UnityPlayer.sent is static; clearing it lets tests count only their own messages.
        UnityPlayer.sent.clear();
        controller = Robolectric.buildActivity(ObdeLorActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Tears the activity down fully so the next setUp's activity becomes the current one.
        controller.pause().stop().destroy();
    }

    private static String lastMessage() {
        // Answers to the game are posted, so the looper is idled before the last one is read.
        shadowOf(Looper.getMainLooper()).idle();
        return UnityPlayer.sent.get(UnityPlayer.sent.size() - 1).message;
    }

    @Test
    public void gameScreenOpensOnTheUnityPlayerAndItsLifecycleReachesTheSdk() {
        assertSame(activity, UnityPlayer.currentActivity);
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertSame(activity, SdkFacade.getInstance().activity);
        assertSame(activity, SdkBridge.getSdk().getCurrentActivity());

        PaySdkManager pay = PaySdkManager.getSharedInstance();
        // Clearing the exit callbacks leaves the back press to the exit dialog, whose left button
        // finishes the activity.
        pay.setOpenExitGameCallback(null);
        pay.setExitCallback(null);
        pay.exitGameRunnable = null;
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keysAreIgnoredWhilePausedAndComeBackSoonAfterResume() {
        controller.pause();
        // While paused the key is not handled, so onKeyDown returns false.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.resume();
        // Keys are not re-enabled at once after resume; the 600 ms idle covers the delay before
        // they come back.
        assertFalse(SdkFacade.getInstance().getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(SdkFacade.getInstance().getKeyEnable());
    }

    @Test
    public void payGoesToThePayManagerAndTheChannelsResultReachesTheGame() {
        // The pay manager must be initialised before orderPay reaches the native side.
        OrderPayManager.getInstance().init(RuntimeEnvironment.getApplication());
        activity.orderPay(3, 600);
        List<Object[]> pays = GameNativeSide.callsOf("qDLrlBTxPzyMRJO");
        // Entry 0 is the method name; entries 1 and 2 are the first two int arguments, 3 and 600.
        Object[] pay = pays.get(pays.size() - 1);
        assertEquals(3, pay[1]);
        assertEquals(600, pay[2]);

        ConfigBundle record = new ConfigBundle();
        record.setOrderNo("T-42");
        record.setState(1);
        // A record with state 1 produces a game message ending with its order number.
        PaySdkManager.getSharedInstance().dispatchOrder(record);

        assertTrue(lastMessage().endsWith("T-42"));
    }

    @Test
    public void loginResultReachesTheGame() throws Exception {
        // Adds an agent without resetting AgentManager, so the login id must be PLATFORM_ID.
        SocialAgent agent = AgentManagerTest.loadOneMore();
        agent.signIn("token-1", new HashMap<String, String>());
        activity.login(SocialAgent.PLATFORM_ID);
        // Called only to idle the looper; exactly one message must reach the game.
        lastMessage();
        assertEquals(1, UnityPlayer.sent.size());
    }

    @Test
    public void analyticsEventReachesTheTrackers() {
        AnalyticsBridge.getInstance().init(RuntimeEnvironment.getApplication());
        // MobclickAgent.calls accumulates across tests, so only growth past this count is checked.
        int before = MobclickAgent.calls.size();
        activity.TJCustomEvent("level_up", "7");
        assertTrue(MobclickAgent.calls.size() > before);
    }

    @Test
    public void configValueOfTheNativeSideReachesTheGame() {
        SdkBridge.getSdk().init();
        // The stored value is JSON; getConfigValue returns one field as a string, 3 giving "3".
        NativeConfig.values.put("", "{\"speed\":3}");
        assertEquals("3", activity.getConfigValue("speed"));
    }

    @Test
    public void permissionRequestReachesAndItsAnswerComesBack() {
        activity.requestPermissions(Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Even with empty permission and result arrays the game gets exactly one answer.
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals(1, UnityPlayer.sent.size());
    }

    @Test
    public void certificationChecksTheIdNumberAndAnswersTheGame() {
        activity.certification("name", "11010519491231002X");
        lastMessage();
        // After a valid 18-character number the auth state is 1 and one message has gone out.
        assertEquals(1, activity.authState());
        assertEquals(1, UnityPlayer.sent.size());
    }

    @Test
    public void idFormOpenedByTheGameHandsTheValidatorsAnswerToTheGame() {
        // Every hidden string is "" in this build: the validator answers "" and the game's message is that answer
        for (String number : new String[]{"11010519491231002X", "123"}) {
            assertEquals(IdCardValidator.validateIdCard(number), typeIntoIdForm(number));
        }
        assertEquals(2, UnityPlayer.sent.size());
    }

    private String typeIntoIdForm(String number) {
        activity.openAuth();
        Intent started = shadowOf(activity).getNextStartedActivity();
        IdCardActivity form = Robolectric.buildActivity(IdCardActivity.class, started).setup().get();
        ((EditText) form.findViewById(R.id.id_card_number)).setText(number);
        // With no name filled in the confirm click keeps the form open.
        form.findViewById(R.id.id_card_confirm).performClick();
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.id_card_name)).setText("name");
        form.findViewById(R.id.id_card_confirm).performClick();
        String message = lastMessage();
        assertTrue(form.isFinishing());
        return message;
    }

    @Test
    public void notificationCarriesTheAppIconAndTheVersionComesFromTheManifest() {
        activity.notifyNotification(7, "back", 0, 0, new HashMap<String, String>());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(R.drawable.ic_launcher, shadowOf(manager).getNotification(7).getSmallIcon().getResId());
        assertEquals("1.0", activity.getVerName());
    }

    @Test
    public void adOpenedByTheGameIsAnsweredWhenClosed() {
        // The JSON list names the ad position; openAd must use the same name.
        AdManager2.getManager().addAd("[{\"name\":\"pos-1\",\"type\":\"video\"}]");
        activity.openAd("pos-1");
        AdRequest request = null;
        for (int i = 0; i < AdManager2.getManager().ads.size(); i++) {
            if ("pos-1".equals(AdManager2.getManager().ads.valueAt(i).getAdName())) {
                request = AdManager2.getManager().ads.valueAt(i);
            }
        }
        // openAd sets the adapter; onAdResult then answers the game with a message naming the
        // position.
        assertTrue(AdController.getInstance().adapter != null);
        AdController.getInstance().onAdResult(request, AdRequest.AdKind.FINISH, "", "");
        assertTrue(lastMessage().contains("pos-1"));
    }

    // The operations server isn't in the tree: the game's request is answered as a failure with empty data
    @Test
    public void operationsRequestIsAnsweredAsAFailure() {
        activity.getHbGroupMsg(1, "group-1");
        // The request is answered with GameServer.FAILED, which the game sees as "-1".
        assertEquals("-1", lastMessage());
    }

    @Test
    public void gameSystemLoginReachesTheServerAndItsAnswerTheGame() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, read back for the URL below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("X-Game") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] answer = "{\"uid\":7}".getBytes();
            // The length sent must equal the body's byte count or the client waits for more.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("X-Game", "g1");
            activity.gameSystemLogin("acc", "pw", "nick", 1, 2000, 3, 0, headers,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/login", "POST", "{\"account\":\"acc\"}");
            // The request is made off the main thread, so the test waits up to 10 s for it.
            assertEquals("POST g1 {\"account\":\"acc\"}", received.poll(10, TimeUnit.SECONDS));
            // The answer is posted from another thread; poll up to 100 times 50 ms, about 5 s.
            for (int i = 0; i < 100 && UnityPlayer.sent.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The game's message is "1001##" followed by the server's body.
            assertEquals("1001##{\"uid\":7}", lastMessage());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
