package app.config.remote2;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.Logger2;
import app.network.ConfigStore;
import app.database.ReportUploader;

import java.util.Timer;
import java.util.TimerTask;

public class ReportTimer {
    public static ReportTimer instance;
    public Timer timer;

    public ReportTimer(){
        if (timer == null) {
            timer = new Timer();
        }
    }
    public static ReportTimer getInstance() {
        if (instance == null) {
            instance = new ReportTimer();

        }
        return instance;
    }


    public void startReporting() {
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[] {}, 70),
                        Base64DecryptUtils.decrypt(new byte[] {}, 40));
                ReportUploader.getInstance().uploadPending();
            }
        }, ConfigStore.getInstance().getReportInterval()*1000, ConfigStore.getInstance().getReportInterval()*1000);
    }

    public void stopReporting() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
