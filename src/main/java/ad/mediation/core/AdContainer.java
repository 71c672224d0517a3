/*
 * Supplies the host Activity and accepts ad views keyed by position id.
 */
package ad.mediation.core;

import android.app.Activity;
import android.view.View;

/**
 * 广告容器
 */
public interface AdContainer {

    Activity getActivity();

    void bindView(View adView, String adPositionId);
}
