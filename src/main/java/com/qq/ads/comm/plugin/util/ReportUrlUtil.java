/*
 * Adds report parameters to URLs for some ad types, and checks whether an id appears in a
 * per-position list read from SdkContext config.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class ReportUrlUtil {
	public static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 4);

	public static String appendReportParams(String url, AdItem adItem) {
		// Any other ad type, an empty url or a null adItem returns url unchanged.
		if (!TextUtils.isEmpty(url) && adItem != null && (adItem.getAdType() == 1 || adItem.getAdType() == 4)) {
			String mode = Base64DecryptUtils.decrypt(new byte[]{}, 176);
			if (adItem.hasMediaSize()) {
				// Width above height picks one mode and square or taller media picks the other;
				// without a media size the default mode stays.
				if (adItem.getMediaWidth() > adItem.getMediaHeight()) {
					mode = HexDecryptUtils.decrypt(new byte[]{}, 216);
				} else {
					mode = Base64DecryptUtils.decrypt(new byte[]{}, 80);
				}
			}

			url = UrlUtil.setParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 88), mode);
			String extValue = String.valueOf(adItem.getExtInfo().value);
			url = UrlUtil.setParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 24), extValue);
		}

		return url;
	}

	public static String appendParam(String url, String value) {
		byte[] keyData = new byte[] {};
		String key = HexDecryptUtils.decrypt(keyData, 3);
		return UrlUtil.addParam(url, key, value);
	}

	public static boolean isInIdList(String posId, int id) {
		byte[] keyData = new byte[] {};
		String key = HexDecryptUtils.decrypt(keyData, 51);
		byte[] defaultData = new byte[] {};
		String defaultValue = HexDecryptUtils.decrypt(defaultData, 175);
		String idList = SdkContext.getInstance().getConfig().getString(key, posId, defaultValue);
		byte separatorByte = -51;
		byte[] separatorData = new byte[] { separatorByte };
		// String.split treats the separator as a regular expression.
		String separator = HexDecryptUtils.decrypt(separatorData, 225);
		String[] parts = idList.split(separator);

		Set<Integer> ids = new HashSet<>();
		try {
			int count = parts.length;

			// Parsing stops at the first non-numeric part but keeps the ids already parsed: parts
			// ["3", "x", "5"] give {3}, so id 5 returns false, and an empty config string yields
			// no ids.
			for (int index = 0; index < count; ++index) {
				ids.add(Integer.parseInt(parts[index]));
			}
		} catch (Exception e) {
			String message = e.getMessage();
			GDTLogger2.log(logTag, message);
		}

		return ids.contains(Integer.valueOf(id));
	}
}
