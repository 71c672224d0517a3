/*
 * Turns device-angle readings into portrait, landscape or reverse-landscape requests on one
 * Activity, and lets a manual toggle hold a chosen orientation until a reading agrees with it. The
 * listener built in the constructor ignores readings while the system auto-rotate setting is off.
 * Otherwise it acts only when the angle band differs from currentState (0 portrait, 1 landscape, 2
 * reverse landscape): it calls the callback, sets the requested orientation and updates the state.
 * toggleLock sets locked, and the handler then only decides, using landscapeFlag and portraitFlag,
 * when to clear it. Readings arrive only after setEnabled(true).
 */
package com.qq.ads.comm.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import java.lang.ref.WeakReference;

public class OrientationSensor {
  public OrientationEventListener orientationListener;
  public OrientationCallback listener;
  public WeakReference<Activity> activityRef;

  /**
   * While true, the angle handler never changes the requested orientation; it only checks whether
   * the reading ends the lock.
   */
  public boolean locked;

  /**
   * Cleared when toggleLock picks landscape. While it is false, a portrait reading cannot end that
   * lock.
   */
  public boolean landscapeFlag;

  /**
   * Cleared when toggleLock picks portrait. While it is false, a landscape or reverse-landscape
   * reading cannot end a lock whose state differs from that band.
   */
  public boolean portraitFlag;

  /**
   * Starts at 0, so a first portrait reading changes nothing.
   */
  public int currentState;

  /**
   * Set to 1 after a switch to portrait, and to 0 after either landscape switch.
   */
  public int lastState;

  public boolean enabled;

  public OrientationSensor(Activity act) {
    activityRef = new WeakReference<>(act);
    // The listener gets the application context, so it does not hold the Activity; the Activity is
    // reached only through the weak reference.
    initOrientationListener(act.getApplicationContext());
  }

  public void release() {
    if (orientationListener != null) {
      orientationListener.disable();
      // With activityRef null, toggleLock only logs, and the handler calls the callback but skips
      // setting the orientation.
      activityRef = null;
    }
  }

  public void setListener(OrientationCallback listener) {
    this.listener = listener;
  }

  public void setEnabled(boolean enable) {
    this.enabled = enable;
    if (enable) {
      orientationListener.enable();
    } else {
      orientationListener.disable();
    }
  }

  private void initOrientationListener(final Context context) {
    if (orientationListener == null) {
      orientationListener = new OrientationEventListener(context) {
        @Override
        public void onOrientationChanged(int angle) {
          // The setting is read again on every reading, and a missing value counts as off.
          boolean autoRotateOn = (Settings.System.getInt(context.getContentResolver(),
                  HexDecryptUtils.decrypt(new byte[]{}, 177), 0) == 1);

          // Only follow the sensor while the system setting is on
          if (!autoRotateOn) return;

          // Bands: 0 to 30 or 330 and up is portrait, 240 to 300 is landscape, and above 60 and
          // below 120 is reverse landscape. Gaps such as 45 or 200, and the listener's unknown
          // value -1, change nothing.
          if (angle >= 0 && angle <= 30 || angle >= 330) { // portrait
            if (locked) {
              // A landscape lock stays in place against portrait readings unless landscapeFlag is
              // set. A portrait lock (state 0) ends at once.
              if (currentState > 0 && !landscapeFlag) {
                return;
              }
              portraitFlag = true;
              locked = false;
              currentState = 0;
              return;
            }
            // For example, angle 10 with currentState 1 switches to portrait.
            if (currentState <= 0) return;
            lastState = 1;
            if (listener != null) {
              listener.onPortrait();
            }
            // The callback has already fired, so when the Activity is gone, listeners hear of a
            // switch while currentState stays unchanged.
            if (activityRef == null || activityRef.get() == null) {
              return;
            }
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentState = 0;
          } else if (angle >= 240 && angle <= 300) { // landscape
            if (locked) {
              // A lock ends on this band only if the state already matches it or portraitFlag is
              // set; for example, after toggling to portrait, readings of 270 keep the lock.
              if (currentState != 1 && !portraitFlag) {
                return;
              }
              landscapeFlag = true;
              locked = false;
              currentState = 1;
              return;
            }
            if (currentState == 1) return;
            lastState = 0;
            if (listener != null) {
              listener.onLandscape();
            }
            if (activityRef == null || activityRef.get() == null) {
              return;
            }
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            currentState = 1;
          } else if (angle > 60 && angle < 120) { // reverse landscape
            if (locked) {
              if (currentState != 2 && !portraitFlag) {
                return;
              }
              landscapeFlag = true;
              locked = false;
              currentState = 2;
              return;
            }
            if (currentState == 2) return;
            lastState = 0;
            if (listener != null) {
              listener.onReverseLandscape();
            }
            if (activityRef == null || activityRef.get() == null) {
              return;
            }
            activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            currentState = 2;
          } else {
            return;
          }
          locked = false;
        }
      };
    }
  }

  public void toggleLock() {
    if (activityRef == null) {
      Logger2.debugFormat(Base64DecryptUtils.decrypt(new byte[]{}, 54));
      return;
    }
    // locked is set before the Activity is checked, so the sensor stays locked even if the
    // Activity has been collected.
    locked = true;
    // Portrait goes to landscape, never reverse; state 1 or 2 goes back to portrait.
    if (currentState == 0) {
      if (activityRef != null && activityRef.get() != null) {
        activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (listener != null) {
          listener.onLandscape();
        }
        currentState = 1;
        landscapeFlag = false;
      }
    } else if (activityRef != null && activityRef.get() != null) {
      activityRef.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      if (listener != null) {
        listener.onPortrait();
      }
      currentState = 0;
      portraitFlag = false;
    }
  }

  public interface OrientationCallback {
    void onPortrait();

    void onLandscape();

    void onReverseLandscape();
  }
}
