/*
 * Renders a native ad as a centred card over a dimmed full-screen backdrop, choosing one of two
 * layouts from the controller's open type. initViews inflates the layout, binds the title,
 * subtitle and call-to-action texts, and hides the close button. renderAd then reveals the close
 * button, at once or after the controller's timeout, and starts an endless pulse on the button
 * area. setImageViewParams and setMediaViewParams fill mediaContainer in layers: the addBackground
 * image and mask, then the creative, then a bottom-right footer. cachedBitmap is shared between
 * addBackground, setImageViewParams and close, which recycles it.
 */
package ads.sdk.render.view.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.zdswkz.AdMediaContainer;

import ad.mediation.core.AdRequest;
import ad.mediation.core.AdContainer;
import ads.sdk.mediation.adview.base.NativeAdView;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder.Builder;
import i1III11i.iII11I11.i1111II.adview.BaseAdView.AdEventListener;
import ads.listener.BitmapCache.ImageLoadListener;
import app.util.ColorUtils;
import app.util.Logger2;

public class AdMainThread extends NativeAdView {
    public int layoutResId;
    /**
     * Holds 16 or 17 after inflateLayout, because any other open type is forced to 16;
     * insertSeparator reads it.
     */
    public int adStyle;

    public TextView callToActionView;
    public TextView titleView;
    public TextView descriptionView;

    public ImageView closeView;

    public AdMediaContainer mediaContainer;

    /**
     * Bitmap this view owns. It is set from the copy in setImageViewParams or from a successful
     * async load, and it is recycled in close.
     */
    public Bitmap cachedBitmap;

    public View rootView;

    public LinearLayout footerLayout;

    public AdMainThread(@NonNull Context context, @NonNull i1III11i.iII11I11.i1111II.adview.NativeAdView baseNativeAdView) {
        super(context, baseNativeAdView);
    }
    /**
     * The view argument is not read. The global layout listener keeps stretching the view with id
     * jbr until it covers rootView. For example, a 1080x1600 child in a 1080x1920 root is set to
     * 1080x1920 and the method returns. The next pass sees equal sizes and removes the listener.
     */
    private void setViewListener(TextView view) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        adModel.setEventListener(new AdEventListener() {
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Stretch the inner view to the root's size until it fills it, then stop listening
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.findViewById(R.id.jbr).getLayoutParams();
                int width = rootView.getWidth();
                int height = rootView.getHeight();
                View startView = rootView.findViewById(R.id.jbr);
                int startWidth = startView.getWidth();
                int startHeight = startView.getHeight();
                if (startWidth < width || startHeight < height) {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    startView.setLayoutParams(layoutParams);
                    return;
                }
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public void close() {
        // super.close runs before the bitmap is released. Setting the field to null afterwards
        // means a second close skips the recycle.
        super.close();
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            this.cachedBitmap = null;
        }
    }

    @Override
    public void renderAd(AdContainer adController, String adType) {
        super.renderAd(adController, adType);
        // A positive timeout delays showing the close button, which initViews left INVISIBLE. Zero
        // or a negative value shows it at once. The Handler posts on the looper of the calling
        // thread.
        final int delayMillis = getLoadTimeout(controller);
        if (delayMillis > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delayMillis);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
        View btnView = rootView.findViewById(R.id.btn_layout);
        // Both animators run 1 to 0.8 to 1 on two properties of btn_layout over 1000 ms and repeat
        // without end (-1 is infinite). Storing the set in animator keeps a reference to the
        // running animation.
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator firstPulse = ObjectAnimator.ofFloat(btnView, HexDecryptUtils.decrypt(new byte[]{}, 43), 1, 0.8f, 1);
        ObjectAnimator secondPulse = ObjectAnimator.ofFloat(btnView, Base64DecryptUtils.decrypt(new byte[]{}, 31), 1, 0.8f, 1);
        firstPulse.setRepeatCount(-1);
        secondPulse.setRepeatCount(-1);
        animSet.setDuration(1000);
        animSet.play(firstPulse).with(secondPulse);
        animator = animSet;
        animSet.start();
    }

    public final String insertSeparator(String text) {
        // Only a four-character text in style 16 is split. For example, "ABCD" becomes "AB", then
        // the separator, then "CD". Every other input, including null or empty, is returned
        // unchanged.
        if (!TextUtils.isEmpty(text) && text.length() == 4 && adStyle == 16) {
            return text.substring(0, 2) + HexDecryptUtils.decrypt(new byte[]{}, 243) + text.substring(2);
        }
        return text;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 226);
    }

    @Override
    public boolean isReady() {
        // Sets match-parent size with centre gravity (17) on this view as a side effect, and
        // always reports ready.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        setLayoutParams(params);
        return true;
    }

