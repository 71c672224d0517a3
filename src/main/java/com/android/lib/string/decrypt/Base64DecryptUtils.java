package com.android.lib.string.decrypt;

import android.util.Base64;

import kotlin.jvm.internal.Intrinsics;

/**
 * 字符串解密工具类
 *
 */
public final class Base64DecryptUtils {

    public static final Base64DecryptUtils INSTANCE = new Base64DecryptUtils();

    private Base64DecryptUtils() {
    }

    public static final String decrypt(byte[] src, int key) {
        Intrinsics.checkNotNullParameter(src, "src");
        String decrypt = HexDecryptUtils.decrypt(Base64.decode(src, 0), key);
        Intrinsics.checkNotNullExpressionValue(decrypt, "decrypt(b64Decode,k)");
        return decrypt;
    }

}
