package app.launch.flow;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.config.remote.SplashConfig;
import app.core.ResultCode;
import app.core.SdkBridge;
import app.core.SdkEvent;
import app.util.Logger2;
import app.util.MainThread2;

public class ConfigCallback implements SdkBridge.EventCallback {
        public final LaunchGate launchGate;
        public final boolean isStart;

        public ConfigCallback(LaunchGate launchGate, boolean isStart) {
            this.launchGate = launchGate;
            this.isStart = isStart;
        }

        @Override
        public void onEvent(SdkEvent eventType, ResultCode resultCode) {
            if (eventType == null || (eventType != SdkEvent.SPLASH_SHOW)) return ;
            if (resultCode == null || resultCode != ResultCode.SUCCESS) return ;
            if (LaunchGate.getHandled(launchGate)) return ;
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 183) + eventType + HexDecryptUtils.decrypt(new byte[]{}, 123) + resultCode);
            LaunchGate.setHandled(launchGate, true);
            int delay = 20 * 1000;
            String flow = SplashConfig.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 253));
            if (!TextUtils.isEmpty(flow)) {
                try {
                    delay = Integer.parseInt(flow);
                } catch (Exception e) {
                    Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 9) + e.toString());
                }
            }
            MainThread2.postDelayed2(new RetryTask(ConfigCallback.this), delay);
        }
    }
