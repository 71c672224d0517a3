/*
 * Reads and sets the full-screen state of the Activity behind a Context: a PanelHost panel, the
 * action bar, and the window's FLAG_FULLSCREEN (1024) bit. getFullScreenFlags packs that state
 * into int bits, and applyFullScreenFlags reads the same bits back, so a saved value can later
 * restore the state. enterFullScreen hides everything and sets the flag without saving anything.
 * getActivity unwraps ContextWrapper chains for every other method, and the two support checks
 * pair a class lookup with an API 14 test.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.panel.Panel;
import com.qq.e.comm.plugin.panel.PanelHost;

public class FullScreenUtil {

    /**
     * Bits: 1 action bar shown, 2 action bar hidden, 4 panel showing, 8 panel hidden,
     * 16 window not fullscreen, 32 window fullscreen.
     */
    @TargetApi(11)
    public static int getFullScreenFlags(Context context) {
        // Starts at 0, so a missing host, activity, action bar or window attributes adds no bits;
        // e.g. no panel host, action bar shown and window fullscreen gives 1 | 32 = 33.
        int i = 0;
        PanelHost host = PanelHost.from(context);
        if (host != null) {
            // A host whose panel is null reports 8, because isPanelShowing treats a null panel as
            // hidden.
            i = 0 | (isPanelShowing(host) ? 4 : 8);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                i |= actionBar.isShowing() ? 1 : 2;
            }
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            if (attributes != null) {
                // When attributes exist, exactly one of 16 or 32 is set, depending on the
                // FLAG_FULLSCREEN bit.
                i = (attributes.flags & 1024) > 0 ? i | 32 : i | 16;
            }
        }
        return i;
    }

    @TargetApi(11)
    public static void applyFullScreenFlags(Context context, int i) {
        PanelHost host = PanelHost.from(context);
        if (host != null) {
            // Show (4) is tested first, so it wins if both panel bits are set; with neither bit
            // set, the panel is left alone.
            if ((i & 4) > 0) {
                applyPanelState(host, true);
            } else if ((i & 8) > 0) {
                applyPanelState(host, false);
            }
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                // Hide (2) is tested before show (1), so a value with both bits hides the action
                // bar.
                if ((i & 2) > 0) {
                    actionBar.hide();
                } else if ((i & 1) > 0) {
                    actionBar.show();
                }
            }
            Window window = activity.getWindow();
            // Clear (16) is tested before set (32), so if both are set the window leaves
            // fullscreen.
            if ((i & 16) > 0) {
                window.clearFlags(1024);
            } else if ((i & 32) > 0) {
                window.addFlags(1024);
            }
        }
    }

    /**
     * Turns off animation before the change so the panel switches at once; a host without a panel
     * is a no-op.
     */
    public static void applyPanelState(PanelHost host, boolean show) {
        Panel panel = host.getPanel();
        if (panel != null) {
            panel.setAnimated(false);
            if (show) {
                panel.show();
            } else {
                panel.hide();
            }
        }
    }

    public static boolean isSdkAtLeast14() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean isPanelShowing(PanelHost host) {
        Panel panel = host.getPanel();
        if (panel == null) {
            return false;
        }
        return panel.isShowing();
    }

    /**
     * Saves no prior state, so call getFullScreenFlags first if it must be restored; setFlags with
     * mask 1024 changes only the fullscreen bit.
     */
    @TargetApi(11)
    public static void enterFullScreen(Context context) {
        PanelHost host = PanelHost.from(context);
        if (host != null) {
            applyPanelState(host, false);
        }
        Activity activity = getActivity(context);
        if (activity != null) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
            Window window = activity.getWindow();
            window.setFlags(1024, 1024);
        }
    }

    /**
     * True only when the named class loads and the API level is at least 14; a missing class gives
     * false regardless of the level.
     */
    public static boolean isFullScreenSupported() {
        String className = Base64DecryptUtils.decrypt(new byte[]{}, 21);
        try {
            Class.forName(className);
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }

    /**
     * Follows getBaseContext recursively until an Activity is found; null input or a base that is
     * neither an Activity nor a wrapper yields null.
     */
    public static Activity getActivity(Context context) {
        if (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                return getActivity(((ContextWrapper) context).getBaseContext());
            }
        }
        return null;
    }

    public static boolean isFullScreenSupportedAlt() {
        String className = HexDecryptUtils.decrypt(new byte[]{}, 26);
        try {
            Class.forName(className);
            return Build.VERSION.SDK_INT >= 14;
        } catch (ClassNotFoundException unused) {
            return false;
        }
    }
}
