package dorbelix.slot;

import android.app.Activity;
import android.app.Application;

/**
 * Ad backend that DorbeLixApi calls only when one is assigned, and only for single slots.
 */
public interface AdProvider {
    void init(Application application);

    void refresh();

    void hideAd(final AdSlot slot);

    void showAd(final AdSlot slot);

    boolean isAdReady(final AdSlot slot);

    void showInterstitialAt(Activity act, int ctr, boolean missKey);
}
