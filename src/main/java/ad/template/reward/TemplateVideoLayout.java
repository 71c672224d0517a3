/*
 * Video layer for a reward template: initView inflates a layout into this view and picks out a
 * texture video view and a background image, each tagged with a click area type. Mute toggles are
 * applied through setMute and then reported to an optional VideoListener. On rotation only the
 * background image is resized: it fills the height when the rotation value is 2 and the width
 * otherwise. The getters hand both views to the AdVideoBaseView base.
 */
package ad.template.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.video.AdVideoBaseView;
import app.ad.click.ClickUtils;
import app.ad.util.ResourceUtils;
import app.ad.util.ViewUtils;

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoLayout extends AdVideoBaseView {

    public View container;
    public TextureVideoView videoView;
    public ImageView backgroundImage;

    /**
     * Optional; while it is null, mute changes are still applied but nobody is told.
     */
    public VideoListener videoListener;

    /**
     * Receives the new mute state once it has already been applied.
     */
    public interface VideoListener {
        void onMuteChanged(boolean mute);
    }

    public TemplateVideoLayout(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        container = ViewUtils.inflateViewInto(context, ResourceUtils.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 59)), this);
        // Children are fetched together with a click area type: video for the texture view,
        // picture for the background image.
        videoView = (TextureVideoView) ViewUtils.findChildWithArea(container, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 229)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findChildWithArea(container, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 238)), ClickAreaType.TYPE_PICTURE);
        ClickUtils.setOnClickListener(this, new OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
    }

    @Override
    public void onMuteToggled(boolean mute) {
        // setMute runs before the listener is called, so the listener sees a state that is already
        // in effect.
        setMute(mute);
        if (videoListener != null) {
            videoListener.onMuteChanged(mute);
        }
    }

    public void setTemplateVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    @Override
    public void onRotationChanged(int rotation) {
        // Base rotation handling runs first, and only then is the background image resized.
        super.onRotationChanged(rotation);
        // The cast assumes the image sits in a FrameLayout, and backgroundImage must already be
        // set by initView.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // A rotation value of 2 gives a wrapped width and full height; any other value, e.g. 0 or
        // 1, gives full width and wrapped height.
        if (rotation == 2) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Setting the params again is what makes the new size take effect in the next layout pass.
        backgroundImage.setLayoutParams(lp);
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }
}
