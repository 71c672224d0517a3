/*
 * Builds a bottom-anchored banner native ad. initViews inflates the layout, registers the title,
 * media, description and call-to-action ids in a holder stored in adConfig, and sizes the media
 * area. isReady fixes the banner height at baseSize dp. setImageViewParams or setMediaViewParams
 * then fill playerView, and each first draws a background through showBackground, which uses a
 * given bitmap, loads the ad's image URL asynchronously, or falls back to a solid color. renderAd
 * starts an endlessly repeating title animation, and close recycles the bitmap held in
 * backgroundBitmap.
 */
package ad.view.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.zdswkz.AdMediaContainer;

import ads.util.display.DensityUtils;
import ads.listener.BitmapCache;
import app.util.Logger2;
import ad.mediation.core.AdContainer;
import app.util.ColorUtils;
import i1III11i.iII11I11.i1111II.adview.BaseAdView.AdEventListener;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import ads.sdk.mediation.adview.base.NativeAdView;

public class BannerAdView extends NativeAdView {

  static {
    // Runs once when the class loads, and its result is discarded.
    Base64DecryptUtils.decrypt(new byte[]{}, 233);
  }

  public ViewGroup contentLayout;
  public TextView titleView;
  public AdMediaContainer playerView;
  public RelativeLayout overlayLayout;
  public LinearLayout buttonContainer;
  /**
   * Set to the copy made in setImageViewParams or to a bitmap delivered by the image loader, and
   * recycled in close.
   */
  public Bitmap backgroundBitmap;
  /**
   * Banner height in dp, which also sets the media width through the 16:9 ratio in initViews; it
   * is static, so a change affects every instance.
   */
  public static int baseSize = 100;

  public BannerAdView(@NonNull Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView bannerAdView) {
    super(context, bannerAdView);
  }


