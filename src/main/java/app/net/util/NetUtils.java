/*
 * Sorts the device's current connection into a NetState and answers questions built on it, such as
 * whether Wi-Fi is in use or whether an ad network type is allowed. getNetworkType2 asks the
 * system for the active network and returns an integer code: -1 for a Wi-Fi-like link, 0 for no
 * link or any failure, and otherwise the telephony network type. netStateFromType maps that code
 * to a NetState. Every state query goes back to the system through getNetState, so results are
 * never cached. The class can also find the first non-loopback IPv4 address and a five-character
 * prefix of the subscriber ID.
 */
package app.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.miui.zeus.mimo.sdk.utils.network.NetState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 网络工具类
 */
public final class NetUtils {

    /**
     * 由网络类型码得到网络状态，-1表示WIFI
     */
    public static NetState netStateFromType(int type) {
        // The positive codes follow TelephonyManager's network type numbers; for example, 2 (EDGE)
        // maps to MN2G and 13 (LTE) maps to MN4G. Zero and any code not listed fall through to
        // NONE.
        switch (type) {
            case -1:
                return NetState.WIFI;
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return NetState.MN2G;
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return NetState.MN3G;
            case 13:
                return NetState.MN4G;
            default:
                return NetState.NONE;
        }
    }

    /**
     * 获取Base64转化后IP
     */
    public static String getBase64LocalIp() {
        String localIpAddress = getLocalIpAddress();

        // Returns null when no address is found, but returns an empty string if encoding fails, so
        // callers must handle both cases.
        if (TextUtils.isEmpty(localIpAddress))
            return null;

        try {
            localIpAddress = Base64.encodeToString(localIpAddress.getBytes(),
                    android.util.Base64.NO_WRAP);
        } catch (Exception err) {
            localIpAddress = "";
        }

        return localIpAddress;
    }

    /**
     * 获取网络状态
     */
    public static NetState getNetState(Context context) {
        return netStateFromType(getNetworkType2(context));
    }

    /**
     * 获取当前网络状态
     */
    public static int getNetworkType2(Context context) {

        try {
            final ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 103));

            final NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();

            // Returning 0 here makes netStateFromType report NONE.
            if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting())
                return 0;

            // 16 - Build.VERSION_CODES.JELLY_BEAN
            if (Build.VERSION.SDK_INT >= 16) {
                // On API 16 and above, only the metered flag matters. Any unmetered link is
                // reported as -1 (WIFI) whatever its transport, and a metered link reports the
                // telephony network type.
                return connMgr.isActiveNetworkMetered() ? ((
                        (TelephonyManager) context
                                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 86)))
                        .getNetworkType()) : -1;
            }

            // < 16
            return activeNetwork.getType() == ConnectivityManager.TYPE_WIFI ? -1 : ((
                    (TelephonyManager) context
                            .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 86)))
                    .getNetworkType());
        } catch (Exception err) {
            // Any exception while looking up services or network info gives 0, so callers see NONE
            // instead of an error.
            return 0;
        }
    }

    /**
     * 获取机器的本地地址
     */
    public static String getLocalIpAddress() {
        try {
            // Walks every interface and each of its addresses in the order the system lists them,
            // and returns the first match. On a device with several interfaces, that order decides
            // which address is returned.
            for (Enumeration<NetworkInterface> links = NetworkInterface.getNetworkInterfaces();
                 links.hasMoreElements(); ) {

                NetworkInterface link = links.nextElement();

                for (Enumeration<InetAddress> ips = link.getInetAddresses(); ips.hasMoreElements(); ) {

                    InetAddress ip = ips.nextElement();

                    // 当前仅返回IPv4的地址
                    if (!ip.isLoopbackAddress() && (ip instanceof Inet4Address))
                        return ip.getHostAddress();
                }
            }
        } catch (Exception err) {
        }

        // Reached when no address matches or when the enumeration throws.
        return null;
    }

    /**
     * 读取网络状态后始终返回true
     */
    public static boolean probeNetState(Context context) {
        // The result is thrown away; the method returns true whatever the state is.
        getNetState(context);
        return true;
    }

    /**
     * 是否连接wifi
     */
    public static boolean isWifiConnected(Context context) {

        NetState netState = NetUtils.getNetState(context);

        return NetState.WIFI.equals(netState);
    }


    /**
     * 获取手机OperatorCode
     */
    public static String getOperatorCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 65));
            String IMSI = telephonyManager.getSubscriberId();
            // Needs at least five characters; for example, "123456789012345" gives "12345".
            // Returns null for a shorter or empty ID, and also when the lookup throws.
            if (!TextUtils.isEmpty(IMSI) && IMSI.length() >= 5) {
                String mcc = IMSI.substring(0, 5);
                return mcc;
            }

        } catch (Exception err) {

        }
        return null;
    }

    public static String getNetStateName(Context context) {
        NetState state = getNetState(context);
        // Gives the enum constant's name, such as "WIFI" or "NONE".
        return state.name();
    }

    /**
     * Each connected state is checked against its matching AdNetType test. NONE and any other
     * state give false.
     */
    public static boolean isAdNetAllowed(Context context, int adNetType) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        } else if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(adNetType);
        } else if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(adNetType);
        } else if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(adNetType);
        } else if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(adNetType);
        }
        return false;
    }
}
