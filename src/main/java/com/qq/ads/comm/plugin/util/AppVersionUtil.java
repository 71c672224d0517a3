/*
 * Looks up an installed package's version name through PackageManager. When the lookup fails, it
 * logs the reason and reports event 100192 with a code from 1 to 5. getSampledVersionName supplies
 * the package name and a config sample rate, and only code 5 is subject to that rate.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.report.ReportManager;
import com.qq.e.comm.plugin.report.ReportParams;

import java.util.Random;

public class AppVersionUtil {
	public static String getSampledVersionName() {
		byte[] keyData = new byte[] {};
		String key = Base64DecryptUtils.decrypt(keyData, 7);
		// With the default of 1000, about 10% of missing-package failures are reported; 0 or less
		// reports none, and 10000 or more reports all.
		int sampleRate = SdkContext.getInstance().getConfig().getInt(key, 1000);
		byte[] packageData = new byte[] {};
		String packageName = Base64DecryptUtils.decrypt(packageData, 250);
		return getVersionName(packageName, sampleRate);
	}

	public static String getVersionName(String packageName, int sampleRate) {
		ReportParams params = new ReportParams();
		Integer errorCode;
		byte[] messageData;
		String message;
		if (TextUtils.isEmpty(packageName)) {
			messageData = new byte[] {};
			message = Base64DecryptUtils.decrypt(messageData, 186);
			GDTLogger2.log(message);
			errorCode = 1;
		} else {
			// The package name goes into params only here, so code 1 is reported with empty
			// params.
			params.put(Base64DecryptUtils.decrypt(new byte[] {}, 247), packageName);
			Context context = SdkContext.getInstance().getContext();
			if (context == null) {
				messageData = new byte[] {};
				message = HexDecryptUtils.decrypt(messageData, 158);
				message = message + packageName;
				GDTLogger2.log(message);
				errorCode = 2;
			} else {
				try {
					PackageManager packageManager = context.getPackageManager();
					if (packageManager == null) {
						messageData = new byte[] {};
						message = HexDecryptUtils.decrypt(messageData, 210);
						message = message + packageName;
						GDTLogger2.log(message);
						errorCode = 3;
					} else {
						PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
						if (packageInfo != null) {
							// Success returns without any report, though versionName itself may be
							// null.
							return packageInfo.versionName;
						}

						messageData = new byte[] {};
						message = Base64DecryptUtils.decrypt(messageData, 156);
						message = message + packageName;
						GDTLogger2.log(message);
						errorCode = 4;
					}
				} catch (PackageManager.NameNotFoundException e) {
					String error = e.toString();
					byte[] tagData = new byte[] {};
					String tag = Base64DecryptUtils.decrypt(tagData, 175);
					GDTLogger2.log(tag, error);
					// a missing package is reported only for a sample of sampleRate out of 10000
					if (new Random().nextInt(10000) >= sampleRate) {
						return null;
					}

					errorCode = 5;
				}
			}
		}

		// Codes 1 to 4 always reach this report, and code 5 reaches it only when sampled; every
		// path that gets here returns null.
		ReportManager.report(100192, null, errorCode, params);
		return null;
	}
}
