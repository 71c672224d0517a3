package app.sdk.core.lib.plugin;

/**
 * Holds the service modules; AdActionParams fills it from the ServiceRegistry tables at start.
 */
public final class SdkHolder {
    public static LifecycleCallback lifecycleListener;
    public static ReportHandler container;
    /**
     * AdActionParams.bind does not set lastAdInfo, timeout, adEventListener or initCallback; they
     * stay null until assigned elsewhere.
     */
    public static ModuleService lastAdInfo;
    public static ModuleService timeout;
    public static IntentHandler intentListener;
    public static LifecycleCallbacks baseUrl;
    public static EventReporter domain;
    public static AppLifecycleListener loadListener;

    /**
     * instance and reporter hold the same EventReporter as domain.
     */
    public static EventReporter instance;
    public static EventReporter reporter;
    public static ApproveDialog lifecycleCallbacks;
    public static AppServiceApi appService;
    public static AdDisplayChecker adEventListener;
    public static InitCallback initCallback;

    private SdkHolder() {
    }
}
