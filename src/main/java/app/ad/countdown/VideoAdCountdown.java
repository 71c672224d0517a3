/*
 * Drives the countdown label and mute toggle shown over a video ad player. initViews inflates the
 * layout into a given parent once, finds the countdown text and mute image, and registers this
 * object as the player's listener and as the mute button's click handler. initViews must run
 * before progress or mute callbacks arrive, because onProgress and setMuted use the views without
 * null checks. Player callbacks update shared state: onProgress stores position and duration and
 * rewrites the label, and onVideoStart and onVideoEnd toggle videoEnded, which canSkip reads
 * together with the position.
 */
package app.ad.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sdk.video.AdVideoBaseView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util.ResourceUtils;
import app.ad.util.ViewUtils;

public class VideoAdCountdown implements View.OnClickListener, AdVideoBaseView.VideoPlayerListener {
    public Context context;
    public View rootView;
    public TextView countdownText;
    public ImageView muteButton;
    public AdVideoBaseView adPlayer;
    /**
     * Both are written only by onProgress and start at zero, so skip checks made before the first
     * progress event see zero values.
     */
    public long currentPosition;
    public long duration;
    public boolean videoEnded;

    public VideoAdCountdown(Context context, AdVideoBaseView adPlayer) {
        this.context = context;
        this.adPlayer = adPlayer;
    }

    public void setTextClickListener(View.OnClickListener listener) {
        if (this.countdownText != null) {
            this.countdownText.setOnClickListener(listener);
        }
    }

    /**
     * Returns false when there is no player or no ad info; otherwise the ad info decides, using
     * the stored position and duration plus the fixed arguments 30, 30 and false.
     */
    public boolean shouldShowSkip() {
        if (this.adPlayer == null) {
            return false;
        }
        BaseAdInfo adInfo = this.adPlayer.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        return adInfo.isShowSkipButton(this.currentPosition, this.duration, 30L, 30L, false);
    }

    public void initViews(ViewGroup root) {
        // The null check makes initViews run once; a later call with a different root does nothing
        // and keeps the first inflated view.
        if (this.rootView == null) {
            this.rootView = ViewUtils.inflateViewInto(this.context, ResourceUtils.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 229)), root);
            this.countdownText = (TextView) ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 83)), ClickAreaType.TYPE_COUNTDOWN);
            this.muteButton = (ImageView) ViewUtils.findChildView(this.rootView, ResourceUtils.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 96)));
            this.muteButton.setOnClickListener(this);
            // Registering as the player's listener here is what makes onProgress and the other
            // callbacks reach this object, so no label updates happen before initViews.
            this.adPlayer.setOnVideoAdListener(this);
        }
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onVideoStart() {
        this.videoEnded = false;
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        this.videoEnded = true;
    }

    @Override
    public void onReset() {
    }

    public void setMuted(boolean isMute) {
        this.adPlayer.setMute(isMute);
        // The button's selected state is the inverse of mute, so selected means sound on.
        this.muteButton.setSelected(!isMute);
    }

    public boolean canSkip() {
        // At position 29999 this is false unless the video has ended, and at 30000 it is true;
        // once onVideoEnd has run it stays true until onVideoStart clears the flag.
        return this.videoEnded || this.currentPosition >= 30000;
    }

    @Override
    public void onProgress(int progress, int duration) {
        this.currentPosition = (long) progress;
        this.duration = (long) duration;
        // Clamped at zero so that progress past the duration shows 0 rather than a negative count;
        // for example, duration 15000 and progress 4400 give 10600, and 10.6 rounds to 11.
        int remaining = Math.max(duration - progress, 0);
        // Remaining time in whole seconds
        String text = Math.round((double) Math.round(((double) remaining) / 1000.0d)) + Base64DecryptUtils.decrypt(new byte[]{}, 64);
        // The extra suffix is added only while the ad info allows a skip button at the current
        // position.
        if (shouldShowSkip()) {
            text = text + Base64DecryptUtils.decrypt(new byte[]{}, 226);
        }
        this.countdownText.setText(text);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuted(isMute);
    }

    @Override
    public void onControlsHidden() {
        if (this.muteButton != null) {
            // 8 is View.GONE, so the button also stops taking layout space.
            this.muteButton.setVisibility(8);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 10))) {
            // The new state is the inverse of the player's own muted field, so the toggle follows
            // the player even if it was muted elsewhere.
            setMuted(!this.adPlayer.muted);
        }
    }
}
