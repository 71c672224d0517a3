/*
 * Classifies the device's active network into a OneTrack.NetType and reports whether any network
 * is up. Both methods read the active NetworkInfo from the ConnectivityManager system service.
 * getNetworkType takes the caller's Context and needs a fully established connection.
 * isNetworkConnected uses the shared AppContext and also accepts a connection that is still being
 * set up. Neither method throws: failures are logged and mapped to UNKNOWN or false.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {
    private static final String TAG = null;
    // Mobile network subtypes, matching the TelephonyManager values
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * A null context or a failed service lookup throws inside the try, so the catch logs it and
     * the method falls through to UNKNOWN.
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 244))).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return OneTrack.NetType.NOT_CONNECTED;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI, 0 is TYPE_MOBILE and 9 is TYPE_ETHERNET;
            // any other type ends as UNKNOWN.
            if (activeNetworkInfo.getType() == 1) {
                return OneTrack.NetType.WIFI;
            }
            if (activeNetworkInfo.getType() == 0) {
                int subtype = activeNetworkInfo.getSubtype();
                // Subtype 0, and any subtype not listed in the switch, skips every return and ends
                // as UNKNOWN; for example a mobile link reporting subtype 13 returns MOBILE_4G,
                // and 20 returns MOBILE_5G.
                if (subtype != 0) {
                    switch (subtype) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                        case 16:
                            return OneTrack.NetType.MOBILE_2G;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                        case 17:
                            return OneTrack.NetType.MOBILE_3G;
                        case 13:
                        case 18:
                        case 19:
                            return OneTrack.NetType.MOBILE_4G;
                        case 20:
                            return OneTrack.NetType.MOBILE_5G;
                    }
                }
            } else if (activeNetworkInfo.getType() == 9) {
                return OneTrack.NetType.ETHERNET;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 141), HexDecryptUtils.decrypt(new byte[]{}, 248), e);
        }
        return OneTrack.NetType.UNKNOWN;
    }

    @SuppressLint({"MissingPermission"})
    public static boolean isNetworkConnected() {
        Context context = AppContext.getContext();
        // Without an application context there is no service to ask, so the answer is false rather
        // than an exception.
        if (context == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 101))).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnectedOrConnecting();
            }
            return false;
        } catch (Exception unused) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 82));
            return false;
        }
    }
}
