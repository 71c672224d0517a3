/*
 * Contract for showing a cached ad as a popup and dismissing it, with ActionCallback receiving its
 * shown, dismissed and button events.
 */
package popup.ui;

import android.view.View;

import ad.cache.CachedAdInfo;

public interface PopupCallback {

    void dismiss();
    void show(CachedAdInfo cachedAdInfo, ActionCallback callback);

    interface ActionCallback {

        void onShown();

        void onDismissed();

        void onCancelClick(View v);

        void onOpenClick(View v);
    }
}
