/*
 * Connects an interstitial video ad's inflated layout to its ad data, and passes video player
 * callbacks on to an external listener. bindViews must run before bindInfo, setMute or any
 * progress callback, because those use the views it looks up. It does nothing after the first
 * call, because rootView is set. onVideoStart and onVideoProgress update currentPosition and
 * duration, which shouldShowSkipButton reads to decide whether the countdown acts as a skip
 * control. Video end and error callbacks lead to notifyVideoEnd or to the listener's close
 * callback, and countdown templates skip progress updates, the skip button and video release.
 */
package adsdk.shared.internal.common.core.video.interstitial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import media.player.base.view.widget.video.AdVideoBaseView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import adsdk.shared.internal.common.core.analytics.AdEventReporter;
import app.ad.util.CountdownTemplates;
import app.ad.util.ResourceUtils;
import app.ad.util.ScreenSizeHelper;
import app.ad.util.ViewUtils;
import app.net.util.BitmapUtils;

public class UpdateInfo
  implements AdVideoBaseView.VideoPlayerListener
{
  public Context context;
  /**
   * Gets lifecycle and click events; every use checks it for null, so it may be unset or replaced
   * at any time.
   */
  public InterstitialVideoView.d_2 listener;
  public AdEventReporter<BaseAdInfo> eventReporter;
  public View rootView;
  public InterstitialVideoView videoView;
  public TextView countdownView;
  public ImageView muteButton;
  public TextView brandView;
  public TextView summaryView;
  public TextView adMarkView;
  public TextView actionButton;
  public ImageView iconView;
  public ImageView closeButton;
  public BaseAdInfo adInfo;
  public ViewGroup containerView;
  /**
   * Last reported playback position in milliseconds; onVideoStart resets it to zero.
   */
  public long currentPosition;
  public long duration;

  public UpdateInfo(Context paramContext, InterstitialVideoView paramVideoView, BaseAdInfo paramAdInfo)
  {
    this.context = paramContext;
    this.videoView = paramVideoView;
    this.adInfo = paramAdInfo;
    // Used only to report the skip event from the countdown click.
    this.eventReporter = new AdEventReporter<>(context, HexDecryptUtils.decrypt(new byte[0], 55));
  }

  /**
   * Notifies the listener before releasing the player; when the ad's rewardAutoSkip returns true,
   * it also calls the listener's a with a null view.
   */
  public final void notifyVideoEnd() {
	    if (this.listener != null) {
	      this.listener.onVideoEnd();
	    }
	    releaseVideo();
	    if (this.adInfo.rewardAutoSkip()) {
	      if (this.listener != null)
	        this.listener.a(null);
	    }
  }
  public final void releaseVideo() {
	    // Countdown templates keep their player, so neither k nor p runs for them.
	    if ((this.videoView != null) && (!CountdownTemplates.isCountdownTemplateName(this.adInfo))) {
	      this.videoView.k();
	      this.videoView.p();
	    }
  }
  /**
   * Lets bindViews attach handlers to views that the inflated layout may not contain.
   */
  public final void setClickIfNotNull(View view, View.OnClickListener listener) {
      if (view != null)
        view.setOnClickListener(listener);
  }
    
  public void setListener(InterstitialVideoView.d_2 listener) {
	  this.listener = listener;
  }
  
  /**
   * Reads the listener field at click time, so a listener set after binding still gets the clicks.
   */
  public final View.OnClickListener createClickListener() {
	    return new View.OnClickListener()
	    {
	      @Override
	      public void onClick(View view) {
	        if (listener != null)
	          listener.a(view);
	      }
	    };
  }

  // Skip mode 0 closes the video directly; any other mode is handled as a finished video.
  public final void finishOrSkip() {
	    // Countdown templates take the end path whatever their skip mode.
	    if ((BaseAdInfo.getSkipMode(this.adInfo, 5) != 0) || (CountdownTemplates.isCountdownTemplateName(this.adInfo)))
	    {
	      notifyVideoEnd();
	    }
	    else {
	      if (this.videoView != null) {
	        this.videoView.k();
	        this.videoView.setVisibility(8);
	      }
	      if (this.listener != null)
	        this.listener.a();
	    }
  }

  public final boolean shouldShowSkipButton()
  {
    if (CountdownTemplates.isCountdownTemplateName(this.adInfo)) {
      return false;
    }
    // The last argument becomes true only past 5000 ms of playback: at 4000 it is false, at 6000
    // it is true. A null adInfo gives false.
    return (this.adInfo != null) && (this.adInfo.isShowSkipButton(this.currentPosition, this.duration, 5L, this.currentPosition > 5000L));
  }
  
  /**
   * The button's selected state is the inverse of mute, so selected means sound on; muteButton
   * must already be bound.
   */
  public void setMute(boolean isMute) {
    this.videoView.setMute(isMute);
    this.muteButton.setSelected(!isMute);
  }
  
  public void bindViews(ViewGroup containerView) {
	    if (this.rootView == null) {
	      // The layout is chosen from the ad's template type; the mute and close buttons are
	      // looked up without a click area type.
	      this.rootView = ViewUtils.inflateViewInto(this.context, ScreenSizeHelper.getRadiusForKey(this.adInfo.getTemplateType()), containerView);
	      this.containerView = ((ViewGroup)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 116)), ClickAreaType.TYPE_OTHER));
	      this.countdownView = ((TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 226)), ClickAreaType.TYPE_COUNTDOWN));
	      this.muteButton = ((ImageView)ViewUtils.findChildView(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 52))));
	      this.brandView = ((TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 75)), ClickAreaType.TYPE_BRAND));
	      this.summaryView = ((TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 1)), ClickAreaType.TYPE_SUMMARY));
	      this.adMarkView = ((TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 163)), ClickAreaType.TYPE_ADMARK));
	      this.actionButton = ((TextView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 126)), ClickAreaType.TYPE_BUTTON));
	      this.iconView = ((ImageView)ViewUtils.findChildWithArea(this.rootView, ResourceUtils.getResourceIdThree(Base64DecryptUtils.decrypt(new byte[]{}, 52)), ClickAreaType.TYPE_ICON));
	      this.closeButton = ((ImageView)ViewUtils.findChildView(this.rootView, ResourceUtils.getResourceIdThree(HexDecryptUtils.decrypt(new byte[]{}, 231))));

	      this.muteButton.setOnClickListener(new View.OnClickListener()
	      {
	        @Override
	        public void onClick(View v) {
	          // Sets mute to the negation of videoView.f.
	          UpdateInfo.this.setMute(!UpdateInfo.this.videoView.f);
	        }
	      });
	      this.countdownView.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	          // Once skipping is allowed, a tap skips and reports a SKIP event; before that, the
	          // tap goes to the listener as a click on the countdown view.
	          if (shouldShowSkipButton()) {
	            finishOrSkip();
	            eventReporter.trackAdEvent(AdEvent.SKIP, adInfo);
	          }
	          else if (listener != null) {
	            listener.a(v);
	          }
	        }
	      });
	      this.closeButton.setOnClickListener(new View.OnClickListener()
	      {
	        @Override
	        public void onClick(View v)
	        {
	          // Hides the video and calls the listener's close callback, the same steps as the
	          // skip-mode-0 branch of finishOrSkip, without notifyVideoEnd.
	          videoView.k();
	          videoView.setVisibility(8);
	          if (listener != null)
	            listener.a();
	        }
	      });
	      // Without this registration, none of the player callbacks below would reach this object.
	      this.videoView.setOnVideoAdListener(this);

	      setClickIfNotNull(this.containerView, createClickListener());
	      setClickIfNotNull(this.brandView, createClickListener());
	      setClickIfNotNull(this.summaryView, createClickListener());
	      setClickIfNotNull(this.adMarkView, createClickListener());
	      setClickIfNotNull(this.actionButton, createClickListener());
	      setClickIfNotNull(this.iconView, createClickListener());
	    }
  }
  
  /**
   * Needs the views from bindViews. The icon is decoded only when a local path is set; otherwise
   * the icon view keeps its current image.
   */
  public void bindInfo(BaseAdInfo adInfo) {
	    this.brandView.setText(adInfo.getBrand());
	    this.summaryView.setText(adInfo.getSummary());
	    this.actionButton.setText(adInfo.getButtonName());
	    this.adMarkView.setText(adInfo.getAdMark());

	    ViewUtils.ellipsizeWhenLaidOut(this.actionButton);
	    
	    String iconPath = adInfo.getIconLocalPath();
	    if (!TextUtils.isEmpty(iconPath)) {
	      Bitmap bitmap = BitmapFactory.decodeFile(iconPath, BitmapUtils.getDecodeOptions());
	      // Passes the decoded bitmap to BitmapUtil.a along with 30 dp converted to pixels and
	      // HalfType.ALL.
	      bitmap = BitmapUtil.a(bitmap, BitmapUtils.dpToPx(this.context, 30), BitmapUtil.HalfType.ALL);

	      this.iconView.setImageBitmap(bitmap);
	    }
	  }
  
  @Override
  public void onVideoPrepared() {}
  
  @Override
  public void onVideoError() {
	    // An error counts as an end: the listener is notified and the player released, without the
	    // skip-mode check in finishOrSkip.
	    notifyVideoEnd();
  }
  @Override
  public void onVideoStart() {
	    // Reset so that the skip check does not use a position left over from an earlier playback.
	    this.currentPosition = 0L;
	    if (this.listener != null)
	      this.listener.onVideoStart();
  }
  @Override
  public void onVideoBuffering() {}
  @Override
  public void onVideoProgress(int position, int duration) {
	    // For countdown templates, position, duration and the countdown text all keep their last
	    // values.
	    if (CountdownTemplates.isCountdownTemplateName(this.adInfo))
	      return;
	    this.currentPosition = position;
	    this.duration = duration;

	    // Remaining time, rounded to whole seconds
	    long timeDiff = Math.max(duration - position, 0);
	    // For duration 15000 and position 9400, 5600 ms becomes 5.6, which rounds to 6 and shows
	    // "6". The second round turns the double back into a long so the text has no decimal
	    // point, and the max keeps an overshooting position from giving a negative value.
	    double seconds = Math.round(timeDiff / 1000.0D);
	    String countdownText = String.valueOf(Math.round(seconds));
	    if (shouldShowSkipButton()) {
	      // Adds a suffix to the seconds once skipping is allowed.
	      countdownText = countdownText + Base64DecryptUtils.decrypt(new byte[]{}, 200);
	    }
	    this.countdownView.setText(countdownText);
  }
  
  @Override
  public void onVideoPause() {
	    if (this.listener != null)
	      this.listener.onVideoPause();
  }
  @Override
  public void onVideoResume() {
	    if (this.listener != null)
	      this.listener.onVideoResume();
  }
  @Override
  public void onHideMuteButton() {
	    // Checked for null because this callback may fire before bindViews.
	    if (this.muteButton != null)
	      this.muteButton.setVisibility(8);
  }
  @Override
  public void onMuteChanged(boolean isMute) {
	    // Keeps the button in step when the player changes mute itself.
	    setMute(isMute);
  }
  @Override
  public void onVideoEnd() {
	    // A natural end goes through finishOrSkip, so the skip mode decides whether the listener
	    // sees an end or a close.
	    finishOrSkip();
  }
}
