/*
 * Lazily creates one SyncController through double-checked locking on a volatile field, and uses
 * it to decide by sampling whether a device id is kept in SharedPreferences. applySampling places
 * the given id in a bucket from 0 to 99 based on its hash. Ids in the sample cause the current
 * DeviceInfo id to be saved, and all others cause a stored entry to be removed. Any exception is
 * logged, not thrown.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class SyncController {
    public static volatile SyncController instance = null;

    public static SyncController getInstance() {
        if (instance == null) {
            synchronized(SyncController.class) {
                // The second null check inside the lock keeps two racing threads from each
                // creating an instance, and the volatile field ensures other threads see a fully
                // constructed object.
                if (instance == null) {
                    instance = new SyncController();
                }
            }
        }

        return instance;
    }

    public void applySampling(String deviceId) {
        try {
            int samplingRate = SdkContext.getInstance().getConfigManager().getInt(HexDecryptUtils.decrypt(new byte[]{}, 193), 0);
            // Math.abs of hashCode % 100 falls in 0..99. For example, a hash of -1234 gives -34,
            // and so bucket 34, which is kept only if samplingRate exceeds 34. The default rate of
            // 0 keeps no id, a rate of 100 keeps every non-empty id, and an empty id is always
            // removed.
            if (TextUtils.isEmpty(deviceId) || Math.abs(deviceId.hashCode() % 100) >= samplingRate) {
                this.removeCachedId();
                return;
            }

            // The stored value comes from DeviceInfo.getDeviceId(), not from the deviceId
            // argument, which only chooses the bucket.
            this.saveDeviceId();
        } catch (Exception e) {
            String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 98);
            PluginLog.log(prefix + e.getMessage(), new Object[0]);
        }

    }

    private void removeCachedId() {
        Context context = SdkContext.getInstance().getContext().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 179), 0);
        Editor editor = sp.edit();
        editor.remove(HexDecryptUtils.decrypt(new byte[]{}, 17));
        // apply() commits the change asynchronously and reports no failure back to the caller.
        editor.apply();
    }

    private void saveDeviceId() {
        Context context = SdkContext.getInstance().getContext().getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 127), 0);
        Editor editor = sp.edit();
        String deviceId = DeviceInfo.getDeviceId();
        editor.putString(Base64DecryptUtils.decrypt(new byte[]{}, 118), deviceId);
        editor.apply();
    }
}
