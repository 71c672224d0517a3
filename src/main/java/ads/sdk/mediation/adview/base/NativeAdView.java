/*
 * Base class that turns an ad model into a shown native view. Construction calls the subclass's
 * isReady and, if it returns true, setAdResources, which fills the media area from a ready view, a
 * cached bitmap or a URL download. Once content exists, the built AdViewHolder is applied to
 * adModel. renderAd then updates the controller's shown and loaded state, reports the event and
 * binds click handling. loadAd repeats the apply-and-render step only after the loaded flag has
 * been set.
 */
package ads.sdk.mediation.adview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import ads.util.display.DensityUtils;
import ads.listener.BitmapCache;
import app.util.Logger2;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import ads.view.base.BaseAdView;
import app.util.ColorUtils;
import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.mediation.core.AdContainer;

import java.util.List;

public abstract class NativeAdView extends BaseAdView {

    public NativeAdView(@NonNull Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        this(context, null, nativeAdView);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        this(context, attrs, 0, nativeAdView);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        // isReady and setAdResources run inside the constructor, before any field initializers of
        // a subclass have executed, so overrides may rely only on state set up by the super call.
        // setAdResources gets null here, so a render started from the download callback binds
        // through the AdManager2 click handler.
        super(context, attrs, defStyleAttr, nativeAdView);
        if (isReady()) {
            setAdResources(null);
        }
    }

