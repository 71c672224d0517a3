/*
 * Builds, sizes and fills a native ad view that sits inside a host frame. initViews picks a layout
 * resource from the controller's layout type, inflates it, and fills in title, subtitle, icon and
 * call-to-action text. It registers their ids with an AdViewHolder.Builder and hides the close
 * image. isReady then reads width and margins from the controller, clamps them to the screen,
 * resizes views per layout, and writes the final geometry back into controller.params. renderAd
 * reveals the close image, at once or after a delay. setImageViewParams and setMediaViewParams
 * fill the media container over a background from applyBackground, and close recycles the
 * cachedBitmap they may leave behind. isReady relies on the views and screen size that initViews
 * sets, so initViews must run first.
 */
package ads.sdk.mediation.adview.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import app.util.ColorUtils;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;

public class AdSlot extends ads.sdk.mediation.adview.base.NativeAdView {
    /**
     * Inflated layout for the chosen type; its children are looked up by id and it is added to
     * this view, filling it, at the end of initViews.
     */
    public ViewGroup rootView;
    /**
     * Screen size in pixels from the default display, filled in initViews; isReady uses it to
     * clamp the requested geometry and, for layout 1, as the full size.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Geometry computed in isReady; it is applied as this view's layout params and published as
     * strings into controller.params.
     */
    public int viewWidth;
    public int viewHeight;
    public int leftMargin;
    public int topMargin;
    /**
     * Both are set by selectLayoutByType; layoutType is kept in 0..6, and isReady branches on it
     * for per-layout sizing.
     */
    public int layoutRes;
    public int layoutType;

