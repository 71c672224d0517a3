/*
 * Lazily created singleton that stores text, a label and a count as strings in MmkvStore under
 * decoded keys; the getters read back text and label and return an empty string when nothing is
 * stored.
 */
package app.service;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.MmkvStore;

public class PrefsStore {

    public static PrefsStore instance;

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsStore();
        }
        return instance;
    }

    public String getSavedText() {
        return MmkvStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 166), "");
    }

    public void saveText(String text) {
        // Concatenating with an empty string turns a null text into the four characters null.
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 167), text + "");
    }

    public void saveCount(int count) {
        // The count is stored as its decimal string, so 42 becomes "42".
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 239), count + "");
    }

    public String getSavedLabel() {
        return MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 123), "");
    }

    public void saveLabel(String label) {
        MmkvStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 15), label + "");
    }
}
