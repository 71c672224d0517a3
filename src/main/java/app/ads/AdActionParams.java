/*
 * Sends one POST request for a single JsonRecord and reports the outcome to AnalyticsTracker.
 * execute stores the context, record and start time in fields, then calls loadData, which hands
 * off to the inherited load. buildRequest, onResponse and parseResponse are overrides that read
 * those fields, so they rely on execute having set them first on the same instance. The request
 * body combines device details, extended device info, app info, a one-item record list, extra
 * options and collected device data into one JSON object. An OK parsed reply can also switch
 * analytics tracking on or off.
 */
package app.ads;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.ad.util.Logger2;
import app.ad.util.SdkGlobals;
import app.core.analytics.AnalyticsTracker;
import app.deviceinfo.DeviceInfo;
import app.deviceinfo2.DeviceInfoBuilder;
import app.json.model.JsonRecord;
import sdk.ads.core.base.impl.server.model.JsonResponse;
import app.net.http.api.BaseApiClient;
import app.net.http.api.HttpResponse;
import app.net.http.api.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActionParams extends BaseApiClient<JsonResponse> {
    /**
     * These three fields are set by execute and read by the overrides below; they stay null or
     * zero until execute runs.
     */
    public Context context;
    public JsonRecord record;
    /**
     * Milliseconds from System.currentTimeMillis at the start of execute, passed as the timing
     * argument of each event that execute and parseResponse track.
     */
    public long startTime;

    public AdActionParams(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Builds a one-entry options object; a failing put is swallowed, so the caller gets an empty
     * object rather than an exception.
     */
    public final JSONObject buildExtraInfo() {
        JSONObject options = new JSONObject();
        try {
            options.put(HexDecryptUtils.decrypt(new byte[]{}, 26),
                    HexDecryptUtils.decrypt(new byte[]{}, 32));
        } catch (Exception e) {
        }
        return options;
    }

    /**
     * Returns null without tracking anything when loadData gives null; otherwise it tracks exactly
     * one of three events (success, refusal or failure) and returns the result unchanged.
     */
    public Result<JsonResponse> execute(Context context, JsonRecord record) {
        this.context = context;
        this.record = record;
        startTime = System.currentTimeMillis();
        Result<JsonResponse> result = loadData();
        if (result == null) return null;

        if (result.isSuccess()) {
            // 下发成功
            AnalyticsTracker.trackEvent(record.label,
                    HexDecryptUtils.decrypt(new byte[]{}, 199),
                    HexDecryptUtils.decrypt(new byte[]{
                    }, 121), startTime, "");
        } else {
            // 下发失败/请求拒绝
            if (result.getValue() != null && result.getValue().getErrorCode() != 0) {
                // 请求拒绝(拒绝原因为：各种错误码)
                AnalyticsTracker.trackEvent(record.label, Base64DecryptUtils.decrypt(new byte[]{}, 167),
                        HexDecryptUtils.decrypt(new byte[]{}, 99),
                        startTime, "" + result.getValue().getErrorCode());
            } else {
                // 下发失败
                AnalyticsTracker.trackEvent(record.label,
                        HexDecryptUtils.decrypt(new byte[]{}, 63),
                        Base64DecryptUtils.decrypt(new byte[]{}, 47), startTime, result.getError().name());
            }
        }
        return result;
    }

    /**
     * Delegates to the inherited load with this instance's context and two fixed decoded
     * arguments.
     */
    public Result<JsonResponse> loadData() {
        return load(context, Base64DecryptUtils.decrypt(new byte[]{}, 223),
                HexDecryptUtils.decrypt(new byte[]{}, 92));
    }

    @Override
    public JsonResponse parseResponse(String data) {
        // Any exception from parsing or from reading the payload is logged and tracked with its
        // message, and null is returned instead of a response.
        try {
            JsonResponse response = JsonResponse.parse(data);
            if (response.isOk() && response.getPayload() != null) {
                // The tracking switch is updated only for an OK reply that has a payload; when the
                // flag is absent from the payload it defaults to true, which re-enables tracking.
                AnalyticsTracker.setEnabled(response.getPayload().optBoolean(
                        Base64DecryptUtils.decrypt(new byte[]{}, 225),
                        true));
            }
            return response;
        } catch (Exception e) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                    HexDecryptUtils.decrypt(new byte[]{}, 169), e);
            AnalyticsTracker.trackEvent(record.label, HexDecryptUtils.decrypt(new byte[]{}, 2),
                    Base64DecryptUtils.decrypt(new byte[]{}, 209), startTime, e.getMessage());
            return null;
        }
    }

    @Override
    public String getServiceName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 104);
    }

    @Override
    public HttpRequest buildRequest() {
        // channelName is inherited; the method is set to POST before any parameters are added.
        HttpRequest request = HttpRequest.a(channelName);
        request.a(HttpRequest.Method.POST);
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 222), buildDeviceDetails());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 2),
                    DeviceInfoBuilder.getExtendedDeviceInfo(context));
            jsonObj.put(Base64DecryptUtils.decrypt(new byte[]{}, 73),
                    DeviceInfoBuilder.getAppInfo(context));
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 186), buildRecordList());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 9), buildExtraInfo());
            jsonObj.put(HexDecryptUtils.decrypt(new byte[]{}, 160), DeviceInfo.collect(context, record.value));
            // The whole JSON body goes in as one string parameter, followed by the record label
            // and the fixed version value 2.1, sent as the text "2.1".
            request.b(HexDecryptUtils.decrypt(new byte[]{}, 35), jsonObj.toString());
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 150),
                    record.label);
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    String.valueOf(2.1));
            // Uses the a setter rather than b, with a fixed pair of decoded strings.
            request.a(Base64DecryptUtils.decrypt(new byte[]{}, 187),
                    Base64DecryptUtils.decrypt(new byte[]{}, 194));

            // The body and the full request are logged only in debug mode.
            if (SdkGlobals.isDebugMode()) {
                Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 229),
                        HexDecryptUtils.decrypt(new byte[]{}, 178), jsonObj.toString());
                Logger2.debugValues(HexDecryptUtils.decrypt(new byte[]{}, 32),
                        Base64DecryptUtils.decrypt(new byte[]{}, 113), request.toString());
            }
        } catch (Exception e) {
            // If building the body fails, the error is logged and the request is still returned,
            // lacking the parameters from the failing step onward.
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 179),
                    Base64DecryptUtils.decrypt(new byte[]{}, 191), e);
        }
        return request;
    }

    @Override
    public void onResponse(HttpResponse response, long consumeTime) {
        // Runs the base handling first; a non-null, unsuccessful response is then logged and
        // tracked with consumeTime as timing and the status code appended to a fixed prefix, while
        // a null response goes only to the base.
        super.onResponse(response, consumeTime);
        if (response != null && !response.isSuccess()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 6),
                    HexDecryptUtils.decrypt(new byte[]{}, 95));
            AnalyticsTracker.trackEvent(record.label,
                    HexDecryptUtils.decrypt(new byte[]{}, 183),
                    Base64DecryptUtils.decrypt(new byte[]{}, 22), consumeTime,
                    Base64DecryptUtils.decrypt(new byte[]{}, 134) + response.getStatusCode());
        }
    }

    /**
     * Adds one fixed entry to the object from DeviceInfoBuilder; a JSONException from put
     * propagates to buildRequest's catch.
     */
    public final JSONObject buildDeviceDetails() throws JSONException {
        JSONObject deviceDetails = DeviceInfoBuilder.getDeviceDetails(context);
        deviceDetails.put(HexDecryptUtils.decrypt(new byte[]{}, 220),
                HexDecryptUtils.decrypt(new byte[]{}, 27));
        return deviceDetails;
    }

    /**
     * Always returns an array holding one object with the record's label and version, or an empty
     * array if a put fails.
     */
    public final JSONArray buildRecordList() {
        JSONArray list = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), record.label);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 90), record.version);
            list.put(obj);
        } catch (Exception e) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 122),
                    HexDecryptUtils.decrypt(new byte[]{}, 32), e);
        }
        return list;
    }
}