  /**
   * A non-null bitmap is shown at once. Otherwise a non-empty image URL is loaded into an empty
   * ImageView, and if there is no URL the parent gets a parsed color with light gray as the
   * default. In the first two cases a full-size cover drawable is stacked above the image, since
   * FrameLayout draws later children on top.
   */
  public final void showBackground(FrameLayout parent, Bitmap bitmap) {
    if (bitmap != null) {
      ImageView innerView = createImageView(this.getContext(), bitmap);
      parent.addView(innerView, new FrameLayout.LayoutParams(-1, -1));
      ImageView cover = new ImageView(this.getContext());
      cover.setScaleType(ImageView.ScaleType.FIT_XY);
      cover.setImageResource(R.drawable.he0);
      parent.addView(cover, new FrameLayout.LayoutParams(-1, -1));
    } else {
      String bgUrl = this.getImageUrl();
      if (!TextUtils.isEmpty(bgUrl)) {
        // Added before loading starts, so the layer order (image, then cover) is fixed even though
        // the bitmap arrives later.
        final ImageView innerView = createImageView(this.getContext(), null);
        parent.addView(innerView, new FrameLayout.LayoutParams(-1, -1));
        ImageView cover = new ImageView(this.getContext());
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        cover.setImageResource(R.drawable.he0);
        parent.addView(cover, new FrameLayout.LayoutParams(-1, -1));
        loadImage(bgUrl, new BitmapCache.ImageLoadListener() {

          @Override
          public void onError(String url, String reason) {

            // A null controller ends the callback after logging and leaves the parent untouched.
            if (controller == null) {
              Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 106),
                      HexDecryptUtils.decrypt(new byte[]{}, 7));
              return;
            }

            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 213),
                    Base64DecryptUtils.decrypt(new byte[]{}, 122)
                            + reason);

            // On a load error the parent shows a color instead, with Color.LTGRAY passed as the
            // default to parseColor.
            parent.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 2), Color.LTGRAY));
          }

          @Override
          public void onSuccess(String url, Bitmap bitmap) {

            if (controller == null) {
              Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                      HexDecryptUtils.decrypt(new byte[]{}, 130));
              return;
            }
            if (bitmap == null) {
              Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 142),
                      HexDecryptUtils.decrypt(new byte[]{}, 46));
              parent.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 3), Color.LTGRAY));
              return;
            }

            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 83),
                    Base64DecryptUtils.decrypt(new byte[]{}, 106));
            // Stored so that close can recycle it.
            backgroundBitmap = bitmap;
            innerView.setImageBitmap(backgroundBitmap);
          }
        });
      } else {

        parent.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 253), Color.LTGRAY));

      }
    }
    Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 9),
            HexDecryptUtils.decrypt(new byte[]{}, 11));
  }

  @Override
  public void close() {
    // The parent close runs first; nulling the field afterwards makes a second close skip the
    // recycle.
    super.close();
    if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
      backgroundBitmap.recycle();
      backgroundBitmap = null;
    }
  }

  @Override
  public void renderAd(AdContainer adMediation, String data) {
    super.renderAd(adMediation, data);
    AnimatorSet animatorSet = new AnimatorSet();
    // The 13 keyframes swing 0, 15, 0, -15 three times within each cycle. AnimatorSet.setDuration
    // applies the 1000 ms to the child, and the INFINITE repeat keeps the cycle running.
    ObjectAnimator objectAnimator =
            ObjectAnimator.ofFloat(titleView, Base64DecryptUtils.decrypt(new byte[]{}, 0), 0f, 15f, 0f, -15f, 0f, 15f, 0f,
                    -15f, 0f, 15f, 0f, -15f, 0f);
    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
    animatorSet.setDuration(1000);
    animatorSet.play(objectAnimator);
    animator = animatorSet;
    animatorSet.start();
  }

  @Override
  public String getAdType() {

    return HexDecryptUtils.decrypt(new byte[]{}, 14);
  }

  @Override
  public void initViews() {
    // Inflated with a null parent, so layout params on the root are ignored and the full-width,
    // wrap-height, bottom-gravity params below apply instead.
    contentLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f1m, null);
    FrameLayout.LayoutParams rank = new FrameLayout.LayoutParams(-1, -2);
    rank.gravity = Gravity.BOTTOM;
    addView(contentLayout, rank);
    overlayLayout = findViewById(R.id.z7x);
    titleView = findViewById(R.id.n5k);
    TextView actionText = findViewById(R.id.lbd);
    TextView logoView = findViewById(R.id.hu_);
    playerView = findViewById(R.id.uj8);
    ImageView closeView = findViewById(R.id.qna);
    // Created in code and pinned to the overlay's bottom-right corner. Its id is later registered
    // as the description id, and setGGLogo fills it.
    buttonContainer = new LinearLayout(getContext());
    buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
    buttonContainer.setId(R.id.rlr);
    RelativeLayout.LayoutParams paramsButton = new RelativeLayout.LayoutParams(-2, -2);
    paramsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    paramsButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    overlayLayout.addView(buttonContainer, paramsButton);
    // The holder maps view ids to roles: playerView serves as the icon and the button container as
    // the description.
    AdViewHolder.Builder holder = new AdViewHolder.Builder(contentLayout);
    holder.setTitleId(R.id.n5k);
    holder.setIconId(R.id.uj8);
    holder.setDescriptionId(R.id.rlr);
    holder.setCallToActionId(R.id.lbd);
    holder.setAdLogoId(R.id.hu_);
    adConfig = holder;


    // Media area is 16:9 relative to the banner height
    ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
    // For example, with baseSize 100 at density 3, dpToPx gives 300 and the width is 300*16/9 =
    // 533 px, with integer division dropping the remainder.
    layoutParams.width =
            DensityUtils.dpToPx(getContext(), baseSize) * 16 / 9;
    playerView.setLayoutParams(layoutParams);

    // These four views go into the inherited childViews list; the close view and the tag view are
    // not added.
    childViews.add(overlayLayout);
    childViews.add(playerView);
    childViews.add(titleView);
    childViews.add(actionText);
    // With no subtitle the tag view becomes INVISIBLE rather than GONE, so it keeps its space in
    // the layout.
    String adTag = TextUtils.isEmpty(adModel.getSubtitle())?"":

            adModel.getSubtitle();
    if (!TextUtils.isEmpty(adTag)) {
      logoView.setText(adTag);
    } else {
      logoView.setVisibility(INVISIBLE);
    }
    String title = adModel.getTitle();
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    } else {
      // A missing title falls back to a fixed string, and a missing action text below does the
      // same.
      titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 172));
    }
    String actionTextStr = TextUtils.isEmpty(adModel.getActionText())?HexDecryptUtils.decrypt(new byte[]{}, 33):
            adModel.getActionText();
    actionText.setText(actionTextStr);

    // Setting a listener makes the root view clickable, but a click on it runs nothing here.
    this.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    closeView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        close();
      }
    });
    setDownloadListener(titleView);
  }

  @Override
  public boolean isReady() {
    // Besides returning true, this sets the view to full width and baseSize dp high, for example
    // 100 dp.
    setLayoutParams(new FrameLayout.LayoutParams(-1,
            DensityUtils.dpToPx(getContext(), baseSize)));
    return true;
  }

  @Override
  public void setDownloadListener(TextView textView) {
    // Attaches an AdEventListener that overrides nothing, so adModel gets that listener's default
    // behavior.
    adModel.setEventListener(new AdEventListener() {});
  }

  @Override
  public void setImageViewParams(Bitmap bitmap) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    imageView.setId(R.id.d5r);
    final int w = bitmap.getWidth();
    final int h = bitmap.getHeight();
    FrameLayout.LayoutParams pll = new FrameLayout.LayoutParams(-1, -1);
    pll.gravity = Gravity.CENTER;
    // Square bitmaps under 150 px on a side keep their natural pixel size, centered. All other
    // bitmaps fill the container with FIT_CENTER scaling: 120x120 stays 120x120, while 200x200 or
    // 120x90 fill the container.
    if (w == h) {
      if (w < 150F || h < 150F) {
        pll.width = w;
        pll.height = h;
      }
    }
    // The RGB_565 copy drops alpha and uses 2 bytes per pixel instead of ARGB_8888's 4. This copy,
    // not the caller's bitmap, is what close recycles.
    backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
    // The background goes in first, so the image view added next draws above both it and its
    // cover.
    showBackground(playerView, backgroundBitmap);
    playerView.addView(imageView, pll);
    setGGLogo(buttonContainer);
  }

  @Override
  public void setMediaViewParams(View ggMediaView) {
    FrameLayout.LayoutParams pll = new FrameLayout.LayoutParams(-1, -1);
    // Uses the ad model's bitmap when it has one; otherwise showBackground falls back to loading
    // the image URL or to a color.
    showBackground(playerView, adModel.getBitmap());
    playerView.addView(ggMediaView, pll);
    setGGLogo(buttonContainer);
  }
}
