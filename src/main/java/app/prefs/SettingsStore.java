/*
 * Maps integer field codes to keys in MmkvStore, so callers can read and write a small set of
 * settings without knowing the key strings. Byte fields are stored as strings: putBytes passes the
 * data through az.ii1II1ii before putString, and getBytes2 passes the stored string through
 * az.iI1IIi11 on the way out. Install time and app version go straight to MmkvStore's int methods.
 * Each method computes its key with its own decrypt call, so a read and a write for one field meet
 * only when both calls yield the same key. Unknown codes are ignored: reads return an empty value
 * and writes store nothing.
 */
package app.prefs;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.util.MmkvStore;

public final class SettingsStore {

    /**
     * Field codes accepted by the methods below: 12 and 23 are handled only by getInt and putInt,
     * and 19, 20, 21, 22, 24 and 25 only by getBytes2 and putBytes.
     */
    public static final int PREF_CHANNEL_CODE = 24;
    public static final int PREF_APP_VERSION = 23;
    public static final int PREF_INSTALL_TIME = 12;
    public static final int PREF_SIMULATOR_TIMESTAMP = 25;
    public static final int PREF_DEVICE_ID = 19;
    public static final int PREF_TEXT_CONFIG = 20;
    public static final int PREF_ANTI_ADDICTION_BLOB = 21;
    public static final int PREF_APPLICATION_BLOB = 22;

    /**
     * The body is empty, so calling this has no effect and none of the other methods rely on it
     * having run.
     */
    public static void init(Context context) {

    }

    /**
     * Reads the stored string for a byte field and returns what az.iI1IIi11 produces from it; a
     * missing key gives the default "" and that is handed over in the same way.
     */
    public static byte[] getBytes2(int field) {
        String encoded = "";

        switch (field) {
            case PREF_DEVICE_ID:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0xE9), "");
                break;

            case PREF_TEXT_CONFIG:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x11), "");
                break;

            case PREF_ANTI_ADDICTION_BLOB:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0xC5), "");
                break;

            case PREF_APPLICATION_BLOB:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x60), "");
                break;

            case PREF_CHANNEL_CODE:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x84), "");
                break;

            case PREF_SIMULATOR_TIMESTAMP:
                encoded = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 0x15), "");
                break;

            // Codes that are not byte fields, including the int fields 12 and 23, return an empty
            // array without touching storage.
            default:
                return "".getBytes();
        }

        return az.iI1IIi11(encoded);
    }

    /**
     * Passes the bytes through az.ii1II1ii and stores the resulting string under the field's key,
     * replacing any earlier value.
     */
    public static void putBytes(int field, byte[] data) {
        String key = "";

        switch (field) {
            case PREF_DEVICE_ID:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 0x04);
                break;

            case PREF_TEXT_CONFIG:
                key = HexDecryptUtils.decrypt(new byte[]{}, 0x7B);
                break;

            case PREF_ANTI_ADDICTION_BLOB:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 0x50);
                break;

            case PREF_APPLICATION_BLOB:
                key = HexDecryptUtils.decrypt(new byte[]{}, 0xED);
                break;

            case PREF_CHANNEL_CODE:
                key = HexDecryptUtils.decrypt(new byte[]{}, 0xBD);
                break;

            case PREF_SIMULATOR_TIMESTAMP:
                key = Base64DecryptUtils.decrypt(new byte[]{}, 0x93);
                break;

            // An unknown code returns silently, so a wrong field code loses the write without any
            // error.
            default:
                return;
        }

        MmkvStore.putString(key, az.ii1II1ii(data));
    }

    /**
     * Returns the stored int for install time or app version, 0 when the key is absent, and 0 for
     * any other code.
     */
    public static int getInt(int field) {
        String key;
        try {
            if (field == PREF_INSTALL_TIME) {
                key = HexDecryptUtils.decrypt(new byte[]{}, 0xB6);
            } else {
                if (field != PREF_APP_VERSION) {
                    return 0;
                }
                key = Base64DecryptUtils.decrypt(new byte[]{}, 0x2F);
            }
            return MmkvStore.getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stores an int for install time or app version; other codes return without writing. Unlike
     * getInt, this method catches nothing, so exceptions reach the caller.
     */
    public static void putInt(int field, int value) {
        String key;
        if (field == PREF_INSTALL_TIME) {
            key = Base64DecryptUtils.decrypt(new byte[]{}, 0x8F);
        } else {
            if (field != PREF_APP_VERSION) {
                return;
            }
            key = HexDecryptUtils.decrypt(new byte[]{}, 0x6F);
        }
        MmkvStore.putInt(key, value);
    }
}
