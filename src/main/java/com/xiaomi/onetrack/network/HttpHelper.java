/*
 * Sends HTTP requests with HttpURLConnection and returns response bodies as text, or null when a
 * request fails. The fetch and submit overloads all go through request, which uses buildQuery to
 * turn a parameter map into an encoded query and, when signing is asked for, adds a digest from
 * signParams. The method string passed to request decides whether the query is appended to the URL
 * or written as the request body. sendBytes writes a raw byte array with extra headers drawn from
 * RemoteConfig and AppContext, and isUrlReachable probes a URL, following redirects by hand. Each
 * call opens its own connection, and nothing is shared between calls beyond the static fields.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 网络请求工具类，包含网络请求接口，创建网络请求等方法
 */
public class HttpHelper {
    /**
     * 连接超时时间
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 网络读取超时时间
     */
    public static final int READ_TIMEOUT = 15 * 1000;
    /**
     * 日志标签
     */
    private static String LOG_TAG = HexDecryptUtils.decrypt(new byte[]{}, 229);
    /**
     * 网络请求重定向次数
     */
    private static final int MAX_REDIRECTS = 3;
    private static final String KEY_TAG_I = Base64DecryptUtils.decrypt(new byte[]{}, 19);
    private static final String KEY_TAG_J = Base64DecryptUtils.decrypt(new byte[]{}, 73);
    private static final String KEY_TAG_K = HexDecryptUtils.decrypt(new byte[]{}, 218);
    private static final String KEY_TAG_L = HexDecryptUtils.decrypt(new byte[]{}, 184);
    private static final String KEY_TAG_M = HexDecryptUtils.decrypt(new byte[]{}, 236);
    private static final String KEY_TAG_N = Base64DecryptUtils.decrypt(new byte[]{}, 251);

    public static final String HEADER_C = Base64DecryptUtils.decrypt(new byte[]{}, 97);
    public static final String HEADER_D = Base64DecryptUtils.decrypt(new byte[]{}, 95);
    public static final String HEADER_E = HexDecryptUtils.decrypt(new byte[]{}, 22);
    public static final String HEADER_F = Base64DecryptUtils.decrypt(new byte[]{}, 116);
    public static final String HEADER_G = HexDecryptUtils.decrypt(new byte[]{}, 166);

    /**
     * The class holds only static helpers, and the private constructor keeps it from being
     * instantiated.
     */
    private HttpHelper() {

    }

    /**
     * 发送byte数据
     *
     * @param url   访问地址
     * @param bytes 需要上传数据byte数据形式
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String sendBytes(String url, byte[] bytes) throws IOException {
        // The body stays null unless every step up to decoding the response succeeds.
        String body = null;

        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;

        try {
            // bytes.length is read here, inside the try, so a null array throws
            // NullPointerException, which the IOException handler below does not catch.
            Logger2.d(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 207) + url
                    + Base64DecryptUtils.decrypt(new byte[]{}, 57) + bytes.length);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 179));
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 162),
                    Base64DecryptUtils.decrypt(new byte[]{}, 212));
            // The second entry of the RemoteConfig token array is sent as a header on every
            // upload.
            String KEY_TAG_N = RemoteConfig.getInstance().getTokens()[1];
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 237), KEY_TAG_N);
            // The header carries the send time as epoch milliseconds, taken fresh for each call.
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                    Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                    NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            connection.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 26), AppContext.getAppId());
            connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                    Base64DecryptUtils.decrypt(new byte[]{}, 217));
            // the token value itself is not written to the log
            Logger2.d(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 212) + (KEY_TAG_N == null ? null : "***"));
            // The payload must be written before getResponseCode, because asking for the response
            // code sends the request.
            out = connection.getOutputStream();
            out.write(bytes, 0, bytes.length);
            out.flush();
            int responseCode = connection.getResponseCode();
            in = connection.getInputStream();
            byte[] response = IoUtils.readBytes(in);
            Logger2.d(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 147), url, responseCode));
            body = new String(response, Base64DecryptUtils.decrypt(new byte[]{}, 110));
        } catch (IOException e) {
            // Network and status failures are logged and swallowed, so callers see null instead of
            // an exception despite the throws clause.
            Logger2.e(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 232), url, e.getMessage()));
        } finally {
            // Streams are closed before the connection, and each close runs even if an earlier
            // step threw.
            IoUtils.close(in);
            IoUtils.close(out);
            IoUtils.close(connection);
        }

        return body;
    }

    /**
     * 提交参数
     *
     * @param url    访问地址
     * @param params 需要上传的数据，map形式
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String submit(String url, Map<String, String> params) throws IOException {
        // Signing is on by default, so the parameters gain the signParams digest.
        return submit(url, params, true);
    }

    /**
     * 提交参数
     *
     * @param url    访问地址
     * @param params 需要上传的数据，map形式
     * @param token  是否需要鉴权
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String submit(String url, Map<String, String> params, boolean token) throws IOException {
        // The method string chosen here is compared inside request to decide whether parameters go
        // into the body.
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 207), url, params, token);
    }

    /**
     * 检测一个URI是否存在
     *
     * @param uriStr 一个URI地址
     * @return URI是否存在
     */
    public static boolean isUrlReachable(String uriStr) {
        // An empty or null address counts as reachable, and no connection is made.
        if (TextUtils.isEmpty(uriStr)) {
            Logger2.d(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 122));
            return true;
        }

