/*
 * Builds signed parameter maps and sends them to a remote endpoint on background threads, then
 * stores tuning values from the reply. baseParams gathers the common fields, buildParams or
 * buildFullParams add request-specific fields and a digest from signParams, and the report methods
 * pass the map to sendParamsRequest or postJsonAlt. These two differ in whether the JSON body goes
 * through StringCodec before it is written. Reply fields are written into the shared statusCode,
 * maxDelay, delay and retryLimit fields before the listener gets status, message and code.
 * requestResult encodes a query into a GET URL, and registerCallback/notifyCallbacks deliver a
 * stored ConfigItem value to each listener once.
 */
package app.service;

import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.events.EventReporter;
import com.reyun.tracking.utils.az;

import app.core.SdkBridge;
import app.http.client.HttpRequester;
import app.service.model.ConfigItem;
import app.update.listener.callback.MessageCallback;
import app.util.Logger2;
import app.util.StringCodec;
import app.util.SystemUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报工具类
 *
 */
public class ReportUploader {

    /**
     * Created lazily by getInstance, so callers that go through it share userId, the reply fields
     * and the pending callbacks.
     */
    public static ReportUploader instance = null;

    /**
     * Overwritten by each report method that takes a userId, before the parameters are built.
     * baseParams adds it only when it is non-empty, and reportCount reuses whatever value was
     * stored last.
     */
    public String userId = "";

    /**
     * Decoded once at class load and appended after all parameter values in signParams, so every
     * signature depends on it.
     */
    public static String salt = Base64DecryptUtils.decrypt(new byte[]{}, 177);

