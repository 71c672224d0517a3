package app.launch.flow;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.message.dispatch.MessageDispatcher;
import app.launch.flow.state.LaunchState;
import app.util.Logger2;
import app.util.MmkvStore;

public class PollTask implements Runnable {
    public final Activity activity;

    public PollTask(final LaunchGate launchGate, final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int keepPolling = 1;
        while (true) {
            boolean isStart = MmkvStore.getBoolean(LaunchGate.prefKey, false);

            boolean flag3 = !LaunchState.isHandled() && !LaunchState.isBlocked();
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 113) + isStart + HexDecryptUtils.decrypt(new byte[]{}, 155) + flag3);
            if (isStart && flag3) {
                keepPolling = 0;
                MessageDispatcher.getInstance().post(new ToastTask(this));
            } else {
                if (isStart && !flag3) {
                    keepPolling = 0;
                }
            }
            if (keepPolling == 0) return;
            LaunchState.waitMillis(1000);
        }
    }
}
