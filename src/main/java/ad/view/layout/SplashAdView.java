/*
 * Builds a full-screen splash ad view and the countdown that closes it. initViews inflates one of
 * two layouts, chosen by the display mode from SplashConfig, and registers their view ids with a
 * holder builder stored in adConfig. It then fills text from adModel, falling back to default
 * strings, and adds rootView to this view. renderAd starts a four-second timer that updates the
 * skip label and calls close, and close cancels the timer before the superclass close. Media goes
 * into mediaContainer through setImageViewParams for a bitmap or setMediaViewParams for a view,
 * and each then adds logoLayout at the bottom right. initViews must run before the other methods,
 * because they use the fields it assigns.
 */
package ad.view.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.ripple.RippleButtonView;
import com.zdswkz.AdMediaContainer;

import app.config.remote.SplashConfig;
import ads.listener.BitmapCache;
import app.util.Logger2;
import app.util.ColorUtils;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder.Builder;
import ads.sdk.mediation.adview.base.NativeAdView;
import ad.mediation.core.AdRequest;
import ad.mediation.core.AdContainer;

public class SplashAdView extends NativeAdView {

    /**
     * Inflated layout that every findViewById here searches; initViews adds it to this view as a
     * full-size child only when adModel is non-null.
     */
    public ViewGroup rootView;

    /**
     * Made visible by the first timer tick, and clicking it closes the ad.
     */
    public TextView skipView;
    public AdMediaContainer mediaContainer;
    public LinearLayout logoLayout;

    /**
     * Null until initViews runs, which is why renderAd and close both check it before use.
     */
    public CountDownTimer countDownTimer;

    public SplashAdView(Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView adMode) {
        super(context, adMode);
    }

    @Override
    public boolean isReady() {
        // Each call resets this view to full-size centered layout params, and the method reports
        // ready unconditionally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 176);
    }

