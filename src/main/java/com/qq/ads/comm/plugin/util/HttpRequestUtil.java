/*
 * Sends HTTP GET requests whose result the caller does not wait for. The shorter overloads feed
 * the four-argument one, defaulting to high priority, no headers and no callback. That method
 * drops empty URLs, copies headers onto an HttpRequest, and submits it to the NetworkClient
 * singleton. If no callback is given, one that only logs the status or error is used.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.net.NetworkClient;
import com.qq.e.comm.plugin.net.RequestCallback;
import com.qq.e.comm.plugin.net.RequestTask;
import com.qq.e.comm.plugin.net.request.HttpRequest;
import com.qq.e.comm.plugin.net.request.Request;
import com.qq.e.comm.plugin.net.request.Response;

import java.util.Map;

public class HttpRequestUtil {

    /**
     * High priority is the default when none is given.
     */
    public static void sendGet(String str) {
        sendGet(str, true, null);
    }

    public static void sendGet(String str, boolean highPriority) {
        sendGet(str, highPriority, null);
    }

    public static void sendGet(String str, boolean highPriority, RequestCallback callback) {
        sendGet(str, highPriority, null, callback);
    }

    public static void sendGet(final String str, boolean highPriority, Map<String, String> map, RequestCallback callback) {
        // A null or empty URL is logged and ignored, so no request is sent and the callback is
        // never called.
        if (TextUtils.isEmpty(str)) {
            GDTLogger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 226), new Object[0]);
            return;
        }
        GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 10) + str, new Object[0]);
        Request request = new HttpRequest(str, Request.Method.GET, null);
        if (map != null) {
            // Headers are added in the map's iteration order; a null map means no extra headers.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }
        GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 194), GDTLogger2.describe(request));
        // highPriority picks High or Low; str is final because the fallback callback logs it.
        NetworkClient.getInstance().submit(request, highPriority ? RequestTask.Priority.High : RequestTask.Priority.Low, callback == null ? new RequestCallback() {
            @Override
            public void onResponse(Request req, Response response) {
                GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 121) + str
                        + Base64DecryptUtils.decrypt(new byte[]{}, 127) + response.getStatusCode(), new Object[0]);
            }

            @Override
            public void onFailure(Exception exc) {
                // Failures are only logged with the exception message; nothing is retried.
                GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 230) + str
                        + Base64DecryptUtils.decrypt(new byte[]{}, 149) + exc.getMessage());
            }
        } : callback);
    }
}
