package app.service;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.razerdp.annotations.modules.ServiceImpl;

import app.update.listener.api.AppServiceApi;
import app.update.listener.callback.MessageCallback;
import app.util.Logger2;

@ServiceImpl
public class AppServiceImpl implements AppServiceApi {

    @Override
    public void onExit(Context context) throws InterruptedException {
        UpdateDialog dialog = UpdateDialog.getInstance();
        if (dialog != null) {
            dialog.startCheck(context);
        }
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 87),Base64DecryptUtils.decrypt(new byte[]{}, 220));

    }

    @Override
    public int getCount() {
        ReportUploader reportUploader = ReportUploader.getInstance();
        return reportUploader.timeout;
    }

    @Override
    public void registerListener(MessageCallback listener) {
        if (listener == null) {
            return;
        }
        ReportUploader reportUploader = ReportUploader.getInstance();
        reportUploader.addCallback(listener);
    }

    @Override
    public void setCount(int count) {
        ReportUploader reportUploader = ReportUploader.getInstance();
        reportUploader.notifyState(count,null);
    }

}
