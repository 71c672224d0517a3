package com.m.tnj;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class H7ProbeTest {
    @Test public void probe() throws Exception {
        app.core.SdkBridge.getSdk().application = RuntimeEnvironment.getApplication();
        try { new app.sdk.LifecycleImpl().onEnable(RuntimeEnvironment.getApplication()); System.out.println("PROBE ok"); }
        catch (Throwable t) { System.out.println("PROBE threw " + t); t.printStackTrace(System.out); }
    }
}