    // 类加载时解密，结果未使用
    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 61);
        Base64DecryptUtils.decrypt(new byte[]{}, 167);
        HexDecryptUtils.decrypt(new byte[]{}, 238);
        Base64DecryptUtils.decrypt(new byte[]{}, 31);
        Base64DecryptUtils.decrypt(new byte[]{}, 74);
        Base64DecryptUtils.decrypt(new byte[]{}, 82);
        HexDecryptUtils.decrypt(new byte[]{}, 198);
    }

    /**
     * Digests the default-charset bytes of s with the algorithm named by the decoded string and
     * returns lowercase hex, two characters per byte. On any exception, including
     * NullPointerException for a null s, it prints the trace and returns "".
     */
    public String hash(String s) {
        try
        {
            MessageDigest localMessageDigest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 79));
            byte[] arrayOfByte = localMessageDigest.digest(s.getBytes());
            StringBuilder localStringBuilder = new StringBuilder();
            int j = arrayOfByte.length;
            int i = 0;
            while (i < j)
            {
                // k & 0xFF maps a signed byte to 0–255. For example, byte -1 becomes 255 and
                // prints "ff", while byte 10 prints "a", so a 0 is prepended to give "0a".
                int k = arrayOfByte[i];
                s = Integer.toHexString(k & 0xFF);
                if (s.length() < 2) {
                    localStringBuilder.append(0);
                }
                localStringBuilder.append(s);
                i += 1;
            }
            return localStringBuilder.toString();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static ReportUploader getInstance() {
        if (instance == null) {
            instance = new ReportUploader();
        }
        return instance;
    }

    /**
     * Called from the finally block of sendParamsRequest and postJsonAlt on their worker thread,
     * so it fires on failures too. In that case status is 1 and code is 0 unless the reply set
     * them.
     */
    public interface StatusCallback {
        void onStatus(int status, String message, int code);
    }

    /**
     * Receives the response text and the response code from requestResult, on its worker thread.
     */
    public interface ResultCallback {
        void onResult(String result, int code);
    }

    /**
     * 签名
     */
    public final String signParams(HashMap<String, String> params) {

        // Joins the values of a fixed sequence of keys in a fixed order, then the salt, and hashes
        // the result. Reordering the keys or swapping the lookup style changes every signature.
        String str = "";
        // Plain params.get on an absent key yields null, and string concatenation appends the four
        // characters "null" instead of nothing.
        str += params.get(HexDecryptUtils.decrypt(new byte[]{}, 22));
        str += params.get(Base64DecryptUtils.decrypt(new byte[]{}, 220));
        str += params.get(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        str += params.get(HexDecryptUtils.decrypt(new byte[]{}, 108));
        // getOrEmpty keys are optional: when absent they add nothing to the signed text.
        str += getOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 203));
        str += getOrEmpty(params, HexDecryptUtils.decrypt(new byte[]{}, 136));
        str += getOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 225));
        str += getOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 174));
        str += params.get(HexDecryptUtils.decrypt(new byte[]{}, 124));
        str += getOrEmpty(params, Base64DecryptUtils.decrypt(new byte[]{}, 88));
        str += getOrEmpty(params, HexDecryptUtils.decrypt(new byte[]{}, 228));

        str += salt;
        str = hash(str);
        str.toLowerCase();
        return str;
    }

    /**
     * 取参数值，不存在时返回空串
     */
    public final String getOrEmpty(HashMap<String, String> params, String key) {
        // Returns "" both when the key is missing and when it maps to null, since HashMap allows
        // null values.
        if (params.get(key) != null) {
            return params.get(key);
        }
        return "";
    }

    /**
     * 添加公共请求参数
     */
    public final HashMap<String, String> baseParams() {
        // Returns a fresh map on each call, so a caller's additions never leak into another
        // request; the az values are read again each time.
        HashMap<String, String> params = new HashMap<>();
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 106), az.UgMew());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 4), az.GpLzsXOcqY());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 41), az.sCTDHlvU());
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), az.LTtDjWiGIM());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 159), az.FZNKMtZRDDhYF());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 211), az.ksxoD());
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), az.NYjkMsPiz());
        // This key is always present with an empty value.
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 164), "");
        // Stored only for a non-empty userId, so an empty id leaves the key out of the map
        // entirely.
        if (userId != null && userId.length() > 0)
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 148), userId);

        return params;
    }

    /**
     * 添加公共请求参数
     */
    public final HashMap<String, String> buildParams(String key, String value) {
        // key and value are added only when key is non-empty; reportCount always supplies value as
        // text, e.g. 5 becomes "5".
        HashMap<String, String> params = baseParams();
        if (key != null && key.length() > 0)
        {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 191), key);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 200), value);
        }
        // The signature is computed after all other fields are in place and added last, so it is
        // never part of its own input.
        String sign = signParams(params);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), sign);
        return params;
    }

    /**
     * 添加公共请求参数
     */
    public final HashMap<String, String> buildFullParams(String opType, String key, String value) {
        // opType is stored unconditionally, even when it is null. Key and value are each added
        // only when non-empty, so reportSimple passes "" for both and sends neither.
        HashMap<String, String> params = baseParams();
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 101), opType);
        if (key != null && key.length() > 0)
        {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 226), key);
        }
        if (value != null && value.length() > 0)
        {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 187), value);
        }
        String sign = signParams(params);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 216), sign);
        return params;
    }

    /**
     * Alternates decoded literal segments with az values in a fixed order to form one string.
     * requestResult appends further segments to it and encodes the whole.
     */
    public final String buildQuery()
    {
        String queryParams = "";
        queryParams += Base64DecryptUtils.decrypt(new byte[]{}, 124);
        queryParams += az.sCTDHlvU();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 194);
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 71);
        queryParams += az.GpLzsXOcqY();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 247);
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 44);
        queryParams += az.LTtDjWiGIM();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 237);
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 197);
        queryParams += az.UgMew();
        queryParams += Base64DecryptUtils.decrypt(new byte[]{}, 128);
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 196);
        queryParams += az.FZNKMtZRDDhYF();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 85);
        queryParams += az.HySYDIJCZeeqMfuqI();
        queryParams += Base64DecryptUtils.decrypt(new byte[]{}, 46);
        queryParams += az.bYIyfOhbNfiosoyCDvp();
        queryParams += Base64DecryptUtils.decrypt(new byte[]{}, 123);
        queryParams += az.UwnFURVguKgZLyv();
        queryParams += Base64DecryptUtils.decrypt(new byte[]{}, 108);
        queryParams += az.NYjkMsPiz();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 100);
        queryParams += az.ksxoD();
        queryParams += HexDecryptUtils.decrypt(new byte[]{}, 254);
        return queryParams;
    }

    /**
     * 发送请求
     */
    public final void sendParamsRequest(final String opType, final HashMap<String, String> params, final StatusCallback listener) {

        // The target URL is built on the caller's thread from the az call plus the opType suffix.
        // Each call then runs on its own new thread, so replies can arrive in any order, and the
        // shared reply fields hold whichever reply was parsed last.
        String domain = az.fMeecAmZcKYNKxBDUUi(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 111));
        final String requestUrl = domain + opType;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies the map into JSON with string values. When the checked key exists, an
                // entry is rewritten as an integer so that field is sent as a JSON number.
                // Non-numeric text raises NumberFormatException, which this catch does not handle,
                // so the thread ends with no request and no callback.
                JSONObject param = new JSONObject(params);
                try {
                    if (param.has(HexDecryptUtils.decrypt(new byte[]{}, 92)))
                    {
                        String identity = param.getString(Base64DecryptUtils.decrypt(new byte[]{}, 214));
                        param.remove(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                        param.put(HexDecryptUtils.decrypt(new byte[]{}, 102), Integer.parseInt(identity));
                        Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 23), "" + identity);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 42) + param.toString());

                // The body is the StringCodec form of the JSON text. writeBytes keeps only the low
                // eight bits of each char, so the encoded text must stay within 0–255 to arrive
                // intact.
                String data = StringCodec.encodeFromString(param.toString());
                // These defaults reach the listener whenever the request throws or the reply lacks
                // the matching fields: status 1, the decoded message and code 0.
                int status = 1;
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 110);
                int statusCode = 0;
                HttpURLConnection conn = null;
                DataOutputStream writer = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(requestUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);//默认是true
                    conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 59));
                    conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 220));
                    conn.connect();


                    writer = new DataOutputStream(conn.getOutputStream());
                    writer.writeBytes(data);
                    writer.flush();//刷新
                    // Only HTTP 200 is parsed; any other code leaves the defaults and the shared
                    // fields unchanged. readLine drops line breaks, which a JSON body tolerates.
                    if (conn.getResponseCode() == 200) {
                        //得到请求的输入流对象
                        InputStream is = conn.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder str = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null){
                            str.append(line);
                        }
                        String responseData = str.toString();
                        JSONObject jsonData = new JSONObject(responseData);
                        // Each reply field is applied only when present, so an absent field keeps
                        // the local default or the previous value on the shared instance.
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 212)))
                            status = jsonData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 26));
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 246)))
                            msg = jsonData.getString(Base64DecryptUtils.decrypt(new byte[]{}, 145));
                        if (jsonData.has(Base64DecryptUtils.decrypt(new byte[]{}, 128))) {
                            statusCode = jsonData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                            // Stored on the instance as well as passed to the listener.
                            ReportUploader.this.statusCode = statusCode;
                        }
                        if (jsonData.has(Base64DecryptUtils.decrypt(new byte[]{}, 37)))
                            maxDelay = Math.abs(jsonData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 188)));
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 185)))
                            delay = jsonData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 170)))
                            retryLimit = jsonData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 235));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Order in the finally block: disconnect, log, notify the listener, then close
                    // the reader and the writer. The listener therefore runs before the streams
                    // are closed, still on the worker thread.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 45) + status + HexDecryptUtils.decrypt(new byte[]{}, 36) + msg + Base64DecryptUtils.decrypt(new byte[]{}, 216) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 167) + maxDelay + HexDecryptUtils.decrypt(new byte[]{}, 167) + delay);
                    if (listener != null)
                        listener.onStatus(status, msg, statusCode);
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 发送请求
     */
    public final void postJsonAlt(final String opType, final HashMap<String, String> params, final StatusCallback listener) {

        // Follows the same flow as sendParamsRequest with different domain inputs. The body is the
        // plain JSON text rather than its StringCodec form.
        String domain = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{}, 122), HexDecryptUtils.decrypt(new byte[]{}, 19));
        final String requestUrl = domain + opType;

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject param = new JSONObject(params);
                try {
                    if (param.has(Base64DecryptUtils.decrypt(new byte[]{}, 249)))
                    {
                        String identity = param.getString(HexDecryptUtils.decrypt(new byte[]{}, 56));
                        param.remove(HexDecryptUtils.decrypt(new byte[]{}, 117));
                        param.put(HexDecryptUtils.decrypt(new byte[]{}, 254), Integer.parseInt(identity));
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

                Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 149), Base64DecryptUtils.decrypt(new byte[]{}, 81) + param.toString());

                // Written with getBytes() in the default charset, so characters above 0xFF are
                // encoded in full rather than cut to one byte.
                String data = param.toString();
                int status = 1;
                String msg = Base64DecryptUtils.decrypt(new byte[]{}, 206);
                int statusCode = 0;
                HttpURLConnection conn = null;
                DataOutputStream writer = null;
                BufferedReader reader = null;
                try {
                    URL url = new URL(requestUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);//默认是true
                    conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                    conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 248));
                    conn.connect();

                    writer = new DataOutputStream(conn.getOutputStream());
                    writer.write(data.getBytes());
                    writer.flush();//刷新
                    // Reply parsing matches sendParamsRequest: only a 200 response updates status,
                    // message and the shared fields.
                    if (conn.getResponseCode() == 200) {
                        //得到请求的输入流对象
                        InputStream is = conn.getInputStream();
                        reader = new BufferedReader(new InputStreamReader(is));
                        StringBuilder str = new StringBuilder();
                        String line = null;
                        while ((line = reader.readLine()) != null){
                            str.append(line);
                        }
                        String responseData = str.toString();
                        JSONObject jsonData = new JSONObject(responseData);
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 145)))
                            status = jsonData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 72));
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 241)))
                            msg = jsonData.getString(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                        if (jsonData.has(Base64DecryptUtils.decrypt(new byte[]{}, 63))) {
                            statusCode = jsonData.getInt(HexDecryptUtils.decrypt(new byte[]{}, 123));
                            ReportUploader.this.statusCode = statusCode;
                        }
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 240)))
                            maxDelay = Math.abs(jsonData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 94)));
                        if (jsonData.has(Base64DecryptUtils.decrypt(new byte[]{}, 245)))
                            delay = jsonData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        if (jsonData.has(HexDecryptUtils.decrypt(new byte[]{}, 126)))
                            retryLimit = jsonData.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 140));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    // Logged before the listener call, so the values shown are those the listener
                    // will receive.
                    Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 252), HexDecryptUtils.decrypt(new byte[]{}, 156) + status + HexDecryptUtils.decrypt(new byte[]{}, 241) + msg + Base64DecryptUtils.decrypt(new byte[]{}, 200) + statusCode + Base64DecryptUtils.decrypt(new byte[]{}, 166) + maxDelay + HexDecryptUtils.decrypt(new byte[]{}, 225) + delay);
                    if (listener != null)
                        listener.onStatus(status, msg, statusCode);
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 上报
     */
    public void reportSimple(String userId, String optype, final StatusCallback listener) {
        // userId must be stored before buildFullParams, because baseParams reads the field while
        // building the map.
        this.userId = userId;
        HashMap<String, String> params = buildFullParams(optype, "", "");
        sendParamsRequest(HexDecryptUtils.decrypt(new byte[]{}, 247), params, listener);
}

    /**
     * 上报
     */
    public void reportWithParams(String userId, String optype, String params, final StatusCallback listener) {
        this.userId = userId;
        // The caller's params string goes into the value field, and only when it is non-empty.
        HashMap<String, String> params2 = buildFullParams(optype, "", params);
        sendParamsRequest(HexDecryptUtils.decrypt(new byte[]{}, 73), params2, listener);
    }

    /**
     * Written by reply parsing in both request methods on worker threads; statusCode and
     * retryLimit start at 0.
     */
    public int statusCode;
    public int maxDelay = 0;
    public int delay = 0;
    public int retryLimit;

    /**
     * 上报
     */
    public void reportFull(String userId, String optype, String params, String body, final StatusCallback listener) {
        // Sends params as the key field and body as the value field, then uses postJsonAlt, so the
        // JSON goes out without StringCodec.
        this.userId = userId;
        HashMap<String, String> param = buildFullParams(optype, params, body);
        postJsonAlt(HexDecryptUtils.decrypt(new byte[]{}, 80), param, listener);
    }

    /**
     * 按键值上报
     */
    public void reportCount(String key, int value, final StatusCallback listener) {
        // Does not touch userId, so the map carries whatever id the most recent report method
        // stored.
        HashMap<String, String> params = buildParams(key, "" + value);
        sendParamsRequest(Base64DecryptUtils.decrypt(new byte[]{}, 219), params, listener);
    }

    public void addDelay(int value, final StatusCallback listener) {
        // Adds to the local delay before the request starts. For example, delay 10 plus
        // addDelay(5) gives 15, but a reply carrying the delay field later replaces that with the
        // server's number.
        delay += value;
        reportCount(Base64DecryptUtils.decrypt(new byte[]{}, 55), value, listener);
    }

    /**
     * Each check runs only while every earlier one returned false, so the first hit ends the
     * search. One check reads a manifest meta-data value through SdkBridge's context and counts
     * any non-empty text as a hit, which requires SdkBridge.getSdk() to return an SDK with a
     * context.
     */
    public static boolean hasSdkClass() {
        boolean has = isClassPresent(HexDecryptUtils.decrypt(new byte[]{}, 4));
        if (!has)
            has = isClassPresent(Base64DecryptUtils.decrypt(new byte[]{}, 165));
        if (!has)
            has = !TextUtils.isEmpty(SystemUtils.getMetaData(SdkBridge.getSdk().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 83)));
            if (!has) {
                has = isClassPresent(Base64DecryptUtils.decrypt(new byte[]{}, 176));
            }

            if (!has) {
                has = isClassPresent(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            }
            if (!has)
                has = isClassPresent(HexDecryptUtils.decrypt(new byte[]{}, 11));
            if (!has)
                has = isClassPresent(HexDecryptUtils.decrypt(new byte[]{}, 169));
            if (!has)
                has = isClassPresent(HexDecryptUtils.decrypt(new byte[]{}, 168));
            if (!has)
                has = isClassPresent(HexDecryptUtils.decrypt(new byte[]{}, 246));
        return has;
    }

    /**
     * Catches Throwable, so ClassNotFoundException, LinkageError and initializer failures all
     * return false, each with a printed trace. Class.forName also initializes a class it finds,
     * running its static code.
     */
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className); // 注意这里的类名必须是全路径！
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * CopyOnWriteArrayList iterates over a snapshot, which lets notifyCallbacks remove entries
     * inside its loop without ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<MessageCallback> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * contains uses equals, so registering the same listener twice keeps one entry. If a config
     * with a non-empty value is already stored, every pending callback, not only this one, is
     * notified and removed at once.
     */
    public void registerCallback(MessageCallback sysCompleteListener)
    {
        if (!pendingCallbacks.contains(sysCompleteListener))
            pendingCallbacks.add(sysCompleteListener);
        if (configItem != null && !TextUtils.isEmpty(configItem.getValue()))
            notifyCallbacks(configItem);
    }

    /**
     * The last config given to notifyCallbacks, kept so listeners registered later can receive it
     * at once.
     */
    public ConfigItem configItem;

    /**
     * Stores the config even when it is null. Each non-null callback receives the value and is
     * then removed, so a registration is answered once.
     */
    public void notifyCallbacks(ConfigItem config) {
        configItem = config;
        for (MessageCallback callback : pendingCallbacks)
        {
           if (callback != null) {
                // Reduces to configItem.getValue(), or "" when either the config or its value is
                // null.
                callback.onMessage(((configItem != null) ? configItem.getValue() : "") != null ? ((configItem != null) ? configItem.getValue() : "") : "");
                pendingCallbacks.remove(callback);
           }
        }
    }

    /**
     * Builds the URL on a new thread from the az domain call, a separator and the encoded query.
     * Two separate GET requests go to that URL: the first supplies only the response code and the
     * second the text, with EventReporter called between them, and the listener receives both.
     */
    public void requestResult(final String opType, final String params, final ReportUploader.ResultCallback listener) {
        new Thread() {
            @Override
            public void run() {
                String url = "";
                url = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 228));
                String query = "";
                query = buildQuery();
                query += Base64DecryptUtils.decrypt(new byte[]{}, 241);
                // opType and params are inserted as given between fixed segments, and the whole
                // query is encoded only afterwards.
                query += opType;
                query += Base64DecryptUtils.decrypt(new byte[]{}, 190);
                query += params;
                query += Base64DecryptUtils.decrypt(new byte[]{}, 120);
                url += Base64DecryptUtils.decrypt(new byte[]{}, 142);
                // StringCodec is applied to the complete query, so the text appended to the URL is
                // its encoded form, not the raw segments.
                String hex = StringCodec.encodeFromString(query);
                url += hex;

                HttpRequester response2 = new HttpRequester();
                int i = response2.get(url).getCode();

                EventReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 61));

                HttpRequester response = new HttpRequester();
                String result = response.get(url).getText();
                if (listener != null)
                    listener.onResult(result, i);
                // Logged after the listener returns, so the listener sees the text before this
                // trace is written.
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 236), Base64DecryptUtils.decrypt(new byte[]{}, 146) + result);
            }
        }.start();
    }

}