    // Views ----------
    public AdMediaContainer mediaContainer;
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
    public ImageView closeImage;
    public TextView ctaButton;
    public LinearLayout logoLayout;
    /**
     * Background bitmap, either an RGB_565 copy from setImageViewParams or the bitmap delivered by
     * the background loader; close recycles it and clears the field.
     */
    public Bitmap cachedBitmap;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AdSlot(@NonNull Context context, @NonNull NativeAdView domain) {
        super(context, domain);
    }


    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 125);
    }

    @Override
    public void initViews() {
        // Must run first, because layoutRes is only set here and the inflate below depends on it.
        selectLayoutByType();

        //手机尺寸
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 151));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        //加载布局
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        // closeImage and mediaContainer are dereferenced later without a null check, so every
        // layout chosen in selectLayoutByType must contain them; the other views are null-checked.
        closeImage = rootView.findViewById(R.id.qna);
        mediaContainer = rootView.findViewById(R.id.uj8);
        subtitleView = rootView.findViewById(R.id.hu_);
        ctaButton = rootView.findViewById(R.id.n5k);
        iconView = rootView.findViewById(R.id.k16);
        titleView = rootView.findViewById(R.id.lbd);
        logoLayout = rootView.findViewById(R.id.rlr);
        View mine = rootView.findViewById(R.id.z7x);


        //设置 adModel Views
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.uj8);
        builder.setAdLogoId(R.id.rlr);
        adConfig = builder;
        if (iconView != null) {
            builder.setIconId(iconView.getId());
        }
        mediaContainer.setScreenOrientation(1);
        // childViews gathers the views registered with the ad: this extra view, the media
        // container and, further down, the call-to-action button.
        childViews.add(mine);


        childViews.add(mediaContainer);
        // 加载广告 iconView 信息
        if (iconView != null && !TextUtils.isEmpty(adModel.getIconUrl())) {
            // The icon loads asynchronously; the callback first checks that the controller is
            // still set before touching views, stores the bitmap through setBlurBitmap, then shows
            // it. On error the icon keeps whatever the layout gave it.
            loadImage(adModel.getIconUrl(), new BitmapCache.ImageLoadListener() {
                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    if (getAdConfig(AdSlot.this) == null) {
                        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 253));
                    } else {
                        setBlurBitmap(AdSlot.this, bitmap);
                        getIconView(AdSlot.this).setImageBitmap(getBlurBitmap(AdSlot.this));
                    }
                }

                @Override
                public void onError(String imageUrl, String error) {
                }
            });
        }
        //设置标题 副标题 文案
        String title;
        // Missing text falls back to a fixed title and a fixed button label; the subtitle falls
        // back to empty.
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            title = adModel.getTitle();
        } else {
            title = Base64DecryptUtils.decrypt(new byte[]{}, 48);
        }

        String subTitle;
        if (!TextUtils.isEmpty(adModel.getSubtitle())) {
            subTitle = adModel.getSubtitle();
        } else {
            subTitle = "";
        }
        String ctaText;
        if (!TextUtils.isEmpty(adModel.getActionText())) {
            ctaText = adModel.getActionText();
        } else {
            ctaText = HexDecryptUtils.decrypt(new byte[]{}, 18);
        }
        //Title
        if (titleView != null) {
            titleView.setText(title);
            adConfig.setTitleId(titleView.getId());
        }
        // 副标题 跟 title 共用逻辑
        if (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(subTitle)) {
                title = subTitle;
            }
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(title);
                adConfig.setDescriptionId(subtitleView.getId());
            }
        }
        // The button joins childViews and has its id registered as the call-to-action.
        if (ctaButton != null) {
            childViews.add(ctaButton);
            ctaButton.setText(ctaText);
            adConfig.setCallToActionId(R.id.n5k);
        }
        //返回按钮
        closeImage.setVisibility(View.INVISIBLE);
        // 点击事件绑定
        bindClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public boolean isReady() {
        try {
            // The controller's JSON is logged before parsing, so bad input can be traced.
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 180) + controller.toJsonString());

            // A missing or non-numeric value makes parseInt throw, which lands in the catch at the
            // bottom: the failure is reported and false is returned.
            String width = controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 189));
            String left = controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 205));
            String top = controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 155));

            viewWidth = Integer.parseInt(width);
            leftMargin = Integer.parseInt(left);
            topMargin = Integer.parseInt(top);

            // If the square would run past the bottom of the screen, its width shrinks to the
            // height left below the top margin and it is centered horizontally. For a 1080x1920
            // screen, width 1000 and top 1200 give 2200 > 1920, so the width becomes 720 and the
            // left margin (1080-720)/2 = 180.
            int endX = viewWidth + topMargin;
            if (endX > screenHeight) {
                viewWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - viewWidth) / 2;
            } else if (topMargin > screenHeight) {
                // This failure path also clears loaded, so the slot is treated as not loaded.
                controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 168), "", "");
                loaded = false;
                return false;
            }

            // The slot starts square; layouts 1 and 3 change the height below.
            viewHeight = viewWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewWidth, viewHeight);
            params.topMargin = topMargin;
            params.leftMargin = leftMargin;

            // 查看不同模板的影响
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams ctaParams = ctaButton.getLayoutParams();
                int w = ctaParams.width;
                int h = ctaParams.height;   // 默认
                switch (layoutType) {
                    case 5:
                        // Layout 5 caps the button height at a sixth of the view, e.g. 720 / 6 =
                        // 120, and keeps its width.
                        h = viewHeight / 6;
                        break;
                    case 6:
                        // A cast failure is caught and printed, so sizing carries on. There is no
                        // break, so layout 6 falls through into case 4 and also gets that button
                        // sizing.
                        try {
                            RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            mediaParams.topMargin = viewHeight / 20;
                            mediaContainer.setLayoutParams(mediaParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    case 4:
                        // The button gets 3/7 of the width and a height of 4/9 of that; for width
                        // 720: 2160/7 = 308 and 1232/9 = 136 in integer math.
                        w = viewWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;
                }
                // The height is only ever lowered, never raised above the layout's value, while
                // the width is always replaced.
                if (ctaParams.height > h) {
                    ctaParams.height = h;
                }
                ctaParams.width = w;

                // Text size comes from 2/5 of the final button height (integer division) converted
                // from dp. The button caps it at 18, the subtitle uses it uncapped, and the title
                // uses it plus 5; setTextSize(float) reads these as scaled pixels.
                float textSize = DensityUtils.dpToPx(getContext(), ctaParams.height * 2 / 5);
                ctaButton.setTextSize(textSize > 18 ? 18 : textSize);
                ctaButton.setLayoutParams(ctaParams);

                subtitleView.setTextSize(textSize);

                TextView tit = rootView.findViewById(R.id.lbd);
                if (tit != null) {
                    tit.setTextSize(textSize + 5);
                }

            } else if (layoutType == 1) {
                // Layout 1 fills the parent with no margins, and the fields are updated to the
                // screen size so controller.params reports full-screen geometry; the media keeps a
                // 16:9 ratio.
                params.height = params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.topMargin = 0;
                params.leftMargin = 0;

                viewWidth = screenWidth;
                viewHeight = screenHeight;
                leftMargin = topMargin = 0;
                mediaContainer.setRatio(16 / 9f);
            } else if (layoutType != 2) {
                if (layoutType == 3) {
                    // params.width equals viewWidth here, so the height becomes 3/4 of it, e.g.
                    // 720 gives 540. Text sizes are pixels scaled from a 720-wide reference, so at
                    // width 720 the title is 40px and the subtitle 33px.
                    params.height = viewHeight = params.width * 3 / 4;
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40 * viewWidth / 720);
                    }
                    if (subtitleView != null) {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * viewWidth / 720);
                    }
                    if (ctaButton != null) {
                        ViewGroup.LayoutParams cp = ctaButton.getLayoutParams();
                        cp.width = viewWidth / 2;
                        // The button gets half the width and a height of 110/598 of it; at 720
                        // that is 360 by 132. Its text is 4/10 of the unrounded height converted
                        // from dp.
                        cp.height = viewWidth * 110 / 598;

                        ctaButton.setTextSize(DensityUtils.dpToPx(getContext(), viewWidth * 110f / 598f) * 4 / 10);
                        ctaButton.setLayoutParams(cp);
                    }
                    ImageView marginImage = rootView.findViewById(R.id.r9_);
                    marginImage.setImageResource(R.drawable.native_msg_gif_border);
                } else {
                    // 查看不同模板的影响
                    if (titleView != null) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * viewWidth / 720);
                    }
                    if (subtitleView != null) {
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33 * viewWidth / 720);
                    }
                    if (iconView != null) {
                        ViewGroup.LayoutParams cp = iconView.getLayoutParams();
                        cp.height = cp.width = 3 * viewWidth * 18 / 720;
                        iconView.setLayoutParams(cp);
                    }
                    if (ctaButton != null) {
                        ViewGroup.LayoutParams cp = ctaButton.getLayoutParams();
                        cp.width = viewWidth / 2;
                        cp.height = viewWidth * 110 / 598;

                        ctaButton.setTextSize(DensityUtils.dpToPx(getContext(), viewWidth * 110f / 598f) * 4 / 10);
                        ctaButton.setLayoutParams(cp);
                    }
                    ImageView marginImage = rootView.findViewById(R.id.r9_);
                    marginImage.setImageResource(R.drawable.native_msg_gif_border);
                }
            }

            // The values stored next reflect every clamp and per-layout change above, written as
            // decimal strings.
            setLayoutParams(params);
            controller.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), "" + viewWidth);
            controller.params.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), "" + viewHeight);
            controller.params.put(HexDecryptUtils.decrypt(new byte[]{}, 210), "" + leftMargin);
            controller.params.put(HexDecryptUtils.decrypt(new byte[]{}, 65), "" + topMargin);

            return true;
        } catch (Exception e) {
            controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 199), "", "");
            Logger2.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 138) + controller.toJsonString() + Base64DecryptUtils.decrypt(new byte[]{}, 141), e);
            return false;
        }
    }

    @Override
    public void renderAd(AdContainer container, String html) {
        super.renderAd(container, html);
        // A positive timeout is taken as milliseconds by postDelayed; the Handler is bound to the
        // calling thread's looper. Zero or less shows the close image immediately.
        int time = getLoadTimeout(controller);
        if (time > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseImage(AdSlot.this).setVisibility(View.VISIBLE);
                }
            }, time);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void close() {
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 37) + controller.toJsonString());
        // super.close runs first; the cached bitmap is then recycled at most once, because the
        // field is cleared and a second call skips it.
        super.close();

        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        // An empty listener makes this view clickable, so taps on the ad area are consumed here
        // instead of reaching views behind it.
        AdSlot.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // The close image routes to close(); the call-to-action, when the layout has one, gets the
        // download listener.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        if (ctaButton != null) {
            setDownloadListener(ctaButton);
        }
    }


    /**
     * 设置 ImageView 的参数
     *
     * @param bitmap 需要设置的 Bitmap 对象
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The ad image is centered with FIT_CENTER and fills the container by default.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.d5r);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        //宽或高小于 150 时按原尺寸显示
        if (w < 150.0F || h < 150.0F) {
            params.width = w;
            params.height = h;
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 3), HexDecryptUtils.decrypt(new byte[]{}, 186) + layoutType +
                HexDecryptUtils.decrypt(new byte[]{}, 174) + mediaContainer.getRatio());
        //获取 此时的背景位图
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        applyBackground(mediaContainer, cachedBitmap);

        mediaContainer.addView(imageView, params);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view fills the width, keeps its own height and is centered over the
        // background.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The model's bitmap may be null, in which case applyBackground falls back to the image
        // URL or a plain color.
        applyBackground(mediaContainer, adModel.getBitmap());
        mediaContainer.addView(view, params);
        setGGLogo(logoLayout);
    }
    /**
     * 设置背景（背景图 + 遮罩）
     */
    public final void applyBackground(final AdMediaContainer container, Bitmap bitmapRef) {
        // Three cases: a given bitmap is drawn center-cropped under a stretched mask drawable.
        // With no bitmap but a URL, an empty image view and the mask are added now and filled when
        // the load finishes. With neither, only a solid color is set.
        if (bitmapRef != null) {
            int w = bitmapRef.getWidth();
            int h = bitmapRef.getHeight();
            final ImageView imageView = createImageView(getContext(), bitmapRef);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView maskView = new ImageView(getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.he0);
            container.addView(maskView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {

                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);

                //添加背景遮罩
                ImageView maskView = new ImageView(getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.he0);
                container.addView(maskView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // The placeholder and mask are added before loading, so a late bitmap appears
                // under the mask without changing the view order.
                loadImage(imageUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // The callback checks that the controller is still set before touching
                        // views. A null bitmap gets the fallback color, and a real one is stored
                        // in cachedBitmap so close will recycle it.
                        if (getAdSettings(AdSlot.this) == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 226));
                        } else if (bitmap == null) {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 2));
                            container.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 71), Color.LTGRAY));
                        } else {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 150));
                            cachedBitmap = bitmap;
                            imageView.setImageBitmap(getCachedBitmap(AdSlot.this));
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        // A failed load leaves the empty image view in place and colors the
                        // container behind it; ColorUtils falls back to light gray if the color
                        // string doesn't parse.
                        if (getAdInfo(AdSlot.this) == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                        } else {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 206), Base64DecryptUtils.decrypt(new byte[]{}, 168) + error);
                            container.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 194), Color.LTGRAY));
                        }
                    }
                });
            } else {
                // No bitmap and no URL: only the background color is set and no mask is added.
                container.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 146), Color.LTGRAY));
            }
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 197));
    }

    public final void selectLayoutByType() {
        // Maps layout types 0 to 6 to their layout resources. Any other value, such as 9, uses the
        // type-0 resource and resets layoutType to 0, so isReady's per-layout branches see 0.
        layoutType = this.controller.getLayoutType();
        switch (layoutType) {
            case 0:
                layoutRes = R.layout.x_v;
                break;
            case 1:
                layoutRes = R.layout.n6r;
                break;
            case 2:
                layoutRes = R.layout.opx;
                break;
            case 3:
                layoutRes = R.layout.c3y;
                break;
            case 4:
                layoutRes = R.layout.jtw;
                break;
            case 5:
                layoutRes = R.layout.qld;
                break;
            case 6:
                layoutRes = R.layout.zq7;
                break;
            default:
                layoutRes = R.layout.x_v;
                layoutType = 0;
                break;
        }
    }

    /**
     * Static accessors let the anonymous callbacks above reach this instance's fields; getAdInfo,
     * getAdSettings and getAdConfig all return the same controller.
     */
    public static Bitmap getCachedBitmap(AdSlot adSlot) {
        return adSlot.cachedBitmap;
    }

    /**
     * Writes the inherited bitmap field, where the icon callback keeps the loaded icon, and
     * returns its argument.
     */
    public static Bitmap setBlurBitmap(AdSlot adSlot, Bitmap bitmap) {
        adSlot.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBlurBitmap(AdSlot adSlot) {
        return adSlot.bitmap;
    }

    public static AdRequest getAdInfo(AdSlot adSlot) {
        return adSlot.controller;
    }

    public static ImageView getCloseImage(AdSlot adSlot) {
        return adSlot.closeImage;
    }

    public static AdRequest getAdSettings(AdSlot adSlot) {
        return adSlot.controller;
    }

    public static AdRequest getAdConfig(AdSlot adSlot) {
        return adSlot.controller;
    }

    /**
     * Stores into cachedBitmap, so a bitmap set here is the one close recycles.
     */
    public static Bitmap setCachedBitmap(AdSlot adSlot, Bitmap bitmap) {
        adSlot.cachedBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getIconView(AdSlot adSlot) {
        return adSlot.iconView;
    }
}
