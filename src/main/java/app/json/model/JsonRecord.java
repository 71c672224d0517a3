/*
 * Holds one request record: a label, a value, a version starting at 1, and an optional prebuilt
 * JSON object. It also carries the AdLoadListener that RequestDispatcher notifies when loading
 * cannot start.
 */
package app.json.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;
import app.ads.AdLoadListener;

import org.json.JSONObject;

public class JsonRecord {
    public String label;
    public String value;
    public JSONObject json;
    public int version = 1;
    public AdLoadListener detail;

    @Override
    public String toString() {
        // A preset json object takes priority. Otherwise label, version and value are put into a
        // new object under three keys; if that throws, the error is logged and null is returned.
        if (json != null) return json.toString();

        // 没有现成的 JSON 时，由各字段拼出 JSON 字符串
        try {
            JSONObject obj = new JSONObject();
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 0xDF), label);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 0x0E), version);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 0x30), value);
            return obj.toString();
        } catch (Exception throwable) {
            Logger2.errorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 0x9F), Base64DecryptUtils.decrypt(new byte[]{}, 0xF5), throwable);
        }
        return null;
    }
}
