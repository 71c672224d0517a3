/*
 * Reads a JSON response body on top of the HTTP JsonResponse base class, which receives the raw
 * text. parseBody keeps the whole body, an items array and a payload object. getItems hands out
 * the array only when the base reports success and the array has elements.
 */
package app.json.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponse extends app.net.http.api.JsonResponse {
    public JSONObject root;
    public JSONObject payload;
    public JSONArray items;

    public static JsonResponse parse(String text) throws JSONException {
        return new JsonResponse(text);
    }

    public JsonResponse(String text) throws JSONException {
        super(text);
    }

    @Override
    public void parseBody(JSONObject body) {
        try {
            root = body;
            body.optString(HexDecryptUtils.decrypt(new byte[]{}, 0x11));
            // optJSONArray and optJSONObject return null for a key that is missing or holds
            // another type, so items and payload may both be null after parsing.
            items = root.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x87));
            payload = root.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{0x65, 0x52, 0x31, 0x4f, 0x4b, 0x6b, 0x45, 0x43, 0x62, 0x51, 0x4e, 0x33, 0x42, 0x57, 0x6f, 0x47, 0x0a}, 0x18));
            root.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 0x42));
        } catch (Exception throwable) {
            Logger2.errorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 0xAA), Base64DecryptUtils.decrypt(new byte[]{}, 0x5B), throwable);
        }
    }

    public JSONObject getPayload() {
        return payload;
    }

    public JSONArray getItems() {
        // Both checks must pass: a failed response, a missing array and an empty array all give
        // null.
        if (isOk() && hasData()) {
            return items;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasData() {
        // An empty array counts as no data; for example, [] has length 0, so this returns false.
        return items != null && items.length() > 0;
    }
}