    /**
     * In every branch that draws an image, the picture view is added before the mask, so the mask
     * drawable is drawn over it. Both fill the container. When no bitmap is given, a blank image
     * view is placed first, and the async load fills it later.
     */
    public final void addBackground(AdMediaContainer container, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.he0);
            container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.he0);
                container.addView(maskView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // With no controller, the load result is only logged. Otherwise a failed
                        // load falls back to a parsed background colour, or to LTGRAY if parsing
                        // fails.
                        if (controller == null) {
                            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 168));
                            return;
                        }
                        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 65), Base64DecryptUtils.decrypt(new byte[]{}, 120) + error);
                        container.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 205), Color.LTGRAY));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 162));
                        } else if (bitmap == null) {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 111));
                            container.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 104), Color.LTGRAY));
                        } else {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                            // Keeping the loaded bitmap lets close recycle it.
                            cachedBitmap = bitmap;
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            } else {
                // With neither a bitmap nor a URL, only a flat colour fills the container.
                container.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 77), Color.LTGRAY));
            }
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 228), HexDecryptUtils.decrypt(new byte[]{}, 144));
    }

    @Override
    public void initViews() {
        // The layout must be inflated first, because every findViewById below searches it.
        inflateLayout();
        rootView = findViewById(R.id.z7x);
        Builder builder = new Builder(rootView);
        builder.setTitleId(R.id.n5k);
        builder.setIconId(R.id.uj8);
        builder.setDescriptionId(R.id.rlr);
        builder.setCallToActionId(R.id.lbd);
        builder.setAdLogoId(R.id.hu_);
        // The builder maps ids to ad roles. The footer created below takes id rlr, which is the id
        // registered as the description.
        adConfig = builder;
        closeView = findViewById(R.id.qna);
        footerLayout = new LinearLayout(getContext());
        callToActionView = findViewById(R.id.lbd);
        mediaContainer = findViewById(R.id.uj8);
        titleView = findViewById(R.id.hu_);
        descriptionView = findViewById(R.id.n5k);
        footerLayout.setOrientation(LinearLayout.HORIZONTAL);
        footerLayout.setId(R.id.rlr);
        childViews.add(rootView);
        childViews.add(mediaContainer);
        childViews.add(descriptionView);
        // An empty title leaves the view INVISIBLE rather than GONE, so the card keeps its space.
        String domain = !TextUtils.isEmpty(adModel.getTitle()) ? adModel.getTitle() : "";
        if (!TextUtils.isEmpty(domain)) {
            titleView.setText(domain);
        } else {
            titleView.setVisibility(View.INVISIBLE);
        }
        String subtitle = adModel.getSubtitle();
        // An empty subtitle falls back to a built-in default, and both paths pass through
        // insertSeparator.
        subtitle = !TextUtils.isEmpty(subtitle) ? insertSeparator(subtitle) : insertSeparator(Base64DecryptUtils.decrypt(new byte[]{}, 180));
        descriptionView.setText(subtitle);
        if (callToActionView != null) {
            String cta = !TextUtils.isEmpty(adModel.getActionText()) ? adModel.getActionText() : Base64DecryptUtils.decrypt(new byte[]{}, 4);
            callToActionView.setText(cta);
            childViews.add(callToActionView);
        }
        setViewListener(descriptionView);
        // Hidden here so that renderAd decides when the close button appears.
        closeView.setVisibility(View.INVISIBLE);
    }

    public final void inflateLayout() {
        // Open types other than 16 and 17 are reported to the controller as a failure and rendered
        // with the style 16 layout.
        adStyle = controller.getOpenType();
        switch (adStyle) {
            case 16:
                layoutResId = R.layout.egx;
                break;
            case 17:
                layoutResId = R.layout.kt6;
                break;
            default:
                adStyle = 16;
                controller.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 22), "", "");
                layoutResId = R.layout.egx;
                break;
        }
        // The layout is inflated without a parent, so its size comes from the params passed to
        // addView: full width, wrapped height, centred.
        View adLayout = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = 17;
        addView(adLayout, layoutParams);
        // The backdrop behind the card uses a parsed colour. If parsing fails, it uses 0x99000000,
        // which is black at alpha 153 of 255, about 60 percent.
        setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 89), 0x99000000));
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.d5r);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1, -1);
        imageParams.gravity = 17;
        // The background layer gets a mutable RGB_565 copy, while the foreground shows the
        // original bitmap. Only the copy is recycled by close. The bitmap must not be null, since
        // copy is called on it.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        addBackground(mediaContainer, cachedBitmap);
        // Added after addBackground, so the creative is drawn above the backdrop and mask.
        mediaContainer.addView(imageView, imageParams);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        // Gravity 85 is BOTTOM (80) plus RIGHT (5), which puts the logo footer in the bottom-right
        // corner above every other layer.
        footerParams.gravity = 85;
        mediaContainer.addView(footerLayout, footerParams);
        setGGLogo(footerLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = 17;
        float ratio = 1.6f;
        // Fixes the media container's ratio at 1.6 before the layers are added.
        mediaContainer.setRatio(ratio);
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 149) + ratio);
        // When the ad model has no bitmap, addBackground falls back to loading its image URL.
        addBackground(mediaContainer, adModel.getBitmap());
        // A ConstraintLayout child is added with its own layout params. Any other view fills the
        // container and is centred.
        if (view instanceof ConstraintLayout) {
            mediaContainer.addView(view);
        } else {
            mediaContainer.addView(view, params);
        }
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(-2, -2);
        footerParams.gravity = 85;
        mediaContainer.addView(footerLayout, footerParams);
        setGGLogo(footerLayout);
    }

}
