/*
 * Pins an Activity to the fixed orientation it is showing, but only if its requested orientation
 * is one of the free-rotating modes, and later puts the saved request back. lockWithRotation reads
 * the current configuration and display rotation to choose landscape, reverse landscape, portrait
 * or reverse portrait, then records the earlier request in savedOrientations. restoreAll walks
 * that map, reapplies each saved value and empties it. lock and unlock make the same two calls but
 * log an IllegalStateException instead of throwing it.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Surface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 锁定当前 Activity 的旋转方向
 */

public class OrientationLocker {
  /**
   * Requested-orientation values that still let the screen turn; only activities requesting one of
   * these are locked, and FULL_USER is included only on API 18 and up.
   */
  public static final Set<Integer> allowedOrientations = Collections.unmodifiableSet(Build.VERSION.SDK_INT >= 18
          ? new HashSet<>(Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
          ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR, ActivityInfo.SCREEN_ORIENTATION_FULL_USER))
          : new HashSet<>(Arrays.asList(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_USER,
          ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, ActivityInfo.SCREEN_ORIENTATION_SENSOR)));

  /**
   * Weak keys let a finished Activity be collected without an unlock. Locking an already locked
   * activity is skipped because its fixed mode is not in allowedOrientations, so the first saved
   * value survives.
   */
  public Map<Activity, Integer> savedOrientations = new WeakHashMap<Activity, Integer>(1);

  public void lock(Activity activity) {
    try {
      lockWithRotation(activity);
    } catch (IllegalStateException ex) {
      Logger2.debugWithThrowable(null, HexDecryptUtils.decrypt(new byte[]{}, 26), ex);
    }
  }

  private boolean supportsReverseOrientation() {
    // Reverse modes need an API level above FROYO; below that the plain landscape or portrait mode
    // is used.
    return Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO;
  }

  public void unlock() {
    try {
      this.restoreAll();
    } catch (IllegalStateException ex) {
      Logger2.debugWithThrowable(null, Base64DecryptUtils.decrypt(new byte[]{}, 57), ex);
    }
  }

  public void lockWithRotation(final Activity activity) {
    final int currentOrientation = activity.getRequestedOrientation();
    if (allowedOrientations.contains(currentOrientation)) {
      final int orientation = activity.getResources().getConfiguration().orientation;
      final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();

      Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 165) +
              (orientation == Configuration.ORIENTATION_LANDSCAPE ? HexDecryptUtils.decrypt(new byte[]{1, 0x60, 14, 0x6a, 25, 0x7a, 27, 0x6b, 14}, 109) : Base64DecryptUtils.decrypt(new byte[]{110, 102, 121, 73, 43, 103, 61, 61, 10}, 237))
              + Base64DecryptUtils.decrypt(new byte[]{}, 255) + rotation);

      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        // A landscape configuration at ROTATION_180 or ROTATION_270 maps to reverse landscape. For
        // example, ROTATION_270 gives SCREEN_ORIENTATION_REVERSE_LANDSCAPE, while ROTATION_90
        // gives plain landscape.
        if (supportsReverseOrientation() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_270)) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
      } else {
        // Any configuration other than landscape counts as portrait; ROTATION_90 or ROTATION_180
        // means upside down, and ROTATION_0 or ROTATION_270 keeps normal portrait.
        if (supportsReverseOrientation() && (rotation == Surface.ROTATION_180 || rotation == Surface.ROTATION_90)) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }

      // The saved value is the request read before the new mode was set, which is what restoreAll
      // puts back.
      this.savedOrientations.put(activity, currentOrientation);
    }
  }

  public void restoreAll() {
    if (this.savedOrientations == null) {
      Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 86));
      return;
    }

    // Several entries mean several activities are locked at once; this is only logged, and all of
    // them are still restored.
    if (this.savedOrientations.size() > 1) {
      Logger2.debugFormat(HexDecryptUtils.decrypt(new byte[]{}, 176));
    }

    Iterator<Activity> iterator = this.savedOrientations.keySet().iterator();
    Activity act;
    while (iterator.hasNext()) {
      act = iterator.next();
      // A weak key can already have been cleared when its activity is collected.
      if (act == null) continue;
      act.setRequestedOrientation(this.savedOrientations.get(act));
    }
    // Emptying the map lets a later lock capture a fresh original value.
    this.savedOrientations.clear();
  }

}
