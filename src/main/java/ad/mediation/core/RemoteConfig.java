package ad.mediation.core;

import org.json.JSONException;
import org.json.JSONObject;

/** The mediation network's config the game sends (JSON): the network's app id. */
public class RemoteConfig {
    public static final String KEY_APP_ID = "appId";
    public JSONObject json;

    public boolean parseConfig(String text) {
        try {
            // json is assigned only when parsing succeeds; on failure the previous config stays.
            json = new JSONObject(text);
            return true;
        } catch (JSONException | NullPointerException e) {
            return false;
        }
    }

    /** The app id of the primary network. */
    public String getPrimary() {
        // Gives "" when there is no config or it has no appId.
        return json == null ? "" : json.optString(KEY_APP_ID);
    }
}
