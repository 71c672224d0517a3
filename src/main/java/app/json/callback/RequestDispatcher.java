/*
 * Receives ad records and, after checking the network state, queues them on one shared AdLoader. A
 * record is failed through its own listener only when the network probe fails; getInstance creates
 * the dispatcher lazily.
 */
package app.json.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;

import app.ad.util.Logger2;
import app.ad.util.SdkGlobals;
import app.ads.AdLoader;
import app.core.model2.ErrorInfo;
import app.json.model.JsonRecord;
import app.net.util.NetUtils;

public class RequestDispatcher implements ResponseCallback {
    public static RequestDispatcher instance;
    public AdLoader loader = new AdLoader();

    /**
     * Creates the dispatcher on the first call under the class lock. Later calls return the same
     * object, and with it the same AdLoader queue.
     */
    public static ResponseCallback getInstance() {
        if (instance == null) {
            synchronized (RequestDispatcher.class) {
                if (instance == null) {
                    instance = new RequestDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRecord(JsonRecord record) {
        // 处理接收到的广告记录
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 0x1E), HexDecryptUtils.decrypt(new byte[]{}, 0x0A));
        try {
            Context context = SdkGlobals.getAppContext();
            // When the probe fails, the record's listener receives an ErrorInfo that carries a
            // message, and the record is never queued.
            if (!NetUtils.probeNetState(context)) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 0x73), HexDecryptUtils.decrypt(new byte[]{}, 0x55));
                ErrorInfo errorInfo = new ErrorInfo();
                errorInfo.setErrorMessage(HexDecryptUtils.decrypt(new byte[]{}, 0x64));
                record.detail.onLoadFailed(errorInfo);
                return;
            }
            // If ad traffic is refused for both Wi-Fi and 4G, this only logs a warning; the record
            // is still queued below.
            boolean isAllowed = NetUtils.isAdNetAllowed(context, AdNetType.NETWORK_WIFI.value())
                    || NetUtils.isAdNetAllowed(context, AdNetType.NETWORK_4G.value());
            if (!isAllowed) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 0xDB), HexDecryptUtils.decrypt(new byte[]{}, 0x2D));
            }
            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 0xEA), Base64DecryptUtils.decrypt(new byte[]{}, 0x03));
            loader.enqueue(record);
        } catch (Exception throwable) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 0x5A), HexDecryptUtils.decrypt(new byte[]{}, 0xC1), throwable);
        }
    }
}
