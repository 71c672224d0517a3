/*
 * Checks one fixed permission for the caller or this process; 0 is
 * PackageManager.PERMISSION_GRANTED.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class PermissionUtil {

    public static boolean hasCallingPermission(Context context) {
        return context.checkCallingOrSelfPermission(
                HexDecryptUtils.decrypt(new byte[]{}, 157)) == 0;

    }

}