    @Override
    public void renderAd(AdContainer updateInfo, String addType) {
        if (controller != null) {
            // The controller is released and marked shown before binding. With report type -1 the
            // render event goes through the static AdRequest.reportAdEvent; otherwise markLoaded
            // is called unless a controller string equals a fixed value, ignoring case.
            controller.release();
            controller.markShown();
            if (controller.getReportType() != -1) {
                if (!Base64DecryptUtils.decrypt(new byte[]{}, 40).equalsIgnoreCase(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 160)))) {
                    controller.markLoaded();
                }
            } else {
                AdRequest.reportAdEvent(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 64)), AdRequest.AdKind.RENDER, controller.getAdKey());
            }
        }
        try {
            // An explicit AdContainer binds the view itself; without one, a click handler created
            // for the controller does. Any exception from binding is logged and swallowed, so this
            // step never throws out of renderAd.
            if (updateInfo != null) updateInfo.bindView(this, addType);
            else AdManager2.getManager().createClickHandler(controller).bindView(this, addType);
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 132), e);
        }
    }

    public void loadImage(final String url, BitmapCache.ImageLoadListener listener) {
        // Loads through the shared BitmapCache; the listener receives either onError or onSuccess.
        BitmapCache.getDefault().load2(getContext(), url, listener);
    }

    @Override
    public void applyViewHolder(AdViewHolder adConfig) {
        // Two separate try blocks let applyLayoutToGroup still run when applyAdLayout fails, for
        // example with a ClassCastException if the ad view's layout params are not
        // FrameLayout.LayoutParams.
        try {
            adModel.applyAdLayout(adConfig, childViews, (FrameLayout.LayoutParams) adConfig.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 35), e);
        }
        try {
            adModel.applyLayoutToGroup((ViewGroup) adConfig.getAdView(), childViews, adConfig.getAdView().getLayoutParams());
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 233), e);
        }
    }


    public ImageView createImageView(Context context, Bitmap bmp) {
        // Tagged so it can be recognised later; without a bitmap it shows a parsed background
        // colour, with Color.LTGRAY as the parse fallback.
        ImageView errorImage = new ImageView(context);
        errorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        errorImage.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 131));
        if (bmp != null) {
            errorImage.setImageBitmap(bmp);
        } else {
            errorImage.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 84), Color.LTGRAY));
        }
        return errorImage;
    }

    @Override
    public void loadAd(AdContainer updateInfo) {
        // Does nothing until setAdResources has set loaded; a fresh holder is built from adConfig
        // on each call.
        if (loaded) {
            if (adConfig != null) {
                applyViewHolder(adConfig.build());
            }
            renderAd(updateInfo, getAdType());
        }
    }

    public int getLoadTimeout(AdRequest controller) {
        int timeout = controller.getInt(HexDecryptUtils.decrypt(new byte[]{}, 121));
        // Only negative values are replaced: -1 becomes 1000, while 0 is returned as 0.
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    @Override
    public void setAdResources(AdContainer updateInfo) {
        View adView = adModel.getAdView();
        if (adView != null) {
            // A View can have only one parent, and addView throws IllegalStateException otherwise,
            // so the ad view is detached first.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // In this branch and the cached-bitmap branch the content is set but nothing is
            // rendered here; rendering is left to loadAd.
            loaded = true;
            setMediaViewParams(adView);
        } else {
            String imgUrl = getImageUrl();
            if (adModel.getBitmap() != null) {
                loaded = true;
                setImageViewParams(adModel.getBitmap());
            } else {
                // With no bitmap and no URL, the failure is reported and loaded stays false, so
                // later loadAd calls do nothing.
                if (TextUtils.isEmpty(imgUrl)) {
                    if (controller.getReportType() != -1) {
                        controller.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 193), "", ""
                        );
                    } else {
                        AdRequest.reportAdEvent(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 94)), AdRequest.AdKind.LOAD, controller.getAdKey());
                    }
                    return;
                }
                loadImage(imgUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // Both callbacks check controller for null and only log when it is
                        // missing.
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 149), HexDecryptUtils.decrypt(new byte[]{}, 64));
                            return;
                        }
                        if (controller.getReportType() != -1) {
                            controller.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 106), error, "", "");
                        } else {
                            AdRequest.reportAdEvent(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 3)), AdRequest.AdKind.LOAD, controller.getAdKey());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bmp) {
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                            return;
                        }
                        // A null or recycled bitmap is reported as a failure and not stored;
                        // drawing a recycled Bitmap would throw.
                        if (bmp == null) {
                            controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 213), "", "");
                            return;
                        } else if (bmp.isRecycled()) {
                            controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 74), "", ""
                            );
                            return;
                        } else {
                            adModel.setBitmap(bmp);
                        }

                        loaded = true;

                        setImageViewParams(bmp);

                        if (adConfig != null) {
                            applyViewHolder(adConfig.build());
                        }

                        // Repeats loadAd's apply-and-render step now that the content is in place,
                        // using the updateInfo captured from the setAdResources call.
                        renderAd(updateInfo, getAdType());
                    }
                });
            }
        }
    }

    public void setDownloadListener(TextView tv) {
        // Registers an anonymous AdEventListener that overrides no methods.
        adModel.setEventListener(new i1III11i.iII11I11.i1111II.adview.BaseAdView.AdEventListener() {});
    }

    public String getImageUrl() {
        String url = null;
        if (adModel != null) {
            List<String> urls = adModel.getUrls();
            if (urls != null && urls.size() > 0) {
                // Returns the first entry that is neither null nor empty: for ["", null, "u"] the
                // result is "u".
                for (String temp : urls) {
                    if (!TextUtils.isEmpty(temp)) {
                        return temp;
                    }
                }
            }
            // no usable url in the list: fall back to the subtitle
            url = adModel.getSubtitle();
        }
        // Null only when adModel is null; otherwise it is the first usable URL or the subtitle,
        // which may itself be empty.
        return url;
    }

    public void setGGLogo(LinearLayout root) {
        if (adModel == null) {
            return;
        }
        // The title label is added only when the title is non-empty, so the row may hold just the
        // icon.
        if (!TextUtils.isEmpty(adModel.getTitle()))

        {
            TextView textView = new TextView(getContext());
            textView.setId(R.id.tv_source);
            textView.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 91), Color.DKGRAY));
            textView.setText(adModel.getTitle());
            textView.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(10);
            textView.setText(adModel.getTitle());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            root.addView(textView, lp);
        }

        int iconHeight = DensityUtils.dpToPx(getContext(), 15);
        int iconWidth;
        ImageView imageView = new ImageView(getContext());
        if (adModel.getIcon() != null) {
            // The icon keeps its aspect ratio at a fixed 15dp height: if that height is 30px and
            // the icon is 120x40, the width is 30*120/40 = 90px, with integer division truncating
            // any fraction.
            iconWidth = iconHeight * adModel.getIcon().getWidth() / adModel.getIcon().getHeight();
            imageView.setImageBitmap(adModel.getIcon());
        } else {
            // Without an icon, a bundled drawable is used at a fixed 30dp width.
            iconWidth = DensityUtils.dpToPx(getContext(), 30);
            imageView.setImageResource(R.drawable.fpr);
        }
        imageView.setId(R.id.nna);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                iconWidth, DensityUtils.dpToPx(getContext(), 15));
        // The 10dp left margin separates the icon from the title label when both are present.
        lp.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        root.addView(imageView, lp);
    }
}
