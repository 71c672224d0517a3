/*
 * Shows a cached ad as a non-cancelable platform Dialog on whichever activity ActivityTracker
 * reports as current, and forwards the shown and dismissed events and both button clicks to the
 * caller's ActionCallback. Each instance registers itself on PopupBus when it is constructed, so a
 * true dismiss signal from the bus closes the dialog it last showed. The dialog field is the
 * shared state: show overwrites it, and dismiss closes and clears it, whether called by the bus,
 * by the caller or by the timer posted on the content view. The window width is set from the
 * device's shorter screen side before the dialog is shown.
 */
package popup.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewA;

import ad.cache.CachedAdInfo;
import adsdk.core.internal.common.app.lifecycle.ActivityTracker;
import adsdk.core.internal.common.app.lifecycle.PopupBus;
import adsdk.core.internal.common.app.lifecycle.PopupListener;
import adsdk.core.internal.common.app.util.ActivityUtils;
import app.ad.util.ResourceUtils;
import app.ad.util.SdkGlobals;
import app.device.info.DeviceUtils;

public class PopupDialog implements PopupCallback, PopupListener {

    /**
     * Dialog from the last successful show; null before any show and after dismiss closes a
     * showing dialog.
     */
    public Dialog dialog;

    public PopupDialog() {
        // Registering in the constructor lets bus signals reach this instance from creation on,
        // even before any show.
        PopupBus.getInstance().register(this);
    }

    @Override
    public void onDismissSignal(boolean dismiss) {
        // A false signal is ignored.
        if (dismiss) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The isShowing check makes repeated dismiss calls do nothing; a dialog that is not
        // showing is left in the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void show(CachedAdInfo cachedAdInfo, final ActionCallback callback) {
        if (cachedAdInfo == null) {
            // With no ad, neither the dialog nor any callback is touched.
            return;
        }

        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Without a live current activity there is no window to host the dialog, so show returns
        // without calling the callback.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        final ActivatePopupStyleViewA view = ActivatePopupStyleViewA.a(activity);
        view.setTitle(buildTitle(cachedAdInfo));
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClick(v);
                }
            }
        });
        // Close the popup once its exposure time has passed
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This goes through dismiss(), so it closes whatever dialog the field holds when
                // the delay ends, not necessarily the one built in this call.
                dismiss();
            }
        }, cachedAdInfo.getPopExposedTimeMillis());

        // The theme style id is looked up by a name that the decrypt helper returns.
        int activateThemeRes = ResourceUtils.getStyleId(HexDecryptUtils.decrypt(new byte[]{}, 252));
        dialog = new Dialog(activity, activateThemeRes);
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (callback != null) {
                    callback.onShown();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        // Sizing is applied before show, so the window opens at its final width.
        setDialogWidth(dialog);
        // Neither outside touches nor the back key close it; only dismiss() does, whether the bus,
        // the timer or the caller invokes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Joins two fixed pieces from the decrypt helpers, then the ad's brand (empty text when the
     * brand is null or empty), then two more fixed pieces.
     */
    public final String buildTitle(CachedAdInfo cachedAdInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 173)).append(HexDecryptUtils.decrypt(new byte[]{}, 9));
        builder.append(TextUtils.isEmpty(cachedAdInfo.getBrand()) ? "" : cachedAdInfo.getBrand());
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 30)).append(HexDecryptUtils.decrypt(new byte[]{}, 211));
        return builder.toString();
    }

    /**
     * Sets the width to the shorter screen side less 12 dp on each side and lets the height wrap
     * content; for example, a 1080 px side where 12 dp is 36 px gives 1080 - 72 = 1008 px. Returns
     * unchanged if the window or its attributes are missing.
     */
    public final void setDialogWidth(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        if (params == null) {
            return;
        }

        int screenWidth = DeviceUtils.getMinScreenSize(SdkGlobals.getApplication());
        int selfPadding = DeviceUtils.dp2px(SdkGlobals.getApplication(), 12.0F);
        params.width = screenWidth - selfPadding * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
    }
}
