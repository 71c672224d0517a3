/*
 * Builds a native ad card inside this FrameLayout host and sizes it for the screen. chooseLayout
 * picks and inflates a layout from the controller's open type. initViews then binds views, fills
 * title, overlay and button text, sizes the card and starts an entrance or pulse animation. The
 * base class later hands either a bitmap to setImageViewParams or a media view to
 * setMediaViewParams, and both fill mediaLayout through setupMedia and add the logo row. initViews
 * must run first, because templateType, rootView, screenOrientation and the bound views it sets
 * are read by every later callback.
 */
package ad.view.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.ripple.RippleButtonView;
import com.zdswkz.AdMediaContainer;

import ads.util.display.DensityUtils;
import ads.listener.BitmapCache;
import app.util.Logger2;
import ad.sdk.common.support.util.StatusBarUtils;
import app.util.ColorUtils;
import ad.mediation.core.AdRequest;
import ad.mediation.core.AdContainer;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;

import java.util.List;

public class NativeAdTemplateView extends ads.sdk.mediation.adview.base.NativeAdView {
    /**
     * Resource id chosen by chooseLayout for the current templateType; stays 0 until chooseLayout
     * runs.
     */
    public int layoutResId;
    /**
     * Layout inflated by chooseLayout without a parent; initViews adds it to this view with its
     * own layout params.
     */
    public View rootView;
    /**
     * TextView with id hu_ that shows the joined description/title text built in initViews.
     */
    public TextView overlayLayout;
    public TextView titleView;
    public TextView buttonView;//按钮
    /**
     * View z7x: its width is set by the landscape pre-draw pass, and in template 15 it slides in
     * from the bottom.
     */
    public View animatedView;
    /**
     * View qna; bindClickListeners makes a tap on it close or release the ad, and
     * setupIconSize/onClick resize it per template.
     */
    public View iconView;
    public AdMediaContainer mediaLayout;//图片模版主布局
    /**
     * Layout ljp; setupIconSize hides it and initViews/renderAd show it again, at once or after
     * the load timeout.
     */
    public FrameLayout contentLayout;
    /**
     * Row created in code with id rlr; setImageViewParams and setMediaViewParams pin it to
     * mediaLayout's bottom-right corner and setGGLogo fills it.
     */
    public LinearLayout logoLayout;
    /**
     * Open type from the controller; chooseLayout replaces unknown values with 3, and many
     * branches test ranges such as 9–17.
     */
    public int templateType;
    /**
     * Display size in pixels recorded by adjustForScreen; screenHeight is also the start offset of
     * the template-15 slide-in.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Pixel offset parsed from a controller setting in isReady; only a value above 0 pins the card
     * to the top.
     */
    public int topMarginPx;//距离屏幕顶部距离
    /**
     * Optional hook read when iconView is tapped to choose between release(0) and close().
     */
    public ChildViewCloseListener closeListener2;
    /**
     * 0 for landscape (width greater than height), 1 for portrait or square, set in
     * adjustForScreen.
     */
    public int screenOrientation;
    /**
     * Counts the landscape pre-draw passes; the listener removes itself once the count exceeds 1.
     */
    public int preDrawCount;

    public NativeAdTemplateView(@NonNull Context context, @NonNull NativeAdView adModel) {
        super(context, adModel);
    }

