/*
 * Builds a string of hex digests of the app's signing certificates, one per certificate in
 * PackageManager order, and caches it in a static field. toHex turns each digest into uppercase
 * hex.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppSignatureUtil {

    /**
     * Volatile so a value cached by one thread is seen by others; an empty result is never treated
     * as cached, so an app with no signatures recomputes on every call.
     */
    public static volatile String cachedSignature;

    // Array of the hexadecimal characters used to represent hex digits.
    public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Digests of the app's signing certificates as hex, joined; cached after the first success.
     *
     * @return the joined digests, or null on failure
     */
    public static String getAppSignature(Context context) {
        if (!TextUtils.isEmpty(cachedSignature)) {
            return cachedSignature;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // A null signatures array throws here and lands in the outer catch, which returns null
            // without caching, so the next call tries again.
            int len = info.signatures.length;
            StringBuilder signatures = new StringBuilder();
            for (int i = 0; i < len; i++) {
                Signature signature = info.signatures[i];
                String signatureStr = "";
                try {
                    // The algorithm name comes from a decoded string; if the algorithm is
                    // unavailable, that certificate is logged and skipped.
                    MessageDigest md = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 211));
                    byte[] mdDigest = md.digest(signature.toByteArray());
                    signatureStr = toHex(mdDigest);
                    signatures.append(signatureStr);
                    // The separator goes between entries, not after the last one.
                    if (i != len -1) {
                        signatures.append(Base64DecryptUtils.decrypt(new byte[]{}, 17));
                    }
                } catch (NoSuchAlgorithmException e) {
                    Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 44) + e.getMessage());
                }
            }
            cachedSignature = signatures.toString();
            return cachedSignature;
        } catch (Exception e) {
            Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 154) + e.getMessage());
        }
        return null;
    }

    /**
     * Turn a byte array into a String containing a sequence of hexadecimal
     * digits.
     */
    public static String toHex(byte[] bytes) {
        // Two characters per byte, high nibble first. Example: byte -85 masks to 171, giving 'A'
        // (10) then 'B' (11). An empty array gives an empty string.
        char[] hex = new char[2 * bytes.length];
        int index = 0;
        for (byte b : bytes) {
            int v = b & 0xFF;
            hex[index++] = HEX_DIGITS[v >>> 4];
            hex[index++] = HEX_DIGITS[v & 0xF];
        }
        return new String(hex);
    }

}
