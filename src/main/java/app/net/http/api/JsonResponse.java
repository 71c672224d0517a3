/*
 * Base for parsed API replies: the constructor reads a code, a message and a status from JSON
 * text, then hands the whole object to the subclass's parseBody.
 */
package app.net.http.api;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponse {
    public int code;
    public String message;
    public int status;

    public abstract boolean hasData();

    public abstract void parseBody(JSONObject json);

    /**
     * A malformed payload throws JSONException, and missing fields leave code -1, message empty
     * and status 0. parseBody runs inside this constructor, before the subclass's own field
     * initializers, so those initializers overwrite anything parseBody set.
     */
    public JsonResponse(String payload) throws JSONException {
        this.code = -1;
        this.status = 0;
        JSONObject json = new JSONObject(payload);
        this.code = json.optInt(Base64DecryptUtils.decrypt(new byte[0], 213), -1);
        this.message = json.optString(Base64DecryptUtils.decrypt(new byte[0], 160), "");
        this.status = json.optInt(HexDecryptUtils.decrypt(new byte[0], 237), 0);
        parseBody(json);
    }

    /**
     * A missing code stays -1, so that reply counts as not ok.
     */
    public final boolean isOk() {
        return this.code == 0;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getMessage() {
        return this.message;
    }
}