    /**
     * Reports the ad type string the base class asks for; the string comes from HexDecryptUtils
     * and is not built here.
     */
    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 244);
    }

    @Override
    public void initViews() {
        // Must come first: it sets templateType and inflates rootView, which every lookup below
        // relies on.
        chooseLayout();
        // 创建 AdViewHolder.Builder 并设置视图绑定
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(rootView);
        holderBuilder.setIconId(R.id.uj8);             // 图标
        holderBuilder.setDescriptionId(R.id.rlr);      // 描述
        holderBuilder.setTitleId(R.id.n5k);            // 标题
        holderBuilder.setCallToActionId(R.id.lbd);     // CTA 按钮
        holderBuilder.setAdLogoId(R.id.hu_);           // 广告标志
        // Kept in adConfig so the steps below can override single ids and getBuilder can return
        // the same builder.
        adConfig = holderBuilder;

        // Looked up by R.id.lbd, the id the builder registers as call-to-action, and filled with
        // the ad title further down.
        titleView = rootView.findViewById(R.id.lbd);
        iconView = rootView.findViewById(R.id.qna);
        contentLayout = rootView.findViewById(R.id.ljp);
        mediaLayout = rootView.findViewById(R.id.uj8);
        overlayLayout = rootView.findViewById(R.id.hu_);
        buttonView = rootView.findViewById(R.id.n5k);//按钮
        // Layouts without an n5k TextView carry a RippleButtonView u7g instead; its inner TextView
        // takes the n5k id so the rest of this class treats it as the button.
        if (buttonView == null) {
            RippleButtonView rippleButtonView = rootView.findViewById(R.id.u7g);
            buttonView = rippleButtonView.getButtonView();
            buttonView.setId(R.id.n5k);
            rippleButtonView.setButtonColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 249), 0xFF1E88E5));
            rippleButtonView.setRipplesColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 144), 0x40FFFFFF));
        }

        // The description id rlr goes to this code-built row, so the builder's description binding
        // points at the logo row rather than at inflated text.
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(R.id.rlr);

        View coverLayout = rootView.findViewById(R.id.qe6);
        animatedView = rootView.findViewById(R.id.z7x);
        // childViews collects the views handed out by getClickViewList, in this order:
        // animatedView, mediaLayout, coverLayout if kept, then buttonView.
        childViews.add(animatedView);
        childViews.add(mediaLayout);
        if (coverLayout != null) {
            // Templates 10, 12 and 14 drop the cover and move animatedView to the top; the cast
            // assumes its parent is a RelativeLayout and throws otherwise.
            if (templateType == 10 || templateType == 12 || templateType == 14) {
                coverLayout.setVisibility(View.GONE);
                //anim layoutParam
                RelativeLayout.LayoutParams animLayoutParams = (RelativeLayout.LayoutParams) animatedView.getLayoutParams();
                animLayoutParams.topMargin = 0;
                animatedView.setLayoutParams(animLayoutParams);
            } else {
                childViews.add(coverLayout);
            }
        }
        // Template 15 shows the ad icon in k16 and registers k16 as the media view; the loaded
        // bitmap is also stored in the inherited bitmap field.
        if (templateType == 15) {
            String mediaIconUrl = adModel.getIconUrl();
            if (!TextUtils.isEmpty(mediaIconUrl)) {
                ImageView logoImage = rootView.findViewById(R.id.k16);
                logoImage.setVisibility(View.VISIBLE);
                adConfig.setMediaViewId(R.id.k16);
                BitmapCache.getDefault().load2(getContext(), mediaIconUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (logoImage != null) {
                            NativeAdTemplateView.this.bitmap = bitmap;
                            logoImage.setImageBitmap(NativeAdTemplateView.this.bitmap);
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                    }
                });
            }
        }

        // Description stays empty when missing, while title and button text fall back to fixed
        // strings, so the overlay below normally has some text.
        String appDes = "";
        String appName = "";
        String btnText = "";
        if (!TextUtils.isEmpty(adModel.getDescription())) {
            appDes = adModel.getDescription();
        }
        if (!TextUtils.isEmpty(adModel.getTitle())) {
            appName = adModel.getTitle();
        } else {
            appName = HexDecryptUtils.decrypt(new byte[]{}, 60);
        }
        if (!TextUtils.isEmpty(adModel.getActionText())) {
            btnText = adModel.getActionText();
        } else {
            btnText = HexDecryptUtils.decrypt(new byte[]{}, 69);
        }
        if (titleView != null) {
            if (!TextUtils.isEmpty(appName)) {
                titleView.setText(appName);
            }
            adConfig.setCallToActionId(R.id.lbd);
        }
        // Templates 3 and 6 join title, a separator and the description; others show the
        // description, or the title when it is empty, e.g. title "A" with no description gives
        // "A".
        if (!TextUtils.isEmpty(appDes) || !TextUtils.isEmpty(appName)) {
            String overlayText = appDes;
            if (templateType == 3 || templateType == 6) {
                overlayText = appName + Base64DecryptUtils.decrypt(new byte[]{}, 97) + appDes;
            } else {
                if (TextUtils.isEmpty(appDes)) {
                    overlayText = appName;
                }
            }
            if (overlayLayout != null) {
                overlayLayout.setVisibility(View.VISIBLE);
                overlayLayout.setText(overlayText);
                adConfig.setAdLogoId(R.id.hu_);
            }
        }

        // The button joins the clickable list, and its id replaces hu_ as the builder's ad logo id
        // set a few lines above.
        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(btnText);
            adConfig.setAdLogoId(buttonView.getId());
        }
        // Both need iconView, buttonView and contentLayout bound above; setupIconSize leaves
        // contentLayout invisible until the show step below.
        bindClickListeners();
        setupIconSize();
        //可能动态设置为全屏
        FrameLayout.LayoutParams nativeAdLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Landscape screens switch these params to wrap width and match height; template 15 then
        // forces full height below the status bar.
        adjustForScreen(mediaLayout, nativeAdLayoutParams);
        if (templateType == 15) {
            nativeAdLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            //铺满屏幕的
            nativeAdLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            nativeAdLayoutParams.gravity = Gravity.CENTER;
            // Portrait cards get 10dp side margins only for four placement names; any exception,
            // such as a missing placement, just leaves the margins at 0.
            if (screenOrientation == 1) {
                //竖屏适配 10dp
                try {
                    String scene = controller.getPlacement().toLowerCase();
                    if (TextUtils.equals(scene, HexDecryptUtils.decrypt(new byte[]{}, 213))
                            || TextUtils.equals(scene, HexDecryptUtils.decrypt(new byte[]{}, 154))
                            || TextUtils.equals(scene, Base64DecryptUtils.decrypt(new byte[]{}, 7))
                            || TextUtils.equals(scene, Base64DecryptUtils.decrypt(new byte[]{}, 207))
                    ) {
                        nativeAdLayoutParams.rightMargin = nativeAdLayoutParams.leftMargin = DensityUtils.dpToPx(getContext(), 10);
                    }
                } catch (Exception e) {

                }
            }
        }
        addView(rootView, nativeAdLayoutParams);

        //初始化展示
        int delay = getLoadTimeout(controller);
        // With a positive load timeout, contentLayout (via getOverlayLayout) appears after that
        // many milliseconds on this thread's looper; otherwise it appears at once.
        if (delay > 0) {
            //延迟显示
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(NativeAdTemplateView.this) != null) {
                        getOverlayLayout(NativeAdTemplateView.this).setVisibility(VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(VISIBLE);
            }
        }

        // Template 15 moves z7x by an animated property from screenHeight to 0 over 500 ms; other
        // templates pulse the button scale 1 → 0.8 → 1 forever with a 1000 ms period, kept in the
        // inherited animator field.
        if (templateType == 15) {
            View animView = rootView.findViewById(R.id.z7x);
            animator = ObjectAnimator.ofFloat(animView, HexDecryptUtils.decrypt(new byte[]{}, 183), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animator = new AnimatorSet();
            //设置按钮
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 38), 1f, 0.8f, 1f);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 46), 1f, 0.8f, 1f);
            animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleY.setRepeatCount(ObjectAnimator.INFINITE);

            animator.setDuration(1000);
            animator.play(animScaleX).with(animScaleY);
            this.animator = animator;
            animator.start();
        }
    }

    /**
     * Reads the display size and sets screenOrientation, makes landscape media fill the height,
     * and in landscape installs a pre-draw pass that widens or narrows the card to fit 90% of the
     * root view's height. Example: 2400×1080 gives orientation 0; 1080×2400 gives 1.
     */
    public final void adjustForScreen(final AdMediaContainer mediaContainer, final FrameLayout.LayoutParams nativeAdLayoutParams) {
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 65));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 根据屏幕宽高比调整布局
        if (screenWidth > screenHeight) {
            // 宽度大于高度，横屏
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 63));
            // Landscape: media fills the card's height, and its width is settled later by the
            // pre-draw listener.
            screenOrientation = 0;
            //横屏默认全屏
            ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
            mediaParams.height = ViewGroup.LayoutParams.MATCH_PARENT; // 动态设置高度
            mediaContainer.setLayoutParams(mediaParams);
        } else {
            // 宽度小于等于高度，竖屏
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 155));
            screenOrientation = 1;
        }
        // AdMediaContainer gets the same 0/1 flag so its own measuring can follow the orientation.
        mediaContainer.setScreenOrientation(screenOrientation);

        if (screenOrientation == 0) {
            nativeAdLayoutParams.width = LayoutParams.WRAP_CONTENT; // 动态设置宽度
            nativeAdLayoutParams.height = LayoutParams.MATCH_PARENT; // 动态设置高度
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 208));
            // Reset so the listener below adjusts on three passes (counts 0, 1 and 2) before it
            // removes itself.
            preDrawCount = 0;
            // Templates 2 and 5 let cover l67 shrink to its content width so it does not stretch
            // across a landscape screen.
            if (templateType == 2 || templateType == 5) {
                View coverView = rootView.findViewById(R.id.l67);
                if (coverView != null) {
                    ViewGroup.LayoutParams params = coverView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT; // 动态设置宽度
                    coverView.setLayoutParams(params);
                }
            }
            // Runs before drawing, once mediaContainer has a measured width and height, which the
            // calculations below depend on.
            mediaContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on the pass where the count is 2, but that pass still runs the
                    // adjustment below.
                    if (getPreDrawCount(NativeAdTemplateView.this) > 1) {
                        mediaContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams animatedParams = getAnimatedView(NativeAdTemplateView.this).getLayoutParams();
                    if (animatedParams != null) {
                        int paddingL = getAnimatedView(NativeAdTemplateView.this).getPaddingLeft();
                        int paddingR = getAnimatedView(NativeAdTemplateView.this).getPaddingRight();
                        int animW = 0;
                        //-+10dp
                        if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                            // Templates 9–17 add 10dp on each side; e.g. width 800, padding 16+16
                            // and 10dp = 30px give animW = 800 + 32 + 60 = 892.
                            animW = mediaContainer.getWidth() + paddingL + paddingR + DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                        } else {
                            animW = mediaContainer.getWidth() + paddingL + paddingR;
                        }
                        //可以放的卡片最大宽度
                        int realW = getRootView(NativeAdTemplateView.this).getHeight() * 9 / 10;
                        // realW, just above, is 90% of the root view's height by integer math,
                        // e.g. 1000 → 900: the widest card the screen is allowed to show.
                        ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
                        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 119) + animW + HexDecryptUtils.decrypt(new byte[]{}, 194) + mediaContainer.getHeight() + Base64DecryptUtils.decrypt(new byte[]{}, 92) + mediaContainer.getRatio());
                        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 231) + animW + HexDecryptUtils.decrypt(new byte[]{}, 65) + realW);
                        // Allowed gap between measured and stored ratio before the width is reset.
                        float coeffcient = 1.0F;
                        // Too narrow: the media widens so the whole card is exactly realW, e.g.
                        // realW 900 in template 9 gives width 900 − 32 − 60 = 808, and the stored
                        // ratio becomes width/height.
                        if (animW < realW) {
                            //填不满可用 拉宽
                            if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                                mediaParams.width = realW - paddingL - paddingR - DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                            } else {
                                mediaParams.width = realW - paddingL - paddingR;
                            }
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 160) + mediaParams.width);
                            mediaContainer.setRatio((float) mediaParams.width / mediaContainer.getHeight());
                            animW = realW;
                            mediaContainer.setLayoutParams(mediaParams);
                        } else {
                            // Wide enough: a stored nonzero ratio is only applied when the
                            // measured ratio is more than 1.0 away from it, e.g. stored 1.6,
                            // height 500 and width 1500 (ratio 3.0) resets the width to 800 and
                            // clears the ratio to 0.
                            float ratio = (float) mediaContainer.getWidth() / mediaContainer.getHeight();
                            //要么小于1.6+-1 要么变为1.6
                            if (mediaContainer.getRatio() != 0.0F && (ratio > mediaContainer.getRatio() + coeffcient || (ratio < mediaContainer.getRatio() - coeffcient))) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 223) + mediaContainer.getRatio());
                                mediaParams.width = (int) (mediaContainer.getHeight() * mediaContainer.getRatio());
                                mediaContainer.setRatio(0.0F);
                                mediaContainer.setLayoutParams(mediaParams);
                                if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                                    animW = mediaParams.width + paddingL + paddingR + DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                                } else {
                                    animW = mediaParams.width + paddingL + paddingR;
                                }
                            } else if (mediaContainer.getRatio() == 0.0) {
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 157) + mediaContainer.getRatio());
                                mediaParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6F);
                                mediaContainer.setLayoutParams(mediaParams);
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 47) + mediaParams.width + HexDecryptUtils.decrypt(new byte[]{}, 74) + mediaParams.height);
                                if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                                    animW = mediaParams.width + paddingL + paddingR + DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                                } else {
                                    animW = mediaParams.width + paddingL + paddingR;
                                }
                            } else if (mediaContainer.getRatio() == 0.0) {
                                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 156) + mediaContainer.getRatio());
                                mediaParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6F);
                                mediaContainer.setLayoutParams(mediaParams);
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 214) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 239) + mediaParams.height);
                                if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                                    animW = mediaParams.width + paddingL + paddingR + DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                                } else {
                                    animW = mediaParams.width + paddingL + paddingR;
                                }
                            } else if (mediaContainer.getRatio() == 0.0) {
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 115) + mediaContainer.getRatio());
                                mediaParams.width = (int) (mediaContainer.getHeight() * 1.6);
                                mediaContainer.setRatio(1.6F);
                                mediaContainer.setLayoutParams(mediaParams);
                                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 17) + mediaParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 222) + mediaParams.height);
                                if (getTemplateType(NativeAdTemplateView.this) >= 9 && getTemplateType(NativeAdTemplateView.this) <= 17) {
                                    animW = mediaParams.width + paddingL + paddingR + DensityUtils.dpToPx(NativeAdTemplateView.this.getContext(), 10) * 2;
                                } else {
                                    animW = mediaParams.width + paddingL + paddingR;
                                }
                            }
                        }
                        // animatedView wraps the media plus its paddings (and template margins)
                        // and takes the full height.
                        animatedParams.width = animW;
                        animatedParams.height = LayoutParams.MATCH_PARENT;
                        getAnimatedView(NativeAdTemplateView.this).setLayoutParams(animatedParams);
                    }
                    incrementPreDrawCount(NativeAdTemplateView.this);
                    // Returning false cancels this frame, so the card is not drawn before the
                    // changed params are laid out again.
                    return false;
                }
            });
        }
    }

    /**
     * Prepares the host's own layout params before the ad is shown and reports readiness. A
     * non-empty top-margin setting must be an integer string, or parseInt throws.
     */
    @Override
    public boolean isReady() {
        if (!TextUtils.isEmpty(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 243)))) {
            topMarginPx = Integer.parseInt(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 188)));
        }
        FrameLayout.LayoutParams lp;
        // Two platforms get a host that wraps its content; any other platform gets a full-screen
        // host, both centered.
        if (controller.getPlatform().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 204)) || controller.getPlatform().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 51))) {
            lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER; // 设置子视图居中
        //固定位置【目的是一直展示在头部】
        if (getChildCount() == 1 && topMarginPx > 0) {
            FrameLayout.LayoutParams adLayoutParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL; // 设置子视图水平居中
            adLayoutParams.topMargin = topMarginPx;
        }
        // 设置子视图位置
        setLayoutParams(lp);

        // Returns true on every path; only the parse above can end the method early by throwing.
        return true;
    }

    /**
     * Wires the close control, the download button and the host background; iconView and
     * buttonView must already be bound or this throws.
     */
    public final void bindClickListeners() {
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener2 != null) {
                    // Close mode 1 from the listener releases with mode 0; any other mode, or no
                    // listener, calls close().
                    if (closeListener2.getCloseMode(getAdConfigForLogo(NativeAdTemplateView.this)) == 1) {
                        NativeAdTemplateView.this.release(0);
                    } else {
                        close();
                    }
                } else {
                    close();
                }
            }
        });

        setDownloadListener(buttonView);

        // A no-op listener makes the host clickable, so taps on the backdrop are consumed and not
        // passed to views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击，不做处理
            }
        });
    }

    /**
     * Sets iconView to a template-specific size: 19 → 11dp, 20 and 23 → 15dp, 21 → 20dp, 22 →
     * 10dp; other templates keep the layout's size and skip the block below.
     */
    public final void setupIconSize() {
        int newSize = 0;
        if (templateType == 19) {
            // 设置为 11dp
            newSize = DensityUtils.dpToPx(getContext(), 11);
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        } else if (templateType == 20 || templateType == 23) {
            // 设置为 15dp
            newSize = DensityUtils.dpToPx(getContext(), 15);
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 49));
        } else if (templateType == 21) {
            // 设置为 20dp
            newSize = DensityUtils.dpToPx(getContext(), 20);
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 29), HexDecryptUtils.decrypt(new byte[]{}, 41));
        } else if (templateType == 22) {
            // 设置为 10dp
            newSize = DensityUtils.dpToPx(getContext(), 10);
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 35));
        } else {
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 174));
        }
        if (newSize > 0) {
            try {
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = newSize;
                layoutParams.height = newSize;
                iconView.setLayoutParams(layoutParams);

                String position = controller.getPlacement().toLowerCase();
                // For one placement name the content row is pushed right; the cast assumes
                // contentLayout's parent is a LinearLayout, and any failure is caught and printed.
                if (!TextUtils.isEmpty(position) && HexDecryptUtils.decrypt(new byte[]{}, 188).equals(position)) {
                    //居右
                    if (contentLayout != null) {
                        ((LinearLayout.LayoutParams) contentLayout.getLayoutParams()).gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (contentLayout != null) {
            // Runs for every template, so contentLayout stays hidden until initViews or renderAd
            // shows it.
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick() {
        // Base click handling runs first; templates 19–21 then grow iconView to 25dp, and layout
        // errors are ignored.
        super.onClick();
        try {
            if (templateType == 19 || templateType == 20 || templateType == 21) {
                // 设置为 25dp
                int iconSize50 = DensityUtils.dpToPx(getContext(), 25);
                ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                layoutParams.width = iconSize50;
                layoutParams.height = iconSize50;
                iconView.setLayoutParams(layoutParams);
                Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 86), HexDecryptUtils.decrypt(new byte[]{}, 82));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void release(int mode) {
        super.release(mode);
    }

    /**
     * Stores the hook read by iconView's click handler; passing null makes that tap call close().
     */
    public void setChildViewCloseListener(ChildViewCloseListener closeListener2) {
        this.closeListener2 = closeListener2;
    }

    /**
     * Returns the live childViews list itself, so callers see and can change the same list
     * initViews fills.
     */
    public List<View> getClickViewList() {
        return childViews;
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public AdMediaContainer getMediaLayout() {
        return mediaLayout;
    }

    /**
     * 图片默认居中布局
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // 创建图标的 ImageView
        ImageView imageView = new ImageView(getContext());
        // Builds the main image view for a loaded bitmap. Only a square bitmap under 150px keeps
        // its own pixel size, e.g. 100×100 stays 100×100 centered, while 100×120 or 300×300 fill
        // mediaLayout.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.d5r);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 设置细节图的布局参数
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;//图标居中

        if (width == height && (width < 150 || height < 150)) {
            imageParams.width = width;
            imageParams.height = height;
        }

        // Templates 9–17 keep mediaLayout's ratio, and only template 15 adds padding and a
        // background; other templates store the image ratio, e.g. 1200×628 gives about 1.91, and a
        // zero-width image gives 1.6.
        if (templateType >= 9 && templateType <= 17) {
            if (templateType == 15) {
                //添加padding和背景
                int verticalPadding = DensityUtils.dpToPx(getContext(), 4);
                int horizontalPadding = DensityUtils.dpToPx(getContext(), 2);
                imageView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                imageView.setBackgroundResource(R.drawable.asv);
            }
        } else {
            float curRatio = (float) width / height;
            if (curRatio == 0.0) {
                mediaLayout.setRatio(1.6F);
            } else {
                mediaLayout.setRatio(curRatio);
            }
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 95) + templateType + Base64DecryptUtils.decrypt(new byte[]{}, 123) + mediaLayout.getRatio());
        // Except in template 15, an RGB_565 mutable copy goes to the ad model and to setupMedia,
        // which adds its own image layers before this view is stacked on top.
        if (templateType != 15) {
            Bitmap mb = bitmap.copy(Bitmap.Config.RGB_565, true);
            adModel.setBitmap(mb);
            setupMedia(mediaLayout, mb);
        }

        // Added in this order the image sits above setupMedia's layers and the logo row is drawn
        // last, in the bottom-right corner.
        mediaLayout.addView(imageView, imageParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;  //Logo 居右下角
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // 设置细节图的布局参数
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        mediaLayout.setRatio(1.6F);
        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 47) + 1.6F);
        setupMedia(mediaLayout, adModel.getBitmap());
        mediaLayout.addView(mediaView, mediaParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;  //Logo 居右下角
        mediaLayout.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        // Template 15 also shifts the media down and reflows the surrounding rows.
        if (templateType == 15) {
            setDialog15TopLayoutParams(mediaLayout);
        }
    }

    /**
     * Returns contentLayout; the delayed show runnables use it to reach the field from inside
     * anonymous classes.
     */
    public static FrameLayout getOverlayLayout(NativeAdTemplateView adTemplateView) {
        return adTemplateView.contentLayout;
    }

    public static NativeAdView getAdData(NativeAdTemplateView adTemplateView) {
        return adTemplateView.adModel;
    }

    /**
     * 渲染监听
     */
    @Override
    public void renderAd(AdContainer updateInfo, String impressionKey) {
        // Repeats initViews' show and animation steps after the base render; when both run, a new
        // animator replaces the one in the animator field.
        super.renderAd(updateInfo, impressionKey);
        int delay = getLoadTimeout(controller);
        if (delay > 0) {
            //延迟显示
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getOverlayLayout(NativeAdTemplateView.this) != null) {
                        getOverlayLayout(NativeAdTemplateView.this).setVisibility(VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (contentLayout != null) {
                contentLayout.setVisibility(VISIBLE);
            }
        }
        if (templateType == 15) {
            View animView = rootView.findViewById(R.id.z7x);
            animator = ObjectAnimator.ofFloat(animView, HexDecryptUtils.decrypt(new byte[]{}, 111), screenHeight, 0);
            animator.setDuration(500);
            animator.start();
        } else {
            AnimatorSet animator = new AnimatorSet();
            //设置按钮
            ObjectAnimator animScaleX = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 131), 1f, 0.8f, 1f);
            ObjectAnimator animScaleY = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 121), 1f, 0.8f, 1f);
            animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            animScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setDuration(1000);
            animator.play(animScaleX).with(animScaleY);
            this.animator = animator;
            animator.start();
        }
    }

    public static int getPreDrawCount(NativeAdTemplateView adTemplateView) {
        return adTemplateView.preDrawCount;
    }

    public static View getAnimatedView(NativeAdTemplateView adTemplateView) {
        return adTemplateView.animatedView;
    }

    public static View getRootView(NativeAdTemplateView adTemplateView) {
        return adTemplateView.rootView;
    }

    /**
     * Post-increment: returns the count before adding one.
     */
    public static int incrementPreDrawCount(NativeAdTemplateView nativeAdTemplateView) {
        return nativeAdTemplateView.preDrawCount++;
    }

    public static int getTemplateType(NativeAdTemplateView adTemplateView) {
        return adTemplateView.templateType;
    }

    public static Bitmap setMediaBitmap(NativeAdTemplateView adTemplateView, Bitmap bitmap) {
        adTemplateView.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getMediaBitmap(NativeAdTemplateView adTemplateView) {
        return adTemplateView.bitmap;
    }

    /**
     * All three controller accessors return the same field; the image callbacks in setupMedia stop
     * early when it is null.
     */
    public static AdRequest getAdConfig(NativeAdTemplateView adTemplateView) {
        return adTemplateView.controller;
    }

    public static AdRequest getAdConfigForImage(NativeAdTemplateView adTemplateView) {
        return adTemplateView.controller;
    }

    public static AdRequest getAdConfigForLogo(NativeAdTemplateView adTemplateView) {
        return adTemplateView.controller;
    }

    public static ChildViewCloseListener getCloseListener(NativeAdTemplateView adTemplateView) {
        return adTemplateView.closeListener2;
    }

    /**
     * Returns the builder from initViews if one exists; otherwise it builds and caches one with
     * the same default id mapping.
     */
    public AdViewHolder.Builder getBuilder() {
        if (adConfig != null) {
            return adConfig;
        }
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(rootView);
        holderBuilder.setIconId(R.id.uj8);             // 图标
        holderBuilder.setDescriptionId(R.id.rlr);      // 描述
        holderBuilder.setTitleId(R.id.n5k);            // 标题
        holderBuilder.setCallToActionId(R.id.lbd);     // CTA 按钮
        holderBuilder.setAdLogoId(R.id.hu_);           // 广告标志
        adConfig = holderBuilder;
        return holderBuilder;
    }

    /**
     * A close mode of 1 means release(0); any other value means close().
     */
    public interface ChildViewCloseListener {
        int getCloseMode(AdRequest controller);
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Maps templateType to a layout: several types share one (9/10, 11/12, 13/14, 19–23 reuse type
     * 3's, 24–26 reuse 11's). Any other value, e.g. 0, 16–18 or 27, is reported to the controller
     * and falls back to type 3.
     */
    public final void chooseLayout() {
        templateType = controller.getOpenType();
        switch (templateType) {
            case 1:
                layoutResId = R.layout.cl2;
                break;
            case 2:
                layoutResId = R.layout.ew9;
                break;
            case 3:
                layoutResId = R.layout.qjr;
                break;
            case 4:
                layoutResId = R.layout.kb2;
                break;
            case 5:
                layoutResId = R.layout.jop;
                break;
            case 6:
                layoutResId = R.layout.k2n;
                break;
            case 7:
                layoutResId = R.layout.ske;
                break;
            case 8:
                layoutResId = R.layout.yxh;
                break;
            case 9:
            case 10:
                layoutResId = R.layout.tf4;
                break;
            case 11:
            case 12:
                layoutResId = R.layout.adx;
                break;
            case 13:
            case 14:
                layoutResId = R.layout.y_1;
                break;
            case 15:
                layoutResId = R.layout.agq;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutResId = R.layout.qjr;
                break;
            case 24:
            case 25:
            case 26:
                layoutResId = R.layout.adx;
                break;
            default:
                //未知类型，上报后回退到类型3
                controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 203), "", "");
                templateType = 3;
                layoutResId = R.layout.qjr;
                break;
        }
        // Inflated with a null parent, so its root layout params from XML are ignored and
        // initViews supplies new ones in addView.
        rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        if (!controller.getPlatform().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 66)) || !controller.getPlatform().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 98))) {
            // Tints this host's backdrop, with 0x99000000 passed as the second argument to
            // parseColor.
            setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 136), 0x99000000));
        }
    }

    /**
     * Fills mediaLayout with image layers, each an image view with the stretched he0 drawable over
     * it. A given bitmap is added at once; otherwise the ad's image URL loads asynchronously, and
     * a missing URL or failed load leaves a light gray background.
     */
    public final void setupMedia(AdMediaContainer mediaLayout, Bitmap bitmap) {
        if (bitmap != null) {
            // 计算图片实际宽高比
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            // Portrait, templates 9–17: the bitmap always gets a full-size view. Other portrait
            // templates add one only for ratio below 5:3 or a side under 150px, forcing 5:3 and
            // center-cropping, e.g. 1000×700 (1.43) is cropped, 1200×628 is skipped.
            if (screenOrientation == 1) {
                if (templateType >= 9 && templateType <= 17) {
                    mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView paddingView = new ImageView(getContext());
                    paddingView.setScaleType(ImageView.ScaleType.FIT_XY);
                    paddingView.setImageResource(R.drawable.he0);
                    mediaLayout.addView(paddingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                } else if ((imageWidth / imageHeight) < 1.6666666F || imageWidth < 150 || imageHeight < 150) {
                    Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 36) + 1.6666666F);
                    mediaLayout.setRatio(1.6666666F);
                    ImageView imageView = createImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView paddingView = new ImageView(getContext());
                    paddingView.setScaleType(ImageView.ScaleType.FIT_XY);
                    paddingView.setImageResource(R.drawable.he0);
                    mediaLayout.addView(paddingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            } else {
                mediaLayout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView paddingView = new ImageView(getContext());
                paddingView.setScaleType(ImageView.ScaleType.FIT_XY);
                paddingView.setImageResource(R.drawable.he0);
                mediaLayout.addView(paddingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else {
            String imaUrl = getImageUrl();
            // 加载主图
            if (!TextUtils.isEmpty(imaUrl)) {
                // The view is added empty so the layout settles before the image arrives;
                // onSuccess fills it and stores the bitmap in the ad model.
                ImageView imageView = createImageView(getContext(), null);
                mediaLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView paddingView = new ImageView(getContext());
                paddingView.setScaleType(ImageView.ScaleType.FIT_XY);
                paddingView.setImageResource(R.drawable.he0);
                mediaLayout.addView(paddingView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imaUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (getAdConfigForImage(NativeAdTemplateView.this) == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 23), HexDecryptUtils.decrypt(new byte[]{}, 35));
                            return;
                        }
                        // A successful callback can still hand back a null bitmap, which is
                        // treated like an error and shows light gray.
                        if (bitmap == null) {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 66));
                            mediaLayout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 184), Color.LTGRAY));
                        } else {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 23));
                            NativeAdView model = getAdData(NativeAdTemplateView.this);
                            model.setBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (getAdConfig(NativeAdTemplateView.this) == null) {
                            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 93));
                            return;
                        }
                        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 244), HexDecryptUtils.decrypt(new byte[]{}, 21) + error);
                        mediaLayout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 184), Color.LTGRAY));
                    }
                });
            } else {
                // No bitmap and no URL: only the light gray background is shown.
                mediaLayout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 54), Color.LTGRAY));
            }
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 198));

    }

    /**
     * Template 15 layout: mediaLayout moves 44dp further down, adding to its current margin so
     * each call adds another 44dp. Row kwx then wraps its content with no weight while ljj fills
     * the height, and the casts require RelativeLayout and LinearLayout parents.
     */
    private void setDialog15TopLayoutParams(AdMediaContainer layout) {
        RelativeLayout.LayoutParams imLayoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        imLayoutParams.topMargin += DensityUtils.dpToPx(getContext(), 44);
        layout.setLayoutParams(imLayoutParams);

        //调整content
        RelativeLayout actionView = (RelativeLayout) rootView.findViewById(R.id.kwx);
        LinearLayout.LayoutParams leParams = (LinearLayout.LayoutParams) actionView.getLayoutParams();
        leParams.height = LayoutParams.WRAP_CONTENT;
        leParams.weight = 0;
        actionView.setLayoutParams(leParams);

        //内容区域铺满高度
        RelativeLayout contentView = (RelativeLayout) rootView.findViewById(R.id.ljj);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        contentView.setLayoutParams(layoutParams);
    }
}
