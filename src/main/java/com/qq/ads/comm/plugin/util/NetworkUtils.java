/*
 * Helpers that read mobile network state and follow HTTP redirects by hand. For a mobile
 * connection, getNetworkTypeName returns the telephony network type as a string. For LTE (13) on
 * API 29 or higher, with a config flag at its default of 1, checkServiceState may replace that
 * type with 10013. This happens when the service state text of the default data subscription
 * contains either of two markers. followRedirects follows 301, 302 and 303 responses up to a
 * configured limit (default 3). It carries timeouts and request headers to each new connection and
 * reports how many hops it took. isNetworkConnected is a separate null-tolerant connectivity
 * check.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Returns i unchanged unless the feature setting is on and the service state text matches. Any
     * exception also leaves i as passed. Example: i = 13 with a matching state returns 10013.
     */
    public static int checkServiceState(Context context, int i) {
        if (SdkContext.getInstance().getFeatureSettings().isServiceStateEnabled()) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 122));
                // -1 is SubscriptionManager.INVALID_SUBSCRIPTION_ID, so below API 24 the
                // reflective lookup is skipped.
                int defaultDataSubId = getDefaultDataSubId();
                ServiceState serviceState = null;
                if (defaultDataSubId != -1) {
                    String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 64);
                    // 通过反射读取默认数据卡的服务状态
                    try {
                        // Looks up a declared TelephonyManager method that takes one int
                        // subscription id. Any failure is printed and falls back to the plain
                        // getServiceState call below.
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(methodName, Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, Integer.valueOf(defaultDataSubId));
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
                if (serviceState == null) {
                    // If this call throws, for example a SecurityException, the outer catch
                    // swallows it and i is returned as passed.
                    serviceState = telephonyManager.getServiceState();
                }
                // The match is done on ServiceState.toString text, not on its typed fields.
                if (serviceState != null && isServiceStateLimited(serviceState.toString())) {
                    i = 10013;
                }
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
        }
        return i;
    }

    public static String getNetworkTypeName() {
        Context context = SdkContext.getInstance().getContext();
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 159))).getActiveNetworkInfo();
            // getType 0 is ConnectivityManager.TYPE_MOBILE. The method returns null when there is
            // no active network, when the network is not mobile, or on any exception.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == 0) {
                int networkType = ((TelephonyManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 240))).getNetworkType();
                // 0 is TelephonyManager.NETWORK_TYPE_UNKNOWN, so the NetworkInfo subtype is used
                // instead.
                if (networkType == 0) {
                    networkType = activeNetworkInfo.getSubtype();
                }
                // Example: LTE on API 30 with the flag at 1 gives "10013" if the service state is
                // limited, otherwise "13". The same network on API 28 always gives "13".
                return (networkType == 13 && Build.VERSION.SDK_INT >= 29 && SdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 100), 1) == 1) ? String.valueOf(checkServiceState(context, networkType)) : String.valueOf(networkType);
            }
        } catch (Exception unused) {
        }
        return null;
    }

    /**
     * Expects a configured but unconnected connection and connects it here. It returns the first
     * connection whose response is not a followed redirect, or whose redirect has no target
     * header. That connection is left open for the caller.
     */
    public static HttpURLConnection followRedirects(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection == null) {
            return httpURLConnection;
        }
        int maxRedirects = SdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 83), 3);
        int connectTimeout = httpURLConnection.getConnectTimeout();
        int readTimeout = httpURLConnection.getReadTimeout();
        // Request properties are captured before connect, because
        // HttpURLConnection.getRequestProperties throws IllegalStateException once connected.
        Map<String, List<String>> requestProperties = httpURLConnection.getRequestProperties();
        int i = 0;
        HttpURLConnection httpURLConnection2 = httpURLConnection;
        // 逐次跟随重定向，并沿用原连接的超时和请求头
        while (i < maxRedirects) {
            httpURLConnection2.connect();
            int responseCode;
            try {
                // An IndexOutOfBoundsException from parsing the response is rethrown as
                // IOException, so callers only handle IOException.
                responseCode = httpURLConnection2.getResponseCode();
            } catch (IndexOutOfBoundsException e) {
                throw new IOException(e.getMessage());
            }
            if (!isRedirectCode(responseCode)) {
                break;
            }
            String headerField = httpURLConnection2.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 156));
            if (headerField == null) {
                break;
            }
            httpURLConnection2.disconnect();
            // The header value is resolved against the current URL, so relative redirect targets
            // work.
            httpURLConnection2 = (HttpURLConnection) new URL(httpURLConnection2.getURL(), headerField).openConnection();
            httpURLConnection2.setConnectTimeout(connectTimeout);
            httpURLConnection2.setReadTimeout(readTimeout);
            if (requestProperties != null) {
                // Every value of each header is added again, so headers that carry several values
                // keep all of them.
                for (Map.Entry<String, List<String>> next : requestProperties.entrySet()) {
                    String str = next.getKey();
                    List<String> list = next.getValue();
                    if (!(list == null || list.isEmpty())) {
                        for (String value : list) {
                            httpURLConnection2.addRequestProperty(str, value);
                        }
                    }
                }
            }
            i++;
        }
        // The newest connection is not connected before this check. With a limit of 3, A→B→C→D
        // ends with i = 3 and throws without trying D. A configured limit of 0 makes every call
        // throw without connecting.
        if (i == maxRedirects) {
            ReportManager.report(100322, null, Integer.valueOf(maxRedirects));
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 157) + maxRedirects + Base64DecryptUtils.decrypt(new byte[]{}, 76) + httpURLConnection2.getURL());
        }
        // Reports the starting and final URLs together with the hop count, only when at least one
        // redirect was followed.
        if (i > 0) {
            ReportParams reportParams = new ReportParams();
            String url = httpURLConnection.getURL().toString();
            reportParams.put(HexDecryptUtils.decrypt(new byte[]{}, 57), url);
            String url2 = httpURLConnection2.getURL().toString();
            reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), url2);
            ReportManager.report(100342, null, Integer.valueOf(i), reportParams);
        }
        return httpURLConnection2;
    }

    public static boolean isRedirectCode(int i) {
        // Other redirect codes such as 307 and 308 are not followed and are returned as they are.
        return i == 302 || i == 301 || i == 303;
    }

    /**
     * Returns true only when an active network exists and both isConnected and the CONNECTED state
     * agree. A null context, a missing manager, no active network or an exception all give false.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo;
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        if (connectivityManager == null) {
            return false;
        }
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (!activeNetworkInfo.isConnected() || activeNetworkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    return false;
                }
                return true;
            }
        } catch (Throwable unused) {
            return false;
        }
        return false;
    }

    public static boolean isServiceStateLimited(String str) {
        // Null or empty text is never treated as limited. Otherwise either of the two marker
        // substrings is enough.
        return !TextUtils.isEmpty(str) && (str.contains(Base64DecryptUtils.decrypt(new byte[]{}, 184)) || str.contains(HexDecryptUtils.decrypt(new byte[]{}, 94)));
    }

    public static int getDefaultDataSubId() {
        // getDefaultDataSubscriptionId exists from API 24. Below that the method returns -1.
        return Build.VERSION.SDK_INT >= 24 ? SubscriptionManager.getDefaultDataSubscriptionId() : SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }
}
