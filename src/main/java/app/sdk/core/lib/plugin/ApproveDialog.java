package app.sdk.core.lib.plugin;

/**
 * Launch dialog service (SdkHolder.lifecycleCallbacks).
 */
public interface ApproveDialog {
    void setLightStatusBar(boolean flag);

    void showDialog();
}
