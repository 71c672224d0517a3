package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.PluginManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

/**
 * Computes three string constants when the class is first loaded. Its methods are thin wrappers
 * over gdtadv.getobjresult: each passes a fixed numeric selector, the argument 1 and the caller's
 * value, then casts the returned object. effectiveValue is the configured setting when that is
 * non-empty, otherwise a built-in default.
 */
public class GdtAdvInvoker {
    public static final String configValue;
    public static final String effectiveValue;
    public static final String formattedTemplate;

    static {
        formattedTemplate = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 147), new Object[0]);
        configValue = PluginManager.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 230));
        // A null or empty setting falls back to the decoded default, so effectiveValue is set even
        // when the setting is absent.
        effectiveValue = TextUtils.isEmpty(configValue) ? HexDecryptUtils.decrypt(new byte[]{-7}, 200) : configValue;
    }

    public static String getNativeString() {
        return (String) gdtadv.getobjresult(260, 1);
    }

    public static String getNativeStringFor(String str) {
        return (String) gdtadv.getobjresult(261, 1, str);
    }

    /**
     * The checked exceptions are declared, so callers must handle them to compile. If the result
     * is not a byte array, the cast throws ClassCastException.
     */
    public static byte[] nativeProcessBytes(byte[] bArr) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(262, 1, new Object[]{bArr});
    }

    public static String nativeProcessString(String str) {
        return (String) gdtadv.getobjresult(263, 1, str);
    }

    public static byte[] nativeProcessBytesAlt(byte[] bArr) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, new Object[]{bArr});
    }
}
