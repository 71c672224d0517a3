/*
 * Returns two integer version numbers. Each is parsed from a string decoded at run time, unless
 * PatchProxy supplies the value first.
 */
package com.xiaomi.gamecenter.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class PluginVersionCode {

	public static final String VERSION_NAME = null;
	public static final String VERSION_TAG = null;
	// Set by the hot-patch framework when a patch replaces methods of this class.
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * When PatchProxy reports isSupported, its result is returned unchanged. Otherwise the decoded
	 * text is parsed, and non-numeric text would throw NumberFormatException to the caller.
	 */
	public static int getVersionCode() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 243, new Class[0], Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		return Integer.parseInt(HexDecryptUtils.decrypt(new byte[]{}, 198));
	}

	/**
	 * Follows the same flow as getVersionCode, but decodes its text with the Base64 decoder
	 * instead of the hex one.
	 */
	public static int getPluginVersionCode() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244, new Class[0], Integer.TYPE);
		if (proxy.isSupported) {
			return ((Integer) proxy.result).intValue();
		}
		return Integer.parseInt(Base64DecryptUtils.decrypt(new byte[]{}, 76));
	}
}
