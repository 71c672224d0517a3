/*
 * Resolves one device identifier string per process and caches it in a lazily created singleton.
 * getOaid runs under the instance lock and refuses when DebugUtils reports a restricted state.
 * Otherwise it returns the cached value once that is non-empty, or tries DeviceIdUtils when
 * ConfigUtils is enabled, else ServiceOaidProvider followed by SettingsOaidProvider. Attempts that
 * leave the cache empty are counted, and lookups stop after three.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.DebugUtils;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidProvider;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidProvider;

public class OaidManager {
    private static volatile OaidManager instance;
    private volatile boolean initialized = false;
    private static final String TAG = "";
    private volatile String oaid = "";
    private final int maxRetryCount = 3;
    private volatile int retryCount = 0;

    /**
     * Double-checked locking; the volatile instance field keeps a second thread from seeing a
     * partly built object.
     */
    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    public OaidManager() {
    }

    private boolean isRetryLimitReached() {
        return retryCount >= 3;
    }

    public String getOaid(Context context) {
        synchronized (this) {
            if (DebugUtils.isRestricted()) {
                // Restricted mode throws IllegalStateException when Logger2.debugMode is set, and
                // otherwise logs and returns an empty string.
                if (!Logger2.debugMode) {
                    Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 24));
                    return "";
                }
                throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 248));
            }
            String str = this.oaid;
            if (str != null && !str.equals("")) {
                return this.oaid;
            }
            // Example: three calls that all find nothing raise the count to 3, so a fourth call
            // returns the empty cache without querying any provider again.
            if (isRetryLimitReached()) {
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 197));
                return this.oaid;
            }
            // Every lookup attempt counts toward the retry limit
            if (ConfigUtils.isEnabled()) {
                // The DeviceIdUtils result is cached as returned, with no empty check and no
                // fallback to the providers; a null or empty result is retried on later calls
                // until the limit.
                this.oaid = DeviceIdUtils.getDeviceId(context);
                this.retryCount++;
                return this.oaid;
            }
            String a = new ServiceOaidProvider().getOaid(context);
            if (a != null && !a.equals("")) {
                this.oaid = a;
                this.retryCount++;
                return a;
            }
            // Reached only when the service provider gave null or an empty string.
            String a2 = new SettingsOaidProvider().getOaid(context);
            if (a2 != null && !a2.equals("")) {
                this.oaid = a2;
                this.retryCount++;
                return a2;
            }
            this.retryCount++;
            return this.oaid;
        }
    }
}
