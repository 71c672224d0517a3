/*
 * Builds bitmaps from Base64 text, optionally resizing them, and looks up drawables by resource
 * name in the context's own package.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

public class Base64BitmapUtil {
	public static Bitmap decodeBase64Bitmap(String base64) {
		if (!TextUtils.isEmpty(base64)) {
			// Flag 0 is Base64.DEFAULT; malformed input makes Base64.decode throw
			// IllegalArgumentException, which is not caught here.
			byte[] bytes = Base64.decode(base64, 0);
			if (bytes != null && bytes.length > 0) {
				// BitmapFactory returns null when the bytes are not a decodable image, so null can
				// come from either branch.
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}

		return null;
	}

	public static Bitmap decodeBase64BitmapScaled(String base64, int width, int height) {
		Bitmap bitmap = decodeBase64Bitmap(base64);
		// Scaling happens only when both targets are positive and differ from the current size.
		if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
			// The source is recycled only when a new bitmap was created, so the bitmap returned is
			// never the recycled one.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}

		return bitmap;
	}

	public static Drawable getDrawableByName(Context context, String name) {
		if (context != null && !TextUtils.isEmpty(name)) {
			Resources resources = context.getResources();
			if (resources != null) {
				byte[] typeData = new byte[] {};
				String defType = Base64DecryptUtils.decrypt(typeData, 160);

				try {
					// getIdentifier returns 0 for an unknown name, and getDrawable then throws;
					// that lands in the catch and yields null.
					return resources.getDrawable(resources.getIdentifier(name, defType, context.getPackageName()));
				} catch (Exception e) {
					byte[] messageData = new byte[] {};
					Logger2.error(null, HexDecryptUtils.decrypt(messageData, 66));
					return null;
				}
			}
		}

		return null;
	}
}