        int redirectCount = 0;
        int responseCode = 0;
        HttpURLConnection urlConnection = null;
        try {
            // Up to four requests can be made: the first one plus three redirects. With 301 on
            // every hop, redirectCount reaches 3 on the fourth pass, the loop ends, and the method
            // still returns true.
            while (redirectCount < MAX_REDIRECTS) {
                // the previous connection stays open to read the redirect target
                if (responseCode / 100 == 3) {
                    redirectCount++;
                    String locationUrl = urlConnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 153));
                    Logger2.d(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 234) + locationUrl);
                    uriStr = locationUrl;
                }
                urlConnection = (HttpURLConnection) new URL(uriStr).openConnection();
                // Automatic redirects are turned off so that each hop is counted against
                // MAX_REDIRECTS.
                urlConnection.setInstanceFollowRedirects(false);
                urlConnection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 131));
                urlConnection.setConnectTimeout(CONNECT_TIMEOUT);
                urlConnection.setReadTimeout(READ_TIMEOUT);
                responseCode = urlConnection.getResponseCode();
                Logger2.d(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 127) + uriStr
                        + HexDecryptUtils.decrypt(new byte[]{}, 175) + responseCode);
                // Only 5xx gives false and only 3xx loops again. Any other code, such as 200 or
                // 404, counts as reachable.
                if (responseCode / 100 == 5 || responseCode / 100 == 3) {
                    if (responseCode / 100 != 3) {
                        return false;
                    }
                } else {
                    return true;
                }
            }
            Logger2.d(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 131));

            return true;
        } catch (ProtocolException e) {
            // A ProtocolException counts as reachable only when its message contains a fixed
            // substring. A missing or different message gives false.
            if (TextUtils.isEmpty(e.getMessage())
                    || !e.getMessage().contains(Base64DecryptUtils.decrypt(new byte[]{}, 152))) {
                return false;
            }
            Logger2.d(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 41));
            return true;
        } catch (Exception e) {
            Logger2.e(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 158) + e.getMessage());
            return false;
        } finally {
            try {
                // Only the connection from the last pass is closed here, and any error while
                // closing is dropped so it cannot change the result.
                IoUtils.close(urlConnection);
            } catch (Exception e) {
                // closing errors are ignored
            }
        }
    }

    /**
     * 请求数据
     *
     * @param url 访问地址
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String fetch(String url) throws IOException {
        // With null params no query is built, so the signing flag has no effect here.
        return fetch(url, null, false);
    }

    /**
     * 请求数据
     *
     * @param url    访问地址
     * @param params 待请求的数据
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String fetch(String url, Map<String, String> params) throws IOException {
        // Signing is on by default for this overload.
        return fetch(url, params, true);
    }

    /**
     * 请求数据
     *
     * @param url    访问地址
     * @param params 待请求的数据
     * @param token  是否需要鉴权
     * @return 响应内容，失败时返回null
     * @throws IOException
     */
    public static String fetch(String url, Map<String, String> params, boolean token) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 25), url, params, token);
    }

    /**
     * 请求数据
     *
     * @param method 请求数据方式
     * @param uri    访问地址
     * @param params 待请求数据
     * @param token  是否需要鉴权
     * @return 返回值
     */
    private static String request(String method, final String uri, Map<String, String> params, boolean token) {
        String body = null;

        HttpURLConnection connection = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            // A null map leaves query null, but an empty map yields an empty string. In that case
            // the URL branch still appends the separator and the body branch still writes zero
            // bytes.
            String query = (params == null ? null : buildQuery(params, token));
            // The query is added to the URL only when method matches this string and a query
            // exists. Otherwise the bare uri is used.
            String url = Base64DecryptUtils.decrypt(new byte[]{}, 156).equals(method) && query != null
                    ? uri + Base64DecryptUtils.decrypt(new byte[]{}, 179) + query : uri;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            if (HexDecryptUtils.decrypt(new byte[]{}, 118).equals(method)) {
                connection.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 237));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 53).equals(method) && query != null) {
                connection.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 244));
                connection.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                        HexDecryptUtils.decrypt(new byte[]{}, 212));
                connection.setDoOutput(true);
                byte[] reqData = query.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 163));
                out = connection.getOutputStream();
                out.write(reqData, 0, reqData.length);
                out.flush();
            }
            // As in sendBytes, error status codes make getInputStream throw, and the broad catch
            // below turns that into a null result.
            int responseCode = connection.getResponseCode();
            in = connection.getInputStream();
            byte[] response = IoUtils.readBytes(in);
            Logger2.d(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 10), uri, responseCode));
            body = new String(response, HexDecryptUtils.decrypt(new byte[]{}, 181));
        } catch (Exception e) {
            // Every exception, including an encoding failure, is logged with its stack trace and
            // swallowed, so callers only see null.
            Logger2.e(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 218), e);
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
            IoUtils.close(connection);
        }

        return body;
    }

    /**
     * 拼接参数
     *
     * @param params 待拼接参数
     * @param token  是否需要鉴权
     * @return 返回拼接好的参数
     */
    private static String buildQuery(Map<String, String> params, boolean token) {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            String key, value;
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                key = entry.getKey();
                // Null or empty keys are skipped in both the query and signParams, so they never
                // affect the output.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // The separator goes only between pairs, so there is none before the first pair.
                if (query.length() > 0) {
                    query.append(HexDecryptUtils.decrypt(new byte[]{}, 206));
                }
                query.append(URLEncoder.encode(key, HexDecryptUtils.decrypt
                        (new byte[]{}, 74)));
                query.append(Base64DecryptUtils.decrypt(new byte[]{}, 215));
                // A null value is replaced by a fixed default before encoding, unlike signParams,
                // where a null value adds the text null.
                value = (entry.getValue() == null ? HexDecryptUtils.decrypt
                        (new byte[]{}, 23) : entry.getValue());
                query.append(URLEncoder.encode(value, HexDecryptUtils.decrypt(new byte[]{}, 125)));
            }

            // The digest covers the original map, not the encoded text, and is appended last as
            // one more encoded pair.
            if (token) {
                String ac = signParams(params);
                if (query.length() > 0) {
                    query.append(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                }
                query.append(URLEncoder.encode(Base64DecryptUtils.decrypt(new byte[]{}, 154),
                        HexDecryptUtils.decrypt(new byte[]{}, 255)));
                query.append(HexDecryptUtils.decrypt(new byte[]{}, 192));
                query.append(URLEncoder.encode(ac, HexDecryptUtils.decrypt(new byte[]{}, 187)));
            }
        } catch (UnsupportedEncodingException e) {
            // If an encoding is not supported, whatever was built before the failure is returned
            // as a partial query.
            Logger2.e(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 78));
        }
        return query.toString();
    }

    /**
     * 对参数进行鉴权处理
     *
     * @param params 待处理加密的参数
     * @return 返回鉴权后的参数
     */
    public static String signParams(Map<String, String> params) {
        // The digest input is built from the map, sorted by key, so map iteration order does not
        // change the result.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            List<String> sortedKeyList = new ArrayList<>(params.keySet());
            // Keys sort in natural String order, so {b=2, a=1} becomes a1b2 before the fixed
            // suffix is added.
            Collections.sort(sortedKeyList);
            for (String key : sortedKeyList) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                sb.append(key);
                // Key and value are joined with no separator. A null value adds the four
                // characters null through StringBuilder.append.
                sb.append(params.get(key));
            }
        }
        // The fixed suffix is always added, so a null or empty map still hashes the suffix on its
        // own.
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 30));
        // The result is the MD5 hex string of the whole concatenation, and buildQuery sends it as
        // the signature value.
        return DigestUtils.md5HexString(sb.toString());
    }
}
