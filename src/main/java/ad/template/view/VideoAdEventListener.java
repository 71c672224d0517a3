/*
 * Callbacks for video ad views: close, clicks, string-named events and error codes, and playback
 * start, pause, resume, end.
 */
package ad.template.view;

import android.view.View;

/**
 * 视频广告事件监听器
 */
public interface VideoAdEventListener {
    void onCloseClicked();

    void onViewClicked(View view);
    void onViewEvent(View view, String event);
    void onViewError(View view, String errorCode);
    void onVideoStart();
    void onVideoPause();
    void onVideoResume();
    void onVideoEnd();
}
