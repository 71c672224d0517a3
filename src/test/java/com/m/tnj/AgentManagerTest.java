package com.m.tnj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.k.l.SocialAgent;
import com.telvirix.GameHost;
import com.telvirix.SdkBridge;

import app.core.AppConfig;
import app.core.SdkBootstrap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgentManagerTest {
    private SocialAgent agent;

    // The agent class list comes from config XML whose tag name is a hidden string (""), so no
    // entry can name the stand-in; the test hands its class name to AgentManager's own loader.
    static SocialAgent loadStandInAgent() throws Exception {
        // Clears the AgentManager singleton through reflection so the next getInstance builds a
        // fresh one. Renaming the field breaks this only at run time.
        Field instance = AgentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Each test reads GameHost.calls from the end, so the log starts empty here.
        GameHost.calls.clear();
        return loadOneMore();
    }

    public static SocialAgent loadOneMore() throws Exception {
        // loadAgentClass is private and reached by name; a rename fails at run time, not at
        // compile time.
        Method load = AgentManager.class.getDeclaredMethod("loadAgentClass", String.class);
        load.setAccessible(true);
        load.invoke(AgentManager.getInstance(), SocialAgent.class.getName());
        // Loading posts work to the main looper; idle it before reading the agent list.
        shadowOf(Looper.getMainLooper()).idle();
        Field agents = AgentManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        List<?> list = (List<?>) agents.get(AgentManager.getInstance());
        // The newest agent is last. loadOneMore adds to the existing list without resetting it.
        return (SocialAgent) list.get(list.size() - 1);
    }

    private static GameHost.Call lastCall() {
        // Calls to the game arrive through the main looper, so idle before reading the last one.
        shadowOf(Looper.getMainLooper()).idle();
        return GameHost.calls.get(GameHost.calls.size() - 1);
    }

    private static HashMap<String, String> user(String uid) {
        HashMap<String, String> info = new HashMap<String, String>();
        info.put("uid", uid);
        return info;
    }

    @Before
    public void setUp() throws Exception {
        agent = loadStandInAgent();
    }

    @Test
    public void loginFailsUntilSignedInThenResultAndUserInfoReachGame() {
        // Before signIn the login answers with NOT_SIGNED_IN, sent as a string code.
        SdkBridge.login2(1);
        GameHost.Call call = lastCall();
        assertEquals("UxNLQUtyNKo", call.method);
        assertEquals(Integer.valueOf(1), call.agentId);
        assertEquals(String.valueOf(SocialAgent.NOT_SIGNED_IN), call.params.get("code"));

        agent.signIn("token-1", user("u1"));
        SdkBridge.login2(1);
        call = lastCall();
        assertEquals("0", call.params.get("code"));
        assertEquals("token-1", call.params.get("payload"));
        assertEquals("u1", call.params.get("uid"));

        SdkBridge.updateUserInfo2(1, 0);
        call = lastCall();
        assertEquals("hRBYHQXcOrsjeilx", call.method);
        assertEquals("u1", call.params.get("uid"));
    }

    @Test
    public void loginWithOptionAndTypedUserInfoReachGame() {
        agent.signIn("token-2", user("u2"));
        SdkBridge.loginWithOption(1, 2);
        assertEquals("bZSmYkWRik", lastCall().method);
        assertEquals("token-2", lastCall().params.get("payload"));
        SdkBridge.updateUserInfo2(1, 3);
        assertEquals("xmdMTy", lastCall().method);
        assertEquals("u2", lastCall().params.get("uid"));
    }

    @Test
    public void shareAndInviteReachAgentAndShareResultReachesGame() {
        // the agent id is read under a hidden key, which is ""
        HashMap<String, String> share = new HashMap<String, String>();
        share.put("", "1");
        share.put("title", "t");
        SdkBridge.share2(share);
        GameHost.Call call = lastCall();
        assertEquals("BKFZzhlujcRLgON", call.method);
        assertEquals("0", call.params.get("code"));
        assertEquals("t", agent.shares.get(0).get("title"));

        HashMap<String, String> invite = new HashMap<String, String>();
        invite.put("", "1");
        invite.put("friend", "f");
        assertTrue(SdkBridge.isInviteEnabled(invite));
        SdkBridge.invite2(invite);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("f", agent.invites.get(0).get("friend"));
    }

    // initSdk hands onEnable to LifecycleImpl (AgentManager.init), then the start's activity steps reach both agents
    @Test
    public void activityStepsFromTheStartReachEveryAgent() throws Exception {
        // Loaded before initSdk, so both agents exist when the activity steps are dispatched.
        SocialAgent second = loadOneMore();
        // SdkBootstrap keeps static state; resetting it lets initSdk run again after other tests.
        SdkBootstrap.sdkEnabled = false;
        SdkBootstrap.currentActivity = null;
        SdkBootstrap.initSdk(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        // Built without setup, so the only activity steps the agents see come from the dispatch
        // calls below.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SdkBootstrap.dispatchCreate(activity);
        SdkBootstrap.dispatchResume(activity);
        SdkBootstrap.dispatchPause(activity);
        assertEquals("[attached, resumed, paused]", agent.events.toString());
        assertEquals("[attached, resumed, paused]", second.events.toString());
    }

    @Test
    public void stateQueriesAnswerFromAgent() {
        assertTrue(SdkBridge.isInited2(1));
        assertTrue(SdkBridge.isSupportSocialAgent2(1));
        assertFalse(SdkBridge.isLogined2(1));
        assertNull(SdkBridge.getLoginResult(1));
        assertNull(SdkBridge.getUserInfo2(1));

        agent.signIn("token-3", user("u3"));
        assertTrue(SdkBridge.isLogined2(1));
        assertEquals("token-3", SdkBridge.getLoginResult(1).get("payload"));
        SdkBridge.setUserInfo2(1, user("u4"));
        assertEquals("u4", SdkBridge.getUserInfo2(1).get("uid"));

        SdkBridge.logout2(1);
        // logout posts its work; idle before checking that the login and user info are gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkBridge.isLogined2(1));
        assertNull(SdkBridge.getUserInfo2(1));
        assertFalse(SdkBridge.isInited2(2));
    }
}
