/*
 * Wraps one shared OkHttpClient that getInstance builds lazily, with no proxy and the connect,
 * read and write timeouts of a fresh HttpConfig (60 seconds each). executeRequest and executeBytes
 * send a blocking POST and copy the status, the headers and either the body text or the body bytes
 * into an HttpResponse. postBytes, putBytes and putString only choose the media type and wrap the
 * body. postForm and get send a blocking GET built by buildUrl, and enqueueForm queues the same
 * GET and reports through a ResponseCallback. Failures are logged and leave the HttpResponse
 * defaults in place.
 */
package app.http.client;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class HttpClientManager {

    /**
     * Created by the first getInstance call and shared after that; getInstance reads it without
     * the lock on the fast path.
     */
    public static HttpClientManager instance;
    public static String tag = "HttpClientManager";
    /**
     * Guards creation in getInstance, so two threads that both see null still build only one
     * manager.
     */
    public static ReentrantLock lock = new ReentrantLock();
    public HttpConfig config;
    /**
     * Status put into the response when a queued call fails with no HTTP answer, setting it apart
     * from real codes and from the default 500.
     */
    public static int noValue = -1;
    public OkHttpClient client;

    public static String getTag() {
        return tag;
    }

    /**
     * Any exception while building is swallowed, leaving client null; later calls then throw
     * inside their own try blocks and come back as default responses or printed stack traces.
     */
    public HttpClientManager(){
        try {
            config = new HttpConfig();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS);
            builder.readTimeout(config.readTimeout, TimeUnit.SECONDS);
            builder.writeTimeout(config.writeTimeout, TimeUnit.SECONDS);
            // Proxy.NO_PROXY makes every call connect directly, ignoring any system proxy
            // settings.
            builder.proxy(Proxy.NO_PROXY);
            client = builder.build();
        }
        catch (Exception e){

        }
    }

    
    /**
     * Checks for null once without the lock for the common case and again under it, because
     * another thread may have created the instance while this one waited.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }

        return instance;
    }

    
    /**
     * Blocks the calling thread until the POST completes. On any exception only the message is
     * logged and the response keeps code 500 with empty text and header. body must not be null,
     * since its toString runs before the try.
     */
    public HttpResponse executeRequest(String url, RequestBody body) {
        Logger2.logTrace(tag, HexDecryptUtils.decrypt(new byte[]{}, 69) + url + HexDecryptUtils.decrypt(new byte[]{}, 15) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        Request request = builder.build();
        HttpResponse myResponse = new HttpResponse();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            myResponse.setCode(response.code());
            myResponse.setHeader(response.headers().toString());
            // string() reads the whole reply body into memory and closes it.
            myResponse.setText(response.body().string());
        } catch (Exception e) {
            Logger2.logDebug(tag, e.getMessage());
        }

        return myResponse;
    }

    /**
     * Same blocking POST flow as executeRequest, but the reply is stored as raw bytes through
     * setBody, leaving text empty and body null on failure.
     */
    public HttpResponse executeBytes(String url, RequestBody body) {
        Logger2.logTrace(tag, HexDecryptUtils.decrypt(new byte[]{}, 99) + url + Base64DecryptUtils.decrypt(new byte[]{}, 119) + body.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);

        Request request = builder.build();
        HttpResponse myResponse = new HttpResponse();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            myResponse.setCode(response.code());
            myResponse.setHeader(response.headers().toString());
            myResponse.setBody(response.body().bytes());
        } catch (Exception e) {
            Logger2.logDebug(tag, e.getMessage());
        }

        return myResponse;
    }

    public HttpResponse postBytes(String url, byte[] body) {
        // Goes through executeRequest, so the reply arrives in text, not in body.
        return executeRequest(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 206)), body));
    }

    public HttpResponse putBytes(String url, byte[] body) {
        // Goes through executeBytes, so the reply is read into body; the request is still a POST.
        return executeBytes(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 27)), body));
    }

    public HttpResponse putString(String url, String body) {
        // Sends a POST with a string body through executeRequest; the reply lands in text.
        return executeRequest(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 65)), body));
    }

    /**
     * Null params returns url itself, and an empty map returns an unchanged copy. The first entry
     * is preceded by one decrypted string only when url lacks a given marker string. Otherwise,
     * and for every later entry, another is used. Keys and values are appended unencoded in map
     * iteration order. For {a=1, b=2} on a url without the marker the result is url + L1 + a + S1
     * + 1 + L2 + b + S2 + 2, where L and S are the decrypted strings of each branch.
     */
    public final String buildUrl(String url, Map<String, String> params) {
        if (params == null)
            return url;
        StringBuilder sb = new StringBuilder(url);
        boolean isFirstParam = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirstParam && !url.contains(Base64DecryptUtils.decrypt(new byte[]{}, 116))) {
                sb.append(HexDecryptUtils.decrypt(new byte[]{}, 108));
                sb.append(entry.getKey());
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 111));
                sb.append(entry.getValue());
                isFirstParam = false;
                continue;
            }
            sb.append(HexDecryptUtils.decrypt(new byte[]{}, 153));
            sb.append(entry.getKey());
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 242));
            sb.append(entry.getValue());
        }

        return sb.toString();
    }

    
    /**
     * Sends a GET with params placed in the URL, not in a request body. Exceptions from the call
     * print a stack trace and return a default response, but a failure inside buildUrl is thrown
     * to the caller.
     */
    public HttpResponse postForm(String url, Map<String, String> params) {
        Request.Builder builder = new Request.Builder();
        url = buildUrl(url, params);
        builder.url(url);

        builder.get();
        Request request = builder.build();
        HttpResponse myResponse = new HttpResponse();
        try {
            okhttp3.Response response = client.newCall(request).execute();
            myResponse.setCode(response.code());
            myResponse.setHeader(response.headers().toString());
            myResponse.setText(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return myResponse;
    }

    
    public HttpResponse get(String url) {
        // Null params makes buildUrl return url unchanged.
        return postForm(url, null);
    }

    
    /**
     * Returns at once. The call runs on OkHttp's dispatcher threads, and callback is invoked
     * there, not on the caller's thread. The tag parameter is attached to the Request and hides
     * the static tag field, which is why logging inside uses getTag(). Errors while building, such
     * as a malformed url, are printed and the callback never fires.
     */
    public void enqueueForm(String url, Map<String, String> params, HttpRequester.ResponseCallback callback, String tag) {
        try {
            Request.Builder builder = new Request.Builder();
            url = buildUrl(url, params);
            builder.url(url).tag(tag);

            builder.get();
            Request request = builder.build();
            // One response object per call, filled once in whichever of onFailure or onResponse
            // runs.
            final HttpResponse myResponse = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger2.logTrace(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 119) + e.toString());
                    if (callback != null) {
                        // -1 marks a transport failure, and the exception message goes into header
                        // rather than text.
                        myResponse.setCode(noValue);
                        myResponse.setHeader(e.getMessage());
                        callback.onResponse(myResponse);
                    }
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    Logger2.logTrace(getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 101) + response.toString());
                    // With a null callback the reply body is never read.
                    if (callback != null) {
                        myResponse.setCode(response.code());
                        myResponse.setHeader(response.headers().toString());
                        myResponse.setText(response.body().string());
                        callback.onResponse(myResponse);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
