/*
 * Runs one signed HTTP call for a JSON API and turns the reply into a Result. doRequest stores the
 * session id and sign key, asks the subclass for a request through buildRequest, adds a random
 * device id, signs the request, sends it through an HttpTransport, and passes the body to the
 * subclass's parseResponse. handleResponse maps the outcome to a success, to a partial result that
 * carries the parsed body, or to a plain failure. sessionId and signKey are instance state
 * overwritten on each call, so concurrent calls on one instance can mix credentials.
 */
package app.net.http.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.Error;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util.IdGenerator;
import app.ad.util.Logger2;
import app.io.StreamUtils;
import app.net.util.RequestSigner;

import org.json.JSONObject;

/**
 * T is the subclass's reply type, and parseResponse must return it or null.
 */
public abstract class BaseApiClient<T extends JsonResponse> {
    public final String channelName;
    public String sessionId;
    public String signKey;

    /**
     * A null or empty channel name throws IllegalArgumentException, so every instance holds a
     * non-empty channelName.
     */
    public BaseApiClient(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            this.channelName = channelName;
            System.currentTimeMillis();
            return;
        }
        throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 226));
    }

    public final Result<T> load(Context context, String sessionId, String signKey) {
        return loadWithParams(context, sessionId, signKey, null);
    }

    public final Result<T> loadWithParams(Context context, String sessionId, String signKey, JSONObject json) {
        // Each call gets a new ActivityTracker as its transport.
        return doRequest(new ActivityTracker(), context, sessionId, signKey);
    }

    /**
     * Hook called after the transport returns and before parsing, with the start time in epoch
     * milliseconds. The default does nothing.
     */
    public void onResponse(HttpResponse response, long requestTime) {
    }

    public final String getDeviceInfo() {
        // Returns whatever IdGenerator.generateRandomId gives, fetched anew on each call.
        return IdGenerator.generateRandomId();
    }

    public abstract HttpRequest buildRequest();

    public final HttpRequest attachDeviceInfo(HttpRequest request) {
        // A null request passes through, and doRequest then fails with Error.EXCEPTION.
        if (request == null) {
            return null;
        }
        String deviceInfo = getDeviceInfo();
        request.b(HexDecryptUtils.decrypt(new byte[0], 49), deviceInfo);
        return request;
    }

    public final String getLogTag() {
        return getServiceName() + Base64DecryptUtils.decrypt(new byte[0], 142) + Base64DecryptUtils.decrypt(new byte[0], 74);
    }

    public abstract String getServiceName();

    public final void signRequest(HttpRequest request) {
        // Missing credentials only log a warning, and the request is still sent unsigned.
        if (request == null) {
            Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 73));
        } else if (TextUtils.isEmpty(this.sessionId) || TextUtils.isEmpty(this.signKey)) {
            Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 204));
        } else {
            request.b(HexDecryptUtils.decrypt(new byte[0], 77), this.sessionId);
            // The session id goes in first, then RequestSigner builds the signed value from three
            // request values and signKey.
            request.b(HexDecryptUtils.decrypt(new byte[0], 0), RequestSigner.buildSignedParams(request.c(), request.e(), request.f(), this.signKey));
        }
    }

    public final String readBody(HttpResponse response) {
        String body = null;
        // Returns null when there is no response, no stream, or no bytes from StreamUtils. Bytes
        // decode with the platform default charset.
        if (!(response == null || response.getContent() == null)) {
            byte[] bytes = StreamUtils.readFully(response.getContent());
            if (bytes != null) {
                body = new String(bytes);
                Logger2.info(getLogTag(), String.format(HexDecryptUtils.decrypt(new byte[0], 90), new Object[]{body}));
            }
        }
        return body;
    }

    public final Result<T> doRequest(HttpTransport transport, Context context, String sessionId, String signKey) {
        try {
            // The credentials are stored before the request is built because signRequest reads
            // them from these fields rather than from parameters.
            this.sessionId = sessionId;
            this.signKey = signKey;
            HttpRequest request = attachDeviceInfo(buildRequest());
            signRequest(request);
            // A null request from buildRequest throws here and ends as Error.EXCEPTION.
            Logger2.info(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 17) + request.toString());
            long startMs = System.currentTimeMillis();
            HttpResponse response = transport.execute(request);
            onResponse(response, startMs);
            return handleResponse(response);
        } catch (Exception e) {
            Logger2.errorWithThrowable(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 144), e);
            return Result.failure(Error.EXCEPTION);
        }
    }

    public abstract T parseResponse(String body);

    /**
     * The HTTP status code is not consulted, so the outcome rests on the body alone. The checks
     * run in order: an empty body gives NULL_RESPONSE, a null parse gives INVALID_RESPONSE, a code
     * other than 0 (say 3) gives a partial SERVER result, missing data gives a partial NO_CONTENT
     * result, and anything else succeeds.
     */
    public final Result<T> handleResponse(HttpResponse response) {
        String body = readBody(response);
        if (TextUtils.isEmpty(body)) {
            Logger2.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 33));
            return Result.failure(Error.NULL_RESPONSE);
        }
        T parsed = parseResponse(body);
        if (parsed == null) {
            Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 251));
            return Result.failure(Error.INVALID_RESPONSE);
        } else if (!parsed.isOk()) {
            Logger2.warn(getLogTag(), HexDecryptUtils.decrypt(new byte[0], 166) + parsed.getMessage());
            return Result.partial(parsed, Error.SERVER);
        } else if (!parsed.hasData()) {
            Logger2.warn(getLogTag(), Base64DecryptUtils.decrypt(new byte[0], 134));
            return Result.partial(parsed, Error.NO_CONTENT);
        } else {
            return Result.success(parsed);
        }
    }
}
