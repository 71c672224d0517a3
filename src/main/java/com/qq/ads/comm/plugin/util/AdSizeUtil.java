/*
 * Converts a requested ADSize into a width and height pair that never exceeds the screen size from
 * HashHelper. It first logs warnings for non-positive values that are not the accepted sentinels.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.util.GDTLogger;

public class AdSizeUtil {
	public static Pair<Integer, Integer> clampAdSize(ADSize adSize, Context context) {
		// Only -1 is an accepted non-positive width; any other non-positive width is logged here
		// but still handled below.
		if (adSize.getWidth() <= 0 && adSize.getWidth() != -1) {
			GDTLogger.w(Base64DecryptUtils.decrypt(new byte[] {}, 104), (Throwable) null);
		}

		if (adSize.getHeight() <= 0 && adSize.getHeight() != -2) {
			GDTLogger.w(HexDecryptUtils.decrypt(new byte[] {}, 91), (Throwable) null);
		}

		int maxWidth = HashHelper.toDp(context, HashHelper.getScreenWidth(context));
		int maxHeight = HashHelper.toDp(context, HashHelper.getScreenHeight(context));
		// a non-positive width falls back to the full screen width
		int width;
		if (adSize.getWidth() <= 0) {
			width = maxWidth;
		} else {
			width = adSize.getWidth();
		}

		// A negative height, -2 included, becomes 0 rather than a screen-derived value.
		int height = Math.max(adSize.getHeight(), 0);
		int clampedWidth;
		if (width > maxWidth) {
			clampedWidth = maxWidth;
		} else {
			clampedWidth = width;
		}

		int clampedHeight;
		if (height > maxHeight) {
			clampedHeight = maxHeight;
		} else {
			clampedHeight = height;
		}

		// Example: a requested width of 500 with a screen maximum of 360 yields 360, while a
		// height of 200 under a maximum of 640 stays 200.
		return new Pair(Integer.valueOf(clampedWidth), Integer.valueOf(clampedHeight));
	}
}
