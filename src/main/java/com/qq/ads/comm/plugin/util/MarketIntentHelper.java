/*
 * Chooses a per-manufacturer entry from a JSON config and builds an intent that opens one of that
 * entry's packages at a URI built from a caller's string. The config comes from an SDK setting, or
 * from a built-in Base64 default when that setting is empty. It is loaded lazily by hasFlag or
 * matchesFlag into the shared volatile field. openMarket is gated by hasFlag, tries each package
 * in order and returns the first intent the package manager can resolve, or null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.text.CharsetHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketIntentHelper {

    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 0x8f);
    /**
     * Stays null until loadConfig finds an entry for this device's manufacturer; nothing in this
     * class resets it to null once set.
     */
    public static volatile VendorEntry config;

    /**
     * 0xf sets bits 1, 2, 4 and 8, which covers the values isMode4 and isMode8 test for.
     */
    public static long getDefaultMask() {
        return 0xf;
    }

    /**
     * Returns the same intent only when some activity can handle it under the default category;
     * otherwise returns null, so callers can try another candidate.
     */
    public static Intent resolveIntent(Context context, Intent intent) {
        return (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) ? null : intent;
    }

    public static Intent openMarket(Context context, String str, long j) {
        VendorEntry vendorEntry;
        String[] strArr;
        Intent intent;
        // A true result from hasFlag also means config was non-null, which the next line depends
        // on.
        if (TextUtils.isEmpty(str) || !hasFlag(j)) {
            return null;
        }
        vendorEntry = config;
        strArr = vendorEntry.packages;
        String str2 = vendorEntry.uriFormat;
        Log2.logArgs(HexDecryptUtils.decrypt(new byte[]{}, 0x4f), Base64DecryptUtils.decrypt(new byte[]{}, 0xa3),
                new Object[]{strArr, str2});
        if (strArr != null) {
            for (String str3 : strArr) {
                if (!TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str2)) {
                    // The format string must hold a placeholder for str; with format "id=%s" and
                    // str "a.b" the URI text is "id=a.b".
                    Uri parse = Uri.parse(String.format(str2, str));
                    intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 0x59), parse);
                    intent.setPackage(str3);
                    // Required when the context is not an Activity, since starting an activity
                    // from other contexts needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A package that is not installed or has no matching activity is skipped and
                    // the next one is tried.
                    if ((intent = resolveIntent(context, intent)) != null) {
                        return intent;
                    }
                }
            }
        }
        return null;
    }

    public static boolean hasFlag(long flagCheck) {
        // Zero or negative masks give false without loading the config.
        if (flagCheck > 0) {
            // If an earlier load matched no entry, config is still null, so every call parses the
            // config again.
            if (config == null) {
                loadConfig();
            }
            // Any shared bit counts: with flags 0xf and a check of 4, 0xf & 4 = 4, so the result
            // is true.
            return (config != null && (config.flags & flagCheck) > 0);
        }
        return false;
    }

    public static boolean matchesFlag(long flagCheck) {
        if (flagCheck > 0) {
            if (config == null) {
                loadConfig();
            }
            // Needs exact equality: flags 0xf against 4 gives false, while flags 4 against 4 gives
            // true.
            return (config != null && config.flags == flagCheck);
        }
        return false;
    }

    public static boolean isMode4() {
        return matchesFlag(4);
    }

    public static boolean isMode8() {
        return matchesFlag(8);
    }

    // Picks the first config entry whose manufacturer list contains Build.MANUFACTURER.
    public static void loadConfig() {
        String customConfig, manuf;
        JSONArray jSONArray;
        VendorEntry item;
        // A non-empty setting replaces the built-in default entirely.
        customConfig = SdkContext.getInstance().getConfig().getString(Base64DecryptUtils.decrypt(new byte[]{}, 0xb9));
        if (TextUtils.isEmpty(customConfig)) {
            byte[] decode = Base64.decode(Base64DecryptUtils.decrypt(new byte[]{}, 0x1c), 0);
            if (decode != null) {
                customConfig = new String(decode, CharsetHolder.DEFAULT_CHARSET);
            }
        }
        try {
            // optString returns an empty string rather than null for a missing key, so an entry
            // without a manufacturer list fails the emptiness check below and is skipped.
            jSONArray = new JSONArray(customConfig);
            for (int i = 0, length = jSONArray.length(); i < length; ++i) {
                JSONObject jSONObject = jSONArray.optJSONObject(i);
                if (jSONObject != null) {
                    item = new VendorEntry();
                    item.manufacturers = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0xd7));
                    manuf = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 0x1e));
                    if (manuf != null) {
                        item.packages = manuf.split(HexDecryptUtils.decrypt(new byte[]{}, 0xb8));
                    }
                    // The second argument is the format used when the entry has none.
                    item.uriFormat = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 0xa4),
                            HexDecryptUtils.decrypt(new byte[]{}, 0x98));
                    item.flags = jSONObject.optLong(HexDecryptUtils.decrypt(new byte[]{}, 0xf3));
                    if (!TextUtils.isEmpty(item.manufacturers)) {
                        String[] split = item.manufacturers.split(HexDecryptUtils.decrypt(new byte[]{}, 0x1b));
                        if (split.length > 0) {
                            for (int j = 0, len = split.length; j < len; ++j) {
                                // The comparison ignores case; the first match ends the scan, so
                                // later entries are never read.
                                if (!TextUtils.isEmpty(manuf = split[j]) && manuf.equalsIgnoreCase(Build.MANUFACTURER)) {
                                    config = item;
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed config is only logged; config keeps its previous value, so flag checks
            // keep returning false if it was null.
            Log2.log(TAG, e.getMessage());
        }
    }

    public static class VendorEntry {
        public String manufacturers;
        public String[] packages;
        public String uriFormat;
        public long flags;
    }
}
