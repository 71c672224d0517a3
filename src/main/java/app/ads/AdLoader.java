package app.ads;

import android.text.TextUtils;

import app.json.model.JsonRecord;
import app.ads.model.JsonResponse;
import app.net.http.api.Result;
import app.ad.util.Logger2;
import app.ad.util.MainThreadRunner;
import app.ad.util.SdkGlobals;
import app.core.model2.ErrorInfo;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// AdLoader class responsible for loading ads asynchronously and managing ad requests.
public class AdLoader {

    public final Deque<JsonRecord> pendingRequests = new ArrayDeque<>(); // Queue of pending ad requests waiting to be processed.
    public final Deque<JsonRecord> activeRequests = new ArrayDeque<>(); // Queue of currently active ad requests being processed.

    // Builds the error message for the given record
    public final String buildErrorMessage(String advertKey, String domain) {
        if (TextUtils.equals(domain, String.valueOf(0))) {
            return HexDecryptUtils.decrypt(new byte[]{}, 207) + advertKey + Base64DecryptUtils.decrypt(new byte[]{}, 180);
        } else if (TextUtils.equals(domain, String.valueOf(1))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 128) + advertKey + HexDecryptUtils.decrypt(new byte[]{}, 158);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 121);
        }
    }

    // Method to initiate an ad request.
    public final void startRequest(final JsonRecord jsonRecord) {
        MainThreadRunner.cachedExecutor.execute(new Runnable() {
            public void run() {
                try {
                    Result<JsonResponse>
                            result = ActivityUtils.create().request(SdkGlobals.getAppContext(), jsonRecord); // Fetch ads using the ActivityUtils.
                    // Check if the response is successful and contains valid data.
                    if (result == null || !result.isSuccess() || !result.getValue().hasData()) {
                        ErrorInfo errorInfoListener = new ErrorInfo(); // Create the error info to report the failure.
                        if (result != null) {
                            if (result.getValue() == null || result.getValue().getStatus() == 0) {
                                errorInfoListener.setErrorCode(result.getError().value()); // Set error code if available.
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 60), HexDecryptUtils.decrypt(new byte[]{}, 19) + errorInfoListener.getErrorCode()); // Log the error.

                            } else {
                                int code = result.getValue().getStatus(); // Get the status code from the response.
                                String errorMsg = result.getValue().getMessage(); // Get the error message from the response.
                                if (code == 300255) {
                                    errorInfoListener.setErrorCode(2002); // Set error code for specific conditions.
                                    errorMsg = buildErrorMessage(jsonRecord.label, jsonRecord.value); // Build the error message from the JSON record.
                                } else {
                                    errorInfoListener.setErrorCode(code); // Set the error code from the response.
                                }
                                errorInfoListener.setErrorMessage(errorMsg); // Set the error message.
                                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 224), Base64DecryptUtils.decrypt(new byte[]{}, 76) + code); // Log the response status code.
                            }
                        } else {
                            // No result: the error code is left at its default.
                            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 0) + errorInfoListener.getErrorCode()); // Log the error.
                        }
                        jsonRecord.detail.onLoadFailed(errorInfoListener); // Notify load failure through the callback.
                    } else {
                        // Parse the successful response and notify the success callback.
                        List<BaseAdInfo> listAdInfos = parseAds(result.getValue()); // Parse the ads from the result value.
                        jsonRecord.detail.onAdsLoaded(listAdInfos); // Notify the callback that ads have been loaded.
                    }
                } catch (Exception e) {
                    ErrorInfo errorInfoListener2 = new ErrorInfo(); // Create a new error info for exceptions.
                    errorInfoListener2.setErrorMessage(HexDecryptUtils.decrypt(new byte[]{}, 246)); // Set a generic error message.
                    jsonRecord.detail.onLoadFailed(errorInfoListener2); // Notify failure through the callback.
                    Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 231), Base64DecryptUtils.decrypt(new byte[]{}, 165), e); // Log the exception.
                } finally {
                    finishRequest(jsonRecord); // Complete the ad request in every case.
                }
            }
        });
    }

    // Method to enqueue a new ad request.
    public synchronized void enqueue(JsonRecord jsonRecord) {
        if (activeRequests.size() < 10) { // Check if the active requests are below the limit.
            activeRequests.add(jsonRecord); // Add the request to the active queue.
            startRequest(jsonRecord); // Start processing the request.
        } else {
            pendingRequests.add(jsonRecord); // If over limit, add to pending requests.
        }
    }


    // Method to apply refresh configuration to the ad information.
    public final void applyRefreshConfig(JSONObject payload, BaseAdInfo baseAdInfo) {
        if (payload != null && baseAdInfo != null) {
            try {
                long intervalTime = payload.optLong(Base64DecryptUtils.decrypt(new byte[]{}, 55)); // Extract the refresh interval and maximum time from the payload.
                int maxTime = payload.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 113));
                baseAdInfo.setRefreshInterval(intervalTime); // Set the refresh interval in the ad info.
                baseAdInfo.setCirculationMaxTime(maxTime); // Set the maximum time for circulation in the ad info.
            } catch (Exception e) {
                Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 89), e); // Log the exception.
            }
        }
    }


    // Method to parse ads from the JSON response.
    public final List<BaseAdInfo> parseAds(JsonResponse jsonResponse) {
        List<BaseAdInfo> listAdInfos = new ArrayList<>(); // Initialize a list to hold parsed ads.
        if (jsonResponse != null && jsonResponse.hasData()) {
            JSONArray items = jsonResponse.getItems(); // Get the items from the JSON response.
            JSONObject payload = jsonResponse.getPayload(); // Get the payload for additional configuration.

            for (int i = 0; i < items.length(); i++) {
                try {
                    JSONObject object = items.getJSONObject(i); // Get each ad item.
                    BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(object.toString(), BaseAdInfo.class); // Parse the ad item into a BaseAdInfo object.
                    applyRefreshConfig(payload, baseAdInfo); // Apply refresh configuration to the ad info.
                    listAdInfos.add(baseAdInfo); // Add the parsed ad info to the list.
                } catch (JSONException e) {
                    Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 126), e); // Log the exception if parsing fails.
                }
            }
        }
        return listAdInfos; // Return the list of parsed ads.
    }

    // Method to finish an ad request and manage the request queues.
    public final synchronized void finishRequest(JsonRecord jsonRecord) {
        activeRequests.remove(jsonRecord); // Remove the request from active requests.
        if (pendingRequests.size() > 0) { // Check if there are pending requests.
            JsonRecord records = pendingRequests.poll(); // Get the next request from pending.
            activeRequests.add(records); // Add it to active requests.
            startRequest(records); // Start processing the new request.
        }
    }
}
