/*
 * Computes build and device flags once, in the static initializer, from Build fields and from
 * strings looked up through RemoteStringResolver. isDevBuild comes from matching the incremental
 * version against a pattern, and isReleaseBuild needs a matching build type and a non-dev build.
 * The other two fields check whether resolved strings end with or contain given text.
 */
package app.ad.util;

import android.os.Build;
import android.text.TextUtils;

import app.device.info.RemoteStringResolver;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BuildChecks extends Build {
    public static final boolean containsMarker;
    public static final boolean hasSecureFlag;

    public static final boolean isDevBuild;

    public static final boolean isReleaseBuild;

    static {
        boolean devFlag = false;
        // A null or empty incremental version leaves the dev flag false without running the
        // pattern match.
        if (!TextUtils.isEmpty(VERSION.INCREMENTAL) && VERSION.INCREMENTAL.matches(Base64DecryptUtils.decrypt(new byte[]{}, 43))) {
            devFlag = true;
        }
        isDevBuild = devFlag;
        boolean releaseFlag = HexDecryptUtils.decrypt(new byte[]{}, 5).equals(TYPE);
        // isDevBuild is assigned first because this line reads it.
        isReleaseBuild = releaseFlag && !isDevBuild;
        // Either of the two lookups is enough to set the flag; each falls back to an empty string
        // so endsWith always runs on a non-null value.
        if (RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 233), "").endsWith(HexDecryptUtils.decrypt(new byte[]{}, 99)) || RemoteStringResolver.resolveOr(Base64DecryptUtils.decrypt(new byte[]{}, 131), "").endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 107))) {
            hasSecureFlag = true;
        } else {
            hasSecureFlag = false;
        }
        String resolvedValue = RemoteStringResolver.resolve(HexDecryptUtils.decrypt(new byte[]{}, 38));
        Base64DecryptUtils.decrypt(new byte[]{}, 36).equals(resolvedValue);
        containsMarker = RemoteStringResolver.resolveOr(HexDecryptUtils.decrypt(new byte[]{}, 43), "").contains(HexDecryptUtils.decrypt(new byte[]{}, 76));
        isPropertyFlagSet();
    }

    public static boolean isPropertyFlagSet() {
        // Unlike the static fields, this is looked up again on every call rather than cached.
        return RemoteStringResolver.resolve(Base64DecryptUtils.decrypt(new byte[]{}, 31)).contains(Base64DecryptUtils.decrypt(new byte[]{}, 66));
    }
}
