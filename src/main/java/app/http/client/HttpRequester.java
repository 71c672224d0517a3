/*
 * Thin front for HttpClientManager's shared client; building one makes sure the singleton exists.
 * postString and putString differ only in media type, and both send a POST through sendRequest,
 * which writes to Android's log before delegating. get and getWithParams send a GET through
 * postForm. requestAsync runs putString on a ThreadManager worker and hands the result to the
 * callback through UiHandler.runOnUiThread.
 */
package app.http.client;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.task.ThreadManager;
import app.util.UiHandler;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public class HttpRequester {

    public HttpRequester() {
        HttpConfig httpConfig = new HttpConfig();
        initManager();
    }

    /**
     * httpBody must not be null, because its toString is built into the log line before the call.
     */
    public final HttpResponse sendRequest(String url, RequestBody httpBody) {
        String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 234) + url + HexDecryptUtils.decrypt(new byte[]{}, 126) + httpBody.toString();
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 74), logInfo);
        return HttpClientManager.getInstance().executeRequest(url, httpBody);
    }

    
    public final void initManager() {
        HttpClientManager.getInstance();
    }

    public HttpResponse postString(String url, String body) {
        return sendRequest(url, RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 116)), body));
    }

    public HttpResponse putString(String url, String body) {
        return sendRequest(url, RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 48)), body));
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public interface ResponseCallback {
        void onResponse(HttpResponse httpResponse);

    }

    /**
     * Returns immediately, and the blocking call happens off the caller's thread. The callback, if
     * not null, is posted through UiHandler.runOnUiThread with the finished response.
     */
    public void requestAsync(final String url, final String body, final ResponseCallback callback) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final HttpResponse response = putString(url, body);
                UiHandler.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null)
                            callback.onResponse(response);
                    }
                });
            }
        });
    }

    public HttpResponse getWithParams(String url, Map<String, String> params) {
        try {
            // postForm already catches failures of the call itself. This catch also covers
            // getInstance and buildUrl, such as a null url, and returns a default response with
            // code 500.
            return HttpClientManager.getInstance().postForm(url, params);
        }
        catch (Exception e){
            return new HttpResponse();
        }
    }

}
