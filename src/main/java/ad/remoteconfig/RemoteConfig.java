/*
 * Holds a remote configuration in one registry-managed instance. parseConfig reads a JSON string
 * into the public fields. saveConfig stores a non-empty string in MMKV and then parses it, and
 * loadCachedConfig parses the stored copy once. fetchConfig builds a request URL, hands it to
 * Analytics2, and on reply saves the result and reports statusCode to a listener. Getters prefer
 * non-empty SplashConfig values over parsed or default fields, and the open methods build URLs
 * from those values and pass them to ShareHelper.
 */
package ad.remoteconfig;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.base.instance.InstanceRegistry;
import app.config.remote.SplashConfig;
import app.core.Analytics2;
import app.share.ShareHelper;
import app.util.Logger2;
import app.util.MmkvStore;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig extends InstanceRegistry {

    /**
     * -1 means no status has been parsed yet; fetchConfig relies on this to tell whether the
     * listener was already answered.
     */
    public int statusCode = -1;
    public String url = "";

    public String appKey = HexDecryptUtils.decrypt(new byte[]{}, 74);
    public String channel = Base64DecryptUtils.decrypt(new byte[]{}, 109);
    /**
     * -1 marks the value as unresolved so getSwitchState fills it lazily; parseConfig resets it to
     * 0 before reading.
     */
    public int switchState = -1;
    public String message = "";
    /**
     * loaded is set only by saveConfig, while requested guards loadCachedConfig so the cached copy
     * is read once.
     */
    public boolean loaded = false;
    public boolean requested = false;
    public int version = 1;

    /**
     * Returns the registry instance after making sure the cached config has been parsed; later
     * calls skip the parse because requested is already true.
     */
    public static RemoteConfig obtainInstance() {
        RemoteConfig config = (RemoteConfig) InstanceRegistry.getInstance(RemoteConfig.class);
        config.loadCachedConfig();
        return config;
    }

    public final void loadCachedConfig() {
        if (!loaded && !requested) {
            // Set before parsing, so even a parse failure prevents a second cache read.
            requested = true;
            String config = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 241), "");
            parseConfig(config);
        }
    }

    /**
     * Gets statusCode from fetchConfig, either at once when a status is known or after the first
     * network reply.
     */
    public interface ResultListener {
        void onResult(int status);
    }

    public String getLandingUrl() {
        return url;
    }

    /**
     * Concatenates getHost(), fixed fragments, the index twice and values from az, then shares the
     * result; the index is appended as decimal text, so 3 becomes "3".
     */
    public void openHostPage(Activity activity, int index) {
        String url = getHost() + Base64DecryptUtils.decrypt(new byte[]{}, 150);
        url = url + index + HexDecryptUtils.decrypt(new byte[]{}, 138) + az.iemRPEf() + HexDecryptUtils.decrypt(new byte[]{}, 3);
        url = url + index + HexDecryptUtils.decrypt(new byte[]{}, 97);
        url = url + az.HySYDIJCZeeqMfuqI();

        ShareHelper.instance().share(activity, url, Base64DecryptUtils.decrypt(new byte[]{}, 150), "");
    }

    /**
     * Same pattern as openHostPage, but it starts from getChannel() and inserts the index once.
     */
    public void openDeepLink(Activity activity, int index) {
        String url = getChannel() + Base64DecryptUtils.decrypt(new byte[]{}, 29);
        url = url + index + HexDecryptUtils.decrypt(new byte[]{}, 134) + az.iemRPEf() + Base64DecryptUtils.decrypt(new byte[]{}, 69);
        url = url + az.HySYDIJCZeeqMfuqI();

        ShareHelper.instance().share(activity, url, HexDecryptUtils.decrypt(new byte[]{}, 138), "");
    }

    public int getSwitchState() {
        if (switchState == -1) {
            // Resolves the value once and caches it. An empty SplashConfig value yields 2, and the
            // emptiness check and the parse use separate lookups.
            switchState = !TextUtils.isEmpty(SplashConfig.instance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 44))) ? Integer.parseInt(SplashConfig.instance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 51))) : 2;

        }
        return switchState;
    }

    public String getAppKey() {
        // A non-empty SplashConfig label overrides the parsed or default appKey.
        if (!TextUtils.isEmpty(SplashConfig.instance().getLabel())) {
            return SplashConfig.instance().getLabel();
        }

        return appKey;
    }

    public String getChannel() {
        if (!TextUtils.isEmpty(SplashConfig.instance().getFooterText())) {
            return SplashConfig.instance().getFooterText();
        }

        return channel;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getMessage() {
        return message;
    }

    public String getHost() {
        // When SplashConfig gives no action URL, a fixed host string is used.
        if (!TextUtils.isEmpty(SplashConfig.instance().getActionUrl())) {
            return SplashConfig.instance().getActionUrl();
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 163);
    }

    /**
     * Most fields are overwritten only when their key is present, so a partial JSON keeps values
     * from earlier parses.
     */
    public final void parseConfig(String config) {
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 165) + config);
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject object = new JSONObject(config);

                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 198))) {
                    appKey = object.getString(HexDecryptUtils.decrypt(new byte[]{}, 123));
                }

                if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 72))) {
                    channel = object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 70));
                }

                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                    // The status arrives as a string and is parsed here. Non-numeric text throws
                    // NumberFormatException, which is caught below and leaves the later fields
                    // unread.
                    statusCode = Integer.parseInt(object.getString(HexDecryptUtils.decrypt(new byte[]{}, 100)));
                }

                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 13))) {
                    url = object.getString(HexDecryptUtils.decrypt(new byte[]{}, 128));
                }

                if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 9))) {
                    version = object.getInt(HexDecryptUtils.decrypt(new byte[]{}, 123));
                }
                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 93))) {
                    object.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 231));
                }

                // Unlike the fields above, these are reset, so a config without their keys gives
                // switchState 0 and an empty message.
                switchState = 0;
                message = "";
                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 75))) {
                    switchState = object.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                }
                if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
                    message = object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                }
            } catch (JSONException | NumberFormatException e) {
                // Errors are only printed; fields assigned before the failure keep their new
                // values.
                e.printStackTrace();
            }
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public final void saveConfig(String config) {
        // Empty input is ignored, so loaded stays false and the stored copy is untouched.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // Setting loaded stops later fetchConfig calls from sending another request.
        loaded = true;
        MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 68), config);
        parseConfig(config);
    }

    public void fetchConfig(ResultListener listener) {
        // With a known status the listener is answered at once, even though a request may still
        // follow.
        if (statusCode != -1 && listener != null) {
            listener.onResult(statusCode);
        }

        if (!loaded) {
            String signature = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 42));
            // Cut out the part between the two markers
            String host = signature.substring(signature.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 63)) + 2, signature.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 40)) - 1);
            // The request URL is signature followed by fixed fragments and values, ending with the
            // host cut out above.
            String url = signature + Base64DecryptUtils.decrypt(new byte[]{}, 112) + az.GpLzsXOcqY();
            url += Base64DecryptUtils.decrypt(new byte[]{}, 131) + az.HySYDIJCZeeqMfuqI();
            url += HexDecryptUtils.decrypt(new byte[]{}, 48) + az.sCTDHlvU();
            url += Base64DecryptUtils.decrypt(new byte[]{}, 224) + SplashConfig.instance().getTitleSize();
            url += HexDecryptUtils.decrypt(new byte[]{}, 222) + host;
            Analytics2.fetchRemoteConfig(url, new Analytics2.Callback() {

                @Override
                public void onResult(String config) {
                    // Captured before saveConfig changes statusCode, so the listener fires here
                    // only if it was not already answered at the start of fetchConfig.
                    boolean isFirst = statusCode == -1;
                    saveConfig(config);
                    if (listener != null && isFirst) {
                        listener.onResult(statusCode);
                    }
                }
            });
        }
    }

    public int getVersion() {
        return version;
    }

    /**
     * Builds the URL from getAppKey() the same way as openHostPage, with the index inserted twice.
     */
    public void openAppPage(Activity activity, int index) {
        String url = getAppKey() + HexDecryptUtils.decrypt(new byte[]{}, 18);
        url = url + index + Base64DecryptUtils.decrypt(new byte[]{}, 255);
        url = url + az.iemRPEf() + HexDecryptUtils.decrypt(new byte[]{}, 79);
        url = url + index + Base64DecryptUtils.decrypt(new byte[]{}, 212);
        url = url + az.HySYDIJCZeeqMfuqI();

        ShareHelper.instance().share(activity, url, HexDecryptUtils.decrypt(new byte[]{}, 61), "");
    }
}
