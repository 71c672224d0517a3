package app.sdk.core.lib.plugin;

/**
 * Report module, enabled only when AppConfig reports (SdkHolder.container).
 */
public interface ReportHandler extends ModuleService {
}