    @Override
    public void initViews() {
        // Mode 0 selects the first layout and screen orientation 0 below; any other value selects
        // the second layout and orientation 1.
        int orientation = SplashConfig.getInstance().getDisplayMode();
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f5e, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tx4, null);
        }
        TextView desc = (TextView) rootView.findViewById(R.id.lbd);
        skipView = (TextView) rootView.findViewById(R.id.qna);
        mediaContainer = (AdMediaContainer) rootView.findViewById(R.id.uj8);
        TextView logoView = (TextView) rootView.findViewById(R.id.hu_);

        RippleButtonView downloadBtn = (RippleButtonView) rootView.findViewById(R.id.u7g);
        // Gives the inner button the id that the builder registers as the title id, so the title
        // slot resolves to this button.
        downloadBtn.getButtonView().setId(R.id.n5k);

        // Created outside rootView and registered as the description id. It joins the view tree
        // only when setImageViewParams or setMediaViewParams adds it to mediaContainer.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.rlr);

        // Maps ids inside rootView to ad slots: title to the button, call to action to desc, ad
        // logo to logoView, icon to mediaContainer and description to logoLayout.
        Builder builder = new Builder(rootView);
        builder.setTitleId(R.id.n5k);
        builder.setCallToActionId(R.id.lbd);
        builder.setAdLogoId(R.id.hu_);
        builder.setIconId(R.id.uj8);
        builder.setDescriptionId(R.id.rlr);

        this.adConfig = builder;

        if (orientation == 0) {
            mediaContainer.setScreenOrientation(0);
        } else {
            mediaContainer.setScreenOrientation(1);
        }

        // Shows the remaining seconds on the skip view and closes the ad when it runs out
        countDownTimer = new CountDownTimer(4000, 100) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3450 ms left gives 3 and the label shows 4; the
                // label counts down from 4 to 1.
                long second = millisUntilFinished / 1000;
                if (skipView != null && second < 4) {
                    skipView.setVisibility(View.VISIBLE);
                    skipView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 232)
                            + (second + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 147));
                }
            }

            @Override
            public void onFinish() {
                // Goes through the overridden close, which cancels this timer first.
                SplashAdView.this.close();
            }
        };

        // Added to childViews before the adModel check, so it is registered even when no model is
        // present; the cast requires a FrameLayout parent in the layout.
        View selfCloseView = rootView.findViewById(R.id.z7x);
        selfCloseView.setBackgroundColor(Color.WHITE);
        selfCloseView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selfCloseView.getLayoutParams();
        params.setMargins(0,0,0,0);
        selfCloseView.setLayoutParams(params);
        childViews.add(selfCloseView);

        // With no model, the method stops here, so the button colors, text, listeners and rootView
        // itself are never added.
        if (adModel == null) {
            return;
        }

        if (downloadBtn != null) {
            downloadBtn.setButtonColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 226), 0xFF1E88E5));
            downloadBtn.setRipplesColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 23), 0x40FFFFFF));
        }

        // Each default is replaced only when the model's value is non-empty; the title default is
        // empty.
        String title = "";
        String description = Base64DecryptUtils.decrypt(new byte[]{}, 231);
        String advise_text = Base64DecryptUtils.decrypt(new byte[]{}, 134);

        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        }

        if (!TextUtils.isEmpty(adModel.getDescription())) {
            description = adModel.getDescription();
        }

        if (!TextUtils.isEmpty(adModel.getActionText())) {
            advise_text = adModel.getActionText();
        }

        if (desc != null && !TextUtils.isEmpty(description)) {
            desc.setText(description);
        }

        // The logo text shows the title when there is one and otherwise the description. When both
        // are empty, it keeps its state from the layout.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
            String text = TextUtils.isEmpty(title) ? description : title;
            logoView.setVisibility(View.VISIBLE);
            logoView.setText(text);
        }

        childViews.add(mediaContainer);
        childViews.add(downloadBtn);

        downloadBtn.getButtonView().setText(advise_text);
        // Runs after the texts are set; it only touches the app-info views, so its order relative
        // to setListener does not matter.
        fillAppInfo();
        setListener(downloadBtn);

        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 91),
                Base64DecryptUtils.decrypt(new byte[]{}, 108));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Added last, after every child has been configured.
        addView(rootView, layoutParams);
    }

    /**
     * Sets a no-op click listener on this view, makes the skip view close the ad, and passes the
     * inner button to the superclass download listener.
     */
    private void setListener(RippleButtonView downloadBtn) {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        skipView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        setDownloadListener(downloadBtn.getButtonView());

    }

    /**
     * Shows the running app's own label, version name and icon. If labelRes is 0 because the label
     * is not a resource, getString throws, and the catch leaves the version and icon unset.
     */
    public final void fillAppInfo() {
        TextView applicationName = (TextView) rootView.findViewById(R.id.fp7);
        TextView versionName = (TextView) rootView.findViewById(R.id.l78);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.hxe);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);

            int stringId = packageInfo.applicationInfo.labelRes;
            applicationName.setText(getContext().getResources().getString(stringId));
            versionName.setText(packageInfo.versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }

    /**
     * A null bitmap means the image comes from getImageUrl. An empty URL adds nothing, while a
     * non-empty URL adds an empty image view that the async load fills. Both branches add the blur
     * drawable after the image, so it draws on top.
     */
    public final void setupMediaImage(AdMediaContainer mediaContainer, Bitmap bitmap) {
        if (bitmap == null) {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mediaContainer.addView(imageView, lp);

                ImageView blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageResource(R.drawable.he0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mediaContainer.addView(blurView, params);

                BitmapCache.ImageLoadListener listener = new BitmapCache.ImageLoadListener() {

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // Without a controller, the loaded bitmap is dropped and the image view
                        // stays empty.
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 93),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 230));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                                    HexDecryptUtils.decrypt(new byte[]{}, 179));
                            return;
                        }
                        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 98),
                                Base64DecryptUtils.decrypt(new byte[]{}, 35));
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String msg) {
                        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                                Base64DecryptUtils.decrypt(new byte[]{}, 66) + msg);
                    }
                };

                loadImage(imageUrl, listener);
            }
        } else {
            ImageView imageView = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(imageView, lp);

            ImageView blurView = new ImageView(getContext());
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurView.setImageResource(R.drawable.he0);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaContainer.addView(blurView, params);
        }

        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 166),
                HexDecryptUtils.decrypt(new byte[]{}, 39));
    }

    /**
     * The countdown begins only after the superclass has rendered the ad, and there is none if
     * initViews never created the timer.
     */
    @Override
    public void renderAd(AdContainer model, String adid) {
        super.renderAd(model, adid);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // With no bitmap, the ad is marked not loaded. A report type other than -1 only records an
        // empty entry in controller.params, while -1 reports a SPLASH event for the slot at once.
        if (bitmap == null) {
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 167),
                    Base64DecryptUtils.decrypt(new byte[]{}, 132));
            if (controller.getReportType() != -1) {
                controller.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 81), "");
            } else {
                AdRequest.reportAdEvent(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 3)), AdRequest.AdKind.SPLASH,
                        controller.getSlotId());
            }
            loaded = false;
            return;
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.d5r);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Images under 150 px on either side keep their native size, centered; for example 120x300
        // stays 120x300 instead of filling the container.
        if (imageWidth < 150 || imageHeight < 150) {
            params.width = imageWidth;
            params.height = imageHeight;
        }

        // Only landscape images change the container ratio; 1200x628 gives about 1.91, while
        // portrait and square images keep the current ratio.
        if (imageWidth > imageHeight) {
            mediaContainer.setRatio(1.0f * imageWidth / imageHeight);
        }

        mediaContainer.addView(imageView, params);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image, so the logo row draws above it in the bottom-right corner;
        // setGGLogo then fills the row.
        mediaContainer.addView(logoLayout, lp);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View v) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        // Media views always get a fixed 4:3 ratio, whatever their content.
        float mRatio = 4 / 3f;
        mediaContainer.setRatio(mRatio);

        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 168),
                Base64DecryptUtils.decrypt(new byte[]{}, 167) + mRatio);
        // Runs before v is added, so any URL image and its blur overlay sit beneath the media
        // view.
        setupMediaImage(mediaContainer, null);

        mediaContainer.addView(v, params);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, lp);
        setGGLogo(logoLayout);
    }
}
