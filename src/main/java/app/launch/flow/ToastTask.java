package app.launch.flow;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.app.events.EventReporter;

import ads.util.display.ToastUtil;
import app.util.Logger2;
import app.util.AppContextHolder;

public class ToastTask implements Runnable {
    public final PollTask pollTask;

    public ToastTask(PollTask pollTask) {
        this.pollTask = pollTask;
    }

    @Override
    public void run() {
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 237));
        AppContextHolder.putBoolean3(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 72), true);
        EventReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 233));
        Activity activity = pollTask.activity;
        ToastUtil.showToast(activity, activity.getResources().getString(R.string.fbi));
    }
}
