package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import analytics.core.AnalyticsSdk;
import app.launch.flow.ConfigCallback;
import app.launch.flow.LaunchGate;
import app.module.ModuleLoader;
import app.privacy.PrivacyHelper;
import app.sdk.core.lib.plugin.ModuleService;
import app.sdk.core.lib.plugin.ReportHandler;
import app.sdk.core.lib.plugin.SdkHolder;
import app.util.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {

    public static class GameActivity extends Activity {
    }

    // Records the steps SdkBootstrap hands to a module slot
    static class Recorder implements ReportHandler {
        final List<String> steps = new ArrayList<>();

        @Override
        public void onEnable(android.content.Context context) {
            steps.add("enable");
        }

        @Override
        public void onCreate(Activity activity) {
            steps.add("create");
        }

        @Override
        public void onResume(Activity activity) {
            steps.add("resume");
        }

        @Override
        public void onPause(Activity activity) {
            steps.add("pause");
        }

        @Override
        public void onDestroy(Activity activity) {
            steps.add("destroy");
        }
    }

    private ReportHandler container;
    private ModuleService lastAdInfo;

    @Before
    public void keepModules() {
        container = SdkHolder.container;
        lastAdInfo = SdkHolder.lastAdInfo;
    }

    @After
    public void restoreModules() {
        SdkHolder.container = container;
        SdkHolder.lastAdInfo = lastAdInfo;
        resetStart();
    }

    // The start runs once a process; here each test's App is a new process
    private static void resetStart() {
        SdkBootstrap.baseContextAttached = false;
        SdkBootstrap.applicationCreated = false;
        SdkBootstrap.sdkEnabled = false;
        SdkBootstrap.currentActivity = null;
        SdkBootstrap.config = null;
        SdkBootstrap.blockedActivityNames = null;
        ModuleLoader.getInstance4().initialized = false;
        SdkBridge.getSdk().ready = false;
        SdkBridge.getSdk().adEnabled = false;
    }

    private static App startedApp() {
        App app = (App) RuntimeEnvironment.getApplication();
        if (SdkBridge.getSdk().getApplication() != app) {
            resetStart();
            SdkBootstrap.attachBaseContext(app, app.getBaseContext());
            app.onCreate();
        }
        return app;
    }

    @Test
    public void appFromManifestLoadsTheModulesAndStartsThem() {
        assertTrue(SdkBootstrap.baseContextAttached && SdkBootstrap.applicationCreated);
        assertEquals("analytics.core.LifecycleServiceImpl", name(SdkHolder.lifecycleListener));
        assertEquals("app.core.carrier.ModuleServiceImpl", name(SdkHolder.intentListener));
        assertEquals("app.sdk.LifecycleImpl", name(SdkHolder.baseUrl));
        assertEquals("tracker.core.TrackerServiceImpl", name(SdkHolder.domain));
        assertEquals("sdk.base.services.defaults.DefaultService", name(SdkHolder.container));
        assertEquals("app.module.AdActionParams", name(SdkHolder.loadListener));
        assertTrue(SdkBridge.getSdk().getApplication() instanceof App);
        assertTrue(AnalyticsSdk.getInstance().getApplication() instanceof App);
    }

    private static String name(Object module) {
        return module == null ? "-" : module.getClass().getName();
    }

    @Test
    public void activityStepsReachSdkBridgeAndModulesUnlessBlocked() throws Exception {
        App app = startedApp();
        SdkBootstrap.initSdk(app, new AppConfig.Builder().build());
        Recorder recorder = new Recorder();
        SdkHolder.container = recorder;

        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).create().resume();
        assertSame(controller.get(), SdkBridge.getSdk().getCurrentActivity());
        controller.pause().stop().destroy();
        assertEquals("[create, resume, pause, destroy]", recorder.steps.toString());

        recorder.steps.clear();
        SdkBootstrap.blockedActivityNames = new JSONArray().put("gameactivity");
        Robolectric.buildActivity(GameActivity.class).create().resume().pause().stop().destroy();
        assertTrue(recorder.steps.isEmpty());
        assertSame(controller.get(), SdkBridge.getSdk().getCurrentActivity());
    }

    @Test
    public void initSdkRunsTheEnablePhaseAndReplaysTheResumedActivity() {
        App app = startedApp();
        Recorder module = new Recorder();
        SdkHolder.lastAdInfo = module;
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).create().resume().get();
        assertTrue(module.steps.isEmpty());

        SdkBootstrap.initSdk(app, new AppConfig.Builder().build());
        assertTrue(SdkBridge.getSdk().isReady());
        assertSame(activity, SdkBridge.getSdk().getCurrentActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[create, resume, enable]", module.steps.toString());
        assertTrue(SdkBridge.getSdk().adEnabled);
    }

    @Test
    public void initSdkDoesNotReplayAnActivityThatWasPausedBeforeIt() {
        App app = startedApp();
        Recorder module = new Recorder();
        SdkHolder.lastAdInfo = module;
        Robolectric.buildActivity(GameActivity.class).create().resume().pause().stop().destroy();

        SdkBootstrap.initSdk(app, new AppConfig.Builder().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[enable]", module.steps.toString());
    }

    @Test
    public void initSdkArmsTheRouteGateUnlessConsentHidesIt() {
        App app = startedApp();
        SharedPreferences kept = AppContextHolder.prefs;
        AppContextHolder.prefs = null;
        AppContextHolder.init(app);
        SdkBridge.getSdk().listeners.clear();
        SdkBootstrap.initSdk(app, new AppConfig.Builder().build());
        assertTrue(SdkBridge.getSdk().listeners.get(0) instanceof ConfigCallback);

        // The gate's shown flag and the consent flag have equal (hidden) keys in this build
        new PrivacyHelper(app).setAgreed();
        LaunchGate.getInstance().registerListener(true);
        assertEquals(1, SdkBridge.getSdk().listeners.size());
        AppContextHolder.prefs = kept;
    }

    @Test
    public void reportModuleIsEnabledOnlyWhenTheConfigReports() {
        App app = startedApp();
        Recorder report = new Recorder();
        SdkHolder.container = report;
        SdkBootstrap.initSdk(app, new AppConfig.Builder().disableReport().build());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkBridge.getSdk().adEnabled);
        assertTrue(report.steps.isEmpty());
    }

    @Test
    public void blockedNamesMatchEitherWayAndEmptyEntriesBlockNothing() throws Exception {
        SdkBootstrap.blockedActivityNames = new JSONArray().put("").put("com.game.SplashActivity");
        assertFalse(SdkBootstrap.isActivityEnabled("SplashActivity"));
        assertFalse(SdkBootstrap.isActivityEnabled("com.game.SplashActivityNew"));
        assertTrue(SdkBootstrap.isActivityEnabled("com.game.MainActivity"));
    }
}
