/*
 * Implements the app service API on top of two singletons: exit starts an update check through
 * UpdateDialog, while the count calls read, add to and subscribe on the delay held by
 * ReportUploader.
 */
package app.service;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.lib.plugin.AppServiceApi;
import app.update.listener.callback.MessageCallback;
import app.util.Logger2;

@ServiceImpl
public class AppServiceImpl implements AppServiceApi {

    @Override
    public void onExit(Context context) throws InterruptedException {
        UpdateDialog dialog = UpdateDialog.getInstance();
        // The check is skipped when UpdateDialog has no instance.
        if (dialog != null) {
            dialog.startCheck(context);
        }
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 87),Base64DecryptUtils.decrypt(new byte[]{}, 220));

    }

    @Override
    public int fetchCount() {
        ReportUploader reportUploader = ReportUploader.getInstance();
        return reportUploader.delay;
    }

    @Override
    public void registerListener(MessageCallback listener) {
        // A null listener is dropped, so it never reaches the uploader.
        if (listener == null) {
            return;
        }
        ReportUploader reportUploader = ReportUploader.getInstance();
        reportUploader.registerCallback(listener);
    }

    @Override
    public void reportCount(int count) {
        ReportUploader reportUploader = ReportUploader.getInstance();
        // Hands the count to addDelay with null as its second argument.
        reportUploader.addDelay(count,null);
    }

}
