/*
 * Looks up a shared loader that decides the ad id and pushes it to the shell, reads key/value
 * pairs from XML asset files, and sends one tracking request in the background. resolveAdId
 * prefers the SDK's remote config text and otherwise falls back to a stored string, reporting an
 * event each time it runs. validateAndTrack builds on resolveAdId, while loadConfigs and
 * getAdClient keep their results in instance fields, so each does its work only once per instance.
 */
package ad.mediation.core;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.appshell.ShellBridge;
import com.reyun.tracking.utils.az;

import app.base.instance.InstanceRegistry;
import app.config.remote.RemoteConfig;
import app.core.Analytics2;
import app.core.SdkBridge;
import app.http.client.HttpRequester;
import app.http.client.HttpResponse;
import app.sdk.core.lib.plugin.SdkHolder;
import app.task.Task;
import app.task.ThreadManager;
import app.text.TextManager;
import app.util.Logger2;
import app.util.AppContextHolder;
import app.util.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AdConfigLoader extends InstanceRegistry {
    public HashMap<String, String> configMap;
    public RemoteConfig cachedClient;
    public boolean initialized;

    /**
     * A new loader starts with an empty map, no cached client and the one-time XML load not yet
     * run.
     */
    public AdConfigLoader() {
        HexDecryptUtils.decrypt(new byte[]{}, 198);
        configMap = new HashMap<String, String>();
        cachedClient = null;
        initialized = false;
    }

    /**
     * Returns whatever the registry holds for this class, cast to the loader, so every caller
     * shares the same fields.
     */
    public static AdConfigLoader getSharedInstance() {
        return (AdConfigLoader) InstanceRegistry.getInstance(AdConfigLoader.class);
    }

    /**
     * Gets its result in up to two steps and never returns null: the remote config text when a
     * config exists, otherwise an empty string that triggers the stored-value fallback. The map
     * collects one entry per step taken, so the reported event shows which path was used.
     */
    public final String resolveAdId() {
        RemoteConfig rc = SdkBridge.getSdk().getConfigData();
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String adId = (rc != null) ? rc.getConfigText() : "";
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 74), HexDecryptUtils.decrypt(new byte[]{}, 114));
        // Only reached when the remote config is missing or its text is empty; the stored string
        // defaults to empty, which adds the final entry below.
        if (TextUtils.isEmpty(adId)) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 227));
            adId = AppContextHolder.getString(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 16), "");
        }
        if (TextUtils.isEmpty(adId)) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 11));
        }
        // The event is sent on every call, including from validateAndTrack, even when the id comes
        // back empty.
        SdkHolder.instance.reportEvent(SdkBridge.getSdk().getSafeContext(), HexDecryptUtils.decrypt(new byte[]{}, 148), hashMap);
        return adId;
    }

    /**
     * Loads once and caches; later calls return the same object and ignore the context they are
     * given.
     */
    public RemoteConfig getAdClient(Context context) {
        if (this.cachedClient == null) {
            this.cachedClient = RemoteConfig.load(context);
        }
        return this.cachedClient;
    }

    // Reads key/value pairs from the XML files of an asset folder, once.
    public void loadConfigs(Context context) {
        if (this.initialized) {
            return;
        }
        // The flag is set before any reading, so a failed or partial load is never retried on this
        // instance.
        this.initialized = true;
        this.configMap.clear();
        try {
            String name = TextManager.instance().decodeText(Base64DecryptUtils.decrypt(new byte[]{}, 113));
            String[] allNames = context.getAssets().list(name);
            // A missing or empty folder leaves the map empty.
            if (allNames == null || allNames.length <= 0) {
                return;
            }
            String[] array2 = allNames;
            for (int length2 = array2.length, i = 0; i < length2; ++i) {
                String finalName = array2[i];
                // Only names with the expected suffix are opened and parsed; other assets in the
                // folder are skipped.
                if (finalName.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 113))) {
                    InputStream ims = context.getAssets()
                            .open(name + Base64DecryptUtils.decrypt(new byte[]{}, 129) + finalName);
                    DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                    Document document = documentBuilder.parse(ims);
                    Element elem = document.getDocumentElement();
                    if (elem == null) {
                        continue;
                    }
                    String keyValue = null;
                    Element keyElem = (Element) elem.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 151)).item(0);
                    if (keyElem != null) {
                        keyValue = keyElem.getTextContent();
                    }
                    // A file with no key element, or with no value element, adds nothing. The
                    // presence check uses the key as read, while the stored key is lowercased.
                    if (keyValue != null && !this.configMap.containsKey(keyValue)) {
                        Element valElem = (Element) elem.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 146)).item(0);
                        if (valElem == null) {
                            continue;
                        }
                        // Lowercasing means keys that differ only in case share one map slot.
                        this.configMap.put(keyValue.toLowerCase(), valElem.getTextContent());
                    }
                }
            }
        } catch (IOException | ParserConfigurationException | SAXException ex) {
        }
    }

    public boolean validateAndTrack() {
        boolean valid = false;
        String adId = resolveAdId();
        // True only when a non-empty id was found and reporting is enabled; only then is the id
        // handed to the shell, so a false result leaves the shell unchanged.
        if (!TextUtils.isEmpty(adId) && SdkBridge.getSdk().isReportEnabled()) {
            ShellBridge.applyAdId(adId);
            valid = true;
        }
        return valid;
    }

    public void initTracking(Context context) {
        Analytics2.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 101));
        // Builds the key from two decoded strings, logs it, then gathers three values into a JSON
        // object; a JSONException is swallowed, so the object may hold fewer fields.
        final String appKey = az.fMeecAmZcKYNKxBDUUi(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 232));
        String logMessage = HexDecryptUtils.decrypt(new byte[]{}, 65) + appKey;
        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 228), logMessage);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 52), az.GpLzsXOcqY());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 88), az.sCTDHlvU());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 212), az.HySYDIJCZeeqMfuqI());
        } catch (JSONException e) {
        }
        // The request body is the app key followed directly by the encoded JSON text, with no
        // separator.
        final String payload = appKey + StringCodec.encodeFromString(jsonObject.toString());
        // The POST runs on a cached pool thread, so this method returns at once; the response text
        // is saved to stored strings after the request completes.
        ThreadManager.getInstance().executeCached(new Task() {
            @Override
            public void doWork() {
                HttpRequester httpClient = new HttpRequester();
                String requestUrl = "";
                HttpResponse response = httpClient.postString(payload, requestUrl);
                Analytics2.trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 1));
                String respText = response.getText();
                AppContextHolder.putString3(Base64DecryptUtils.decrypt(new byte[]{}, 47), HexDecryptUtils.decrypt(new byte[]{}, 125), respText);
            }
        });
    }
}
