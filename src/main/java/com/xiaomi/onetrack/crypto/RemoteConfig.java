/*
 * Supplies a pair of token strings from a JSON config that is looked up in memory first, then in
 * preferences (decrypted through KeyStoreHelper), and finally fetched from the server. A fetch
 * makes a fresh AES key, RSA-encrypts it, posts it as a form field, and then decrypts the server's
 * payload with that same key. A successful result is kept in cachedJson and saved,
 * keystore-encrypted, with an update time. A single instance is shared through InstanceHolder, and
 * getTokens is the synchronized entry point.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpHelper;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.Preferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    public static final JSONObject emptyJson = new JSONObject();
    private static final String keyNameA = Base64DecryptUtils.decrypt(new byte[]{}, 229);
    private static final String keyNameB = Base64DecryptUtils.decrypt(new byte[]{}, 178);
    private static final String keyNameC = HexDecryptUtils.decrypt(new byte[]{}, 138);
    private static final String keyNameD = HexDecryptUtils.decrypt(new byte[]{}, 253);
    private JSONObject cachedJson = null;
    /**
     * Every call to getTokens overwrites and returns this same array, so each caller sees the
     * latest values.
     */
    private String[] tokens = new String[2];
    private Context context = AppContext.getContext();

    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private RemoteConfig() {
    }

    /**
     * Logs only whether both tokens are non-empty, never their values, and does nothing unless
     * debug logging is on.
     */
    private void logTokenState() {
        if (Logger2.debugEnabled) {
            if (!TextUtils.isEmpty(this.tokens[0]) && !TextUtils.isEmpty(this.tokens[1])) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 160));
                return;
            }
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 163), Base64DecryptUtils.decrypt(new byte[]{}, 240));
        }
    }

    /**
    * 获取本地存储的缓存数据，没有则请求网络，并写入内缓存
    **/
    private JSONObject loadJson() {
        // Memory wins: storage is read only when the field is null, and a stored result is kept in
        // memory, so the network is reached only when both sources come up empty.
        JSONObject cachedJson = this.cachedJson;
        if (cachedJson == null) {
            cachedJson = readStoredJson();
            if (cachedJson != null) {
                this.cachedJson = cachedJson;
            }
        }
        if (cachedJson == null) {
            return fetchRemoteJson();
        }
        return cachedJson;
    }
    
    /**
     * Returns null when nothing is stored or when keystore decryption or JSON parsing throws,
     * which sends loadJson to the network.
     */
    private JSONObject readStoredJson() {
        try {
            String encoded = Preferences.getEncryptedConfig();
            if (TextUtils.isEmpty(encoded)) {
                return null;
            }
            String decodedJson = KeyStoreHelper.decryptWithKeyStore(context, encoded);
            return new JSONObject(decodedJson);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String[] getTokens() {
        // 加载配置信息
        JSONObject cachedJson = loadJson();
        // A null config yields "" for both tokens, and optString also gives "" when a key is
        // missing.
        this.tokens[0] = cachedJson != null ? cachedJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 98)) : "";
        this.tokens[1] = cachedJson != null ? cachedJson.optString(Base64DecryptUtils.decrypt(new byte[]{}, 126)) : "";
        logTokenState();
        return this.tokens;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which happens on the first getInstance
         * call.
         */
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }

    public JSONObject fetchRemoteJson() {
        try {
            // The restricted result is returned but not cached, so on an empty object getTokens
            // gets "" twice and the next loadJson tries the fetch again.
            if (ConfigUtils.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 60))) {
                return emptyJson;
            }
            // The key is new for each request, so only this call can decrypt the payload returned
            // below.
            byte[] aesKey = AesCrypto.generateKey();
            String encodedKey = ByteCodec.encode(RsaEncryptor.encryptWithDefaultKey(aesKey));
            Map<String, String> fields = new HashMap<>();
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), encodedKey);
            String response = HttpHelper.postForm(DeviceInfo.getInstance().getConfigUrl(), fields, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject rootObj = new JSONObject(response);
                int code = rootObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 35));
                JSONObject data = rootObj.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 163));
                // A non-zero code or a missing data object leaves the old cachedJson in place, and
                // that may still be null.
                if (code != 0 || data == null) {
                    return cachedJson;
                }
                String encryptedData = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 140));
                String userId = data.optString(HexDecryptUtils.decrypt(new byte[]{}, 56));
                if (TextUtils.isEmpty(encryptedData) || TextUtils.isEmpty(userId)) {
                    return cachedJson;
                }
                JSONObject normalData = new JSONObject();
                // The AES-decrypted bytes are re-encoded with ByteCodec so they can be stored as a
                // JSON string.
                normalData.put(HexDecryptUtils.decrypt(new byte[]{}, 204), ByteCodec.encode(AesCrypto.decryptBytes(ByteCodec.decode(encryptedData), aesKey)));
                normalData.put(Base64DecryptUtils.decrypt(new byte[]{}, 118), userId);
                // Memory is updated before persisting, so if the keystore write throws, the new
                // config stays in memory for this process only.
                this.cachedJson = normalData;
                Preferences.setEncryptedConfig(KeyStoreHelper.encryptWithKeyStore(this.context, normalData.toString()));
                Preferences.setConfigUpdateTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            // Any failure is logged, and control falls through to return whatever cachedJson
            // holds.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 248) + e.toString());
        }
        // Also reached when the response is empty, returning the previous cache unchanged.
        return this.cachedJson;
    }
}
