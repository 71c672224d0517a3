package sdk.base.services.defaults;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.ReportHandler;

/**
 * The report module's default: it keeps every hook of ReportHandler as it is.
 */
@ServiceImpl
public class DefaultService implements ReportHandler {
}
