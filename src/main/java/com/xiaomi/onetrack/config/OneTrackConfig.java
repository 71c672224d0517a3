/*
 * Static settings for tracking: whether usable ids exist, an enabled flag, network support and
 * per-index intervals. The enabled flag is volatile and its accessors are synchronized on the
 * class.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigUtils;
import com.xiaomi.onetrack.util.Logger2;

public class OneTrackConfig {
  private static String tag = HexDecryptUtils.decrypt(new byte[] {}, 117);
  private static volatile boolean enabled = false;
  private static volatile boolean ready = true;

  public static boolean hasValidIds() {
    try {
      String[] tokens = RemoteConfig.getInstance().getTokens();
      // Needs at least two tokens; a shorter or null array throws and is reported as false.
      boolean hasIds = !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1]);
      // Ids alone are not enough: a tag blocked by ConfigUtils also yields false.
      boolean inList = ConfigUtils.isBlocked(tag);
      return hasIds && !inList;
    } catch (Exception e) {
      Logger2.log(tag, HexDecryptUtils.decrypt(new byte[] {}, 26), e);
      return false;
    }
  }

  public static synchronized boolean isEnabled() {
    return enabled;
  }

  public static boolean isSupported() {
    return NetworkUtils.isNetworkConnected();
  }

  public static int getIntervalMs(int index) {
    // Debug mode skips the sample rates and returns a zero interval.
    if (Logger2.debugMode) {
      Logger2.log(tag, HexDecryptUtils.decrypt(new byte[] {}, 237));
      return 0;
    }
    int i = 60000;
    try {
      // Reads entry index+1, so index 0 takes the second entry; a missing, null or non-Integer
      // entry keeps 60000 ms.
      i = (Integer) ConfigManager.getSampleRates().get(index + 1);
    } catch (Exception e) {
      // keeps the default interval
    }
    Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[] {}, 36) + i);
    return i;
  }

  public static synchronized void setEnabled(boolean enabled) {
    OneTrackConfig.enabled = enabled;
  }
}
