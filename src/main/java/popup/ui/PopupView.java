/*
 * Shows a cached ad, with its icon and a title, as an OverlayView on the current activity rather
 * than as a dialog, and forwards button clicks to the caller's ActionCallback. The shown and
 * dismissed events come from the view being attached to and detached from a window. Each instance
 * registers on PopupBus at construction, and the popupHandle field ties the bus signal and dismiss
 * to the overlay shown last. The ad's exposure time is handed to OverlayView.create.
 */
package popup.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import ad.cache.CachedAdInfo;
import adsdk.core.internal.common.app.lifecycle.ActivityTracker;
import adsdk.core.internal.common.app.lifecycle.PopupBus;
import adsdk.core.internal.common.app.lifecycle.PopupListener;
import adsdk.core.internal.common.app.util.ActivityUtils;
import ui.ad.OverlayView;

public class PopupView implements PopupCallback, PopupListener {

    /**
     * Overlay from the last show; null before any show and after dismiss.
     */
    public OverlayView popupHandle;

    public PopupView() {
        PopupBus.getInstance().register(this);
    }

    @Override
    public void onDismissSignal(boolean dismiss) {
        if (dismiss) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Clearing the field after hide makes a second dismiss do nothing.
        if (popupHandle != null) {
            popupHandle.hide();
            popupHandle = null;
        }
    }

    @Override
    public void show(CachedAdInfo cachedAdInfo, final ActionCallback callback) {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // Returns without calling the callback when there is no live current activity to host the
        // overlay.
        if (activity == null || ActivityUtils.isActivityDead(activity)) {
            return;
        }

        final ActivatePopupStyleViewB view = ActivatePopupStyleViewB.a(activity);
        view.setImage(cachedAdInfo.getIconUrl());
        view.setTitle(buildTitle(cachedAdInfo));
        view.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClick(v);
                }
            }
        });
        view.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClick(v);
                }
            }
        });
        // Attach and detach of the view stand for the popup being shown and dismissed
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Each attach counts as a show, so a view attached again reports onShown again.
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback != null) {
                    callback.onDismissed();
                }
            }
        });

        // The exposure time goes to OverlayView.create rather than to a posted Runnable as in
        // PopupDialog; a second show replaces the field, so dismiss then hides only the newest
        // overlay.
        popupHandle = OverlayView.create(view, cachedAdInfo.getPopExposedTimeMillis());
        popupHandle.show();
    }

    /**
     * Joins two fixed pieces from the decrypt helpers, then the brand (empty text when it is null
     * or empty), then two more fixed pieces.
     */
    public final String buildTitle(CachedAdInfo cachedAdInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 225)).append(HexDecryptUtils.decrypt(new byte[]{}, 64));
        builder.append(TextUtils.isEmpty(cachedAdInfo.getBrand()) ? "" : cachedAdInfo.getBrand());
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 217)).append(HexDecryptUtils.decrypt(new byte[]{}, 86));
        return builder.toString();
    }
}
