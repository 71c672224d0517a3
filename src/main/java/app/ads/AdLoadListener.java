package app.ads;

import app.core.model2.ErrorInfo;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

// Interface for listening to ad loading events
public interface AdLoadListener {

    void onAdsLoaded(List<BaseAdInfo> listAdInfo); // Callback for when ads are successfully loaded

    void onLoadFailed(ErrorInfo errorInfoListener); // Callback for handling loading failures
}
