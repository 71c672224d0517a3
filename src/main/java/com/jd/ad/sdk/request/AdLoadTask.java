/*
 * Performs one ad load on whatever thread runs it, using the loader and position fields inherited
 * from BaseTask. The outcome goes to the optional LoadCallback. It gets onSuccess with the result,
 * or onError with 20002 when there is no loader, 20003 for a null result, and 20004 for a thrown
 * exception. The finally block releases the loader whether the load succeeded or failed.
 */
package com.jd.ad.sdk.request;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jd.ad.sdk.common.AdLog;

public class AdLoadTask extends BaseTask implements Runnable {

    public LoadCallback callback;

    public AdLoadTask(TaskParams params) {
        super(params);
    }

    public void setCallback(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (null == loader) {
                if (callback != null) {
                    String loaderValue = HexDecryptUtils.decrypt(new byte[]{}, 99);
                    callback.onError(20002,
                           loaderValue);
                }
                return;
            }
            // An exception thrown by onSuccess is also caught below, so onError 20004 can follow
            // onSuccess.
            AdResult adResult = loader.getAd(position);
            if (null != adResult) {
                if (callback != null) {
                    callback.onSuccess(adResult);
                }
            } else {
                if (callback != null) {
                    String entity = Base64DecryptUtils.decrypt(new byte[]{}, 31);
                    callback.onError(20003, entity);
                }
            }
        } catch (Exception e) {
            if (null != callback) {
                // The exception message may be null and is passed on unchanged.
                callback.onError(20004, e.getMessage());
            }
        } finally {
            if (null != loader) {
                try {
                    // A failing release is only logged, so the callback already sent stays the
                    // reported outcome.
                    loader.release();
                } catch (Exception e) {
                    String ad_load_error = Base64DecryptUtils.decrypt(new byte[]{}, 26);
                    AdLog.log(ad_load_error,
                            e.getMessage());
                }
            }
        }
    }

    public interface LoadCallback {

        void onSuccess(AdResult adResult);

        void onError(int code, String errorMsg);
    }
}
