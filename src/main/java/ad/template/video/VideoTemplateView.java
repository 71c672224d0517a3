/*
 * Video ad view built on AdVideoBaseView: initViews inflates its layout into this view, finds the
 * texture video view and the background image, and sends clicks on both to an optional
 * TemplateVideoListener. A mute change is applied through setMute and then passed to the listener.
 * An orientation change reshapes the background image to fill the height in landscape and the
 * width otherwise. setScreenOrientation dereferences backgroundImageView, so initViews must have
 * run before it.
 */
package ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.player.AdVideoBaseView;
import app.ad.util.ResourceIds;
import app.ad.util.ViewUtils;
import app.ui.util.ViewClickUtils;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends AdVideoBaseView {
    public ImageView backgroundImageView;
    public TextureVideoView videoView;
    public View container;

    /**
     * May be null; each callback checks it and is skipped when no listener is set.
     */
    public TemplateVideoListener listener;

    public VideoTemplateView(Context context) {
        super(context);
    }

    @Override
    public void onMuteChanged(boolean mute) {
        // Mute is applied before notifying, so playback changes even with no listener set.
        setMute(mute);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        super.setScreenOrientation(screenOrientation);
        // The cast requires FrameLayout params on the background view, and the call throws
        // NullPointerException if initViews has not set backgroundImageView.
        final FrameLayout.LayoutParams backgroundViewLayoutParams = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            backgroundViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            backgroundViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            backgroundViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            backgroundViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(backgroundViewLayoutParams);
    }

    @Override
    public void initViews(Context context) {
        // The layout is resolved by name through ResourceIds and inflated into this view; the
        // returned root is searched for the children below.
        container = ViewUtils.inflateViewInto(
                context,
                ResourceIds.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 102)),
                this);

        // Each lookup passes the child's id with its click-area type, video here and picture for
        // the background.
        videoView = (TextureVideoView) ViewUtils.findChildWithArea(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 244)),
                ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findChildWithArea(container, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 111)),
                ClickAreaType.TYPE_PICTURE);
        // The listener is read at click time, so one set after initViews still gets the clicks.
        ViewClickUtils.setClickListener(backgroundImageView, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
        ViewClickUtils.setClickListener(videoView, new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onViewClicked(v);
                }
            }
        });
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    /**
     * Can be called at any time; passing null stops both callbacks.
     */
    public void setTemplateVideoListener(TemplateVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the hosting code: a click on the video or background view, and a mute change
     * after it has been applied.
     */
    public interface TemplateVideoListener {
        void onViewClicked(View view);

        void onMuteChanged(boolean mute);
    }
}
