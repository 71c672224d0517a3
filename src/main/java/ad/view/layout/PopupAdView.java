/*
 * PopupAdView builds a popup native ad view and sizes it for the screen before it is shown.
 * initViews reads the controller's label into mode and builds one of two trees: a plain white
 * frame holding only an AdMediaContainer, or an inflated layout with content, media, action, skip,
 * touch, hint and close views. isReady must run after initViews, because it uses mode and those
 * views. It reads sizes, margins, subtitle and secondary text from the controller, builds the
 * layout params for this view, and returns false after reporting a failure. The media setters fill
 * mediaView, and the close, skip and action views call close().
 */
package ad.view.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.zdswkz.AdMediaContainer;

import app.config.remote.SplashConfig;
import app.core.SdkBridge;
import ads.util.display.ActivityStateUtils;
import ads.util.display.DensityUtils;
import app.util.DeviceInfo;
import app.util.IntPair;
import app.util.Logger2;
import ad.mediation.core.AdManager2;
import app.sdk.util.ViewWidthHelper;
import app.util.ColorUtils;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import ads.sdk.mediation.adview.base.NativeAdView;

public class PopupAdView extends NativeAdView {

    public ViewGroup rootView;//广告视图
    public AdMediaContainer mediaView;//广告媒体
    public RelativeLayout contentView;//内容容器
    public ImageView touchView;
    public ImageView actionView;
    public ImageView skipView;
    public ImageView closeView;
    public ImageView hintView;
    public String mode;
    /**
     * Tag used by most Logger2 calls in this class.
     */
    public String logTag = Base64DecryptUtils.decrypt(new byte[] {}, 61);

    public PopupAdView(@NonNull Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView adConfig){
        super(context,adConfig);
    }

    public static String getLogTag(PopupAdView adView){
        return adView.logTag;
    }

    @Override
    public void initViews() {
        // The label decides which tree is built here, and isReady compares mode again to pick a
        // sizing branch.
        mode = controller.getLabel();
        FrameLayout.LayoutParams lp2;
        if(TextUtils.equals(mode,Base64DecryptUtils.decrypt(new byte[] {}, 30))){
            // In this branch contentView and the image views stay null, so bindListeners skips
            // their listeners and childViews receives a null contentView.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            mediaView = new AdMediaContainer(getContext());
            rootView.addView(mediaView);
            lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.popup_ad_layout,null);
            contentView = (RelativeLayout) rootView.findViewById(R.id.content_layout);
            mediaView = (AdMediaContainer) rootView.findViewById(R.id.media_container);
            actionView = (ImageView)rootView.findViewById(R.id.action_button);
            skipView = (ImageView)rootView.findViewById(R.id.skip_button);
            touchView = (ImageView)rootView.findViewById(R.id.touch_view);
            hintView = (ImageView)rootView.findViewById(R.id.hint_view);
            closeView = (ImageView)rootView.findViewById(R.id.close_button);
            lp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // adConfig is replaced with a holder builder around rootView that names the media
        // container as its icon view.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setIconId(R.id.media_container);
        adConfig = builder;
        bindListeners();
        childViews.add(contentView);
        childViews.add(mediaView);

        // rootView is centered inside this view; isReady later reads these same FrameLayout params
        // back from rootView.
        lp2.gravity = Gravity.CENTER;
        addView(rootView,lp2);
    }
    /**
     * 是否适配
     * ①宽高是否超过屏幕
     */
    @Override
    public boolean isReady() {
        IntPair screenSize = DeviceInfo.getScreenSize(SdkBridge.getSdk().getApplication());
        // These four parses run outside the try block, so a missing or non-numeric value throws
        // out of isReady instead of being reported through controller.reportFailure.
        int obtainWidth = Integer.parseInt(controller.getString(Base64DecryptUtils.decrypt(new byte[] {}, 156)));
        int obtainHeight = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[] {}, 11)));

        int leftMargin = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[] {}, 92)));
        int topMargin = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[] {}, 3)));
        String mSubType;
        FrameLayout.LayoutParams lp1;
        // One of two secondary-text values gives a wrap-content width; any other value makes the
        // popup span the full width.
        if(controller.getSecondaryText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 248))||
                controller.getSecondaryText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 220))){
            lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }else{
            lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Logger2.logTrace(logTag,Base64DecryptUtils.decrypt(new byte[] {}, 118)+controller.getFallbackUrl());
        try{
            if(!TextUtils.isEmpty(controller.getSubtitle())){
                mSubType = controller.getSubtitle().toLowerCase();
            }else{
                mSubType="";
            }
            if(mode.equals(HexDecryptUtils.decrypt(new byte[] {}, 200))){
                    // 10dp of padding, applied only when the subtype gets the framed background
                    // below.
                    int margin = DensityUtils.dpToPx(getContext(),10);
                    Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[] {}, 159),HexDecryptUtils.decrypt(new byte[] {}, 61)+controller.getSecondaryText());
                    if(controller.getSecondaryText().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[] {}, 1))||
                            controller.getSecondaryText().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[] {}, 12))){
                        lp1.height=ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp1.gravity = Gravity.CENTER;
                    }else{
                        // Without the centered style the popup fills the height over a dimmed
                        // backdrop; 0x99000000 is black at alpha 0x99 (about 60%), used when the
                        // configured colour does not parse.
                        this.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[] {}, 164), 0x99000000));
                        lp1.height=ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    if(TextUtils.equals(mSubType,HexDecryptUtils.decrypt(new byte[] {}, 200))) {
                        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
                        // Square content as wide as the screen, for example 1080 px by 1080 px.
                        contentLp.height=contentLp.width = screenSize.getFirst();
                        contentView.setLayoutParams(contentLp);
                    }
                    String displayText = controller.getDisplayText();
                    Configuration mConfig = SdkBridge.getSdk().getTopActivity().getResources().getConfiguration();
                    int orientation = mConfig.orientation;
                    if(TextUtils.equals(mSubType,HexDecryptUtils.decrypt(new byte[] {}, 14))&&displayText.contains(Base64DecryptUtils.decrypt(new byte[] {}, 158))
                    && orientation ==Configuration.ORIENTATION_LANDSCAPE){
                        ViewGroup.LayoutParams contentLp = contentView.getLayoutParams();
                        // Integer math in landscape: a 1080 px width gives 810 px wide and 810*3/4
                        // = 607 px high.
                        contentLp.width = screenSize.getFirst()*3/4;
                        contentLp.height = (contentLp.width*3)/4;
                        contentView.setLayoutParams(contentLp);
                    }
                    if(TextUtils.equals(mSubType,Base64DecryptUtils.decrypt(new byte[] {}, 129))||TextUtils.equals(mSubType,Base64DecryptUtils.decrypt(new byte[] {}, 205))
                    ||TextUtils.equals(mSubType, Base64DecryptUtils.decrypt(new byte[] {}, 41))) {
                        contentView.setPadding(margin, margin, margin, margin);
                        contentView.setBackgroundResource(R.drawable.popup_ad_background);
                        // Display mode 0 shows the skip button; any other mode shows the action
                        // container and action button instead.
                        if(SplashConfig.getInstance().getDisplayMode()==0){
                            skipView.setVisibility(View.VISIBLE);
                        }else{
                            rootView.findViewById(R.id.action_container).setVisibility(View.VISIBLE);
                            actionView.setVisibility(View.VISIBLE);
                        }
                    }
                    if(TextUtils.equals(mSubType,HexDecryptUtils.decrypt(new byte[] {}, 104))){
                        int closeSize = controller.getInt(Base64DecryptUtils.decrypt(new byte[] {}, 159));
                        Logger2.logDebug(logTag,HexDecryptUtils.decrypt(new byte[] {}, 79)+closeSize);
                        // A non-positive size leaves the touch, hint and close views at their
                        // layout defaults and skips resizing.
                        if(closeSize>0){
                            touchView.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.VISIBLE);
                            closeView.setVisibility(View.VISIBLE);
                            // 关闭按钮尺寸限制在10~20dp
                            if(closeSize>=20){
                                closeSize = 20;
                            }else if(closeSize<10){
                                closeSize = 10;
                            }
                            setMiColseClick(closeSize);
                        }
                    }
            }else if(mode.equals(Base64DecryptUtils.decrypt(new byte[] {}, 7))){
                    lp1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp1.gravity = Gravity.CENTER;
            }else{
                    // Any other label is rewritten to a fixed mode value, and onClick later
                    // compares mode against that kind of value.
                    mode = Base64DecryptUtils.decrypt(new byte[] {}, 94);
                    // Too tall for the screen: the height is cut to the space below the top margin
                    // and the popup is re-centered horizontally. Screen 1080x1920, top 1500,
                    // height 600, width 800 gives height 420 and left (1080-800)/2 = 140.
                    if(topMargin+obtainHeight>screenSize.getSecond()){
                        obtainHeight = screenSize.getSecond()-topMargin;
                        leftMargin = (screenSize.getFirst()-obtainWidth)/2;
                    }else if(topMargin>screenSize.getSecond()){
                        // Reports the failure and returns early, so this view's layout params are
                        // left unchanged.
                        controller.reportFailure(HexDecryptUtils.decrypt(new byte[] {}, 201), HexDecryptUtils.decrypt(new byte[] {}, 187), "", "");
                        return false;
                    }
                    // Narrow popups of this subtype become a 240dp square, for example 720 px at
                    // density 3.
                    if(TextUtils.equals(mSubType,Base64DecryptUtils.decrypt(new byte[] {}, 63))&&obtainWidth< DensityUtils.dpToPx(SdkBridge.getSdk().getSafeContext(),240)){
                        obtainHeight = DensityUtils.dpToPx(SdkBridge.getSdk().getSafeContext(),240);
                        obtainWidth = obtainHeight;
                    }
                    lp1.width = obtainWidth;
                    lp1.height = obtainHeight;
                    lp1.topMargin = topMargin;
                    lp1.leftMargin = leftMargin;
                    if(TextUtils.equals(mSubType,HexDecryptUtils.decrypt(new byte[] {}, 80))){
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)rootView.getLayoutParams();
                        // The height becomes 90% of the width on both this view and rootView: a
                        // width of 800 gives 720. The cast holds because initViews attached
                        // rootView with FrameLayout params.
                        lp1.height = layoutParams.height = (int)(obtainWidth*0.9);
                        rootView.setLayoutParams(layoutParams);
                    }
                    // The adjusted size and margins are written back as strings into
                    // controller.params.
                    controller.params.put(HexDecryptUtils.decrypt(new byte[] {}, 117),obtainWidth+ "");
                    controller.params.put(Base64DecryptUtils.decrypt(new byte[] {}, 242),obtainHeight+ "");
                    controller.params.put(Base64DecryptUtils.decrypt(new byte[] {}, 150),leftMargin+ "");
                    controller.params.put(HexDecryptUtils.decrypt(new byte[] {}, 139),topMargin+ "");
                    if(TextUtils.equals(mSubType,Base64DecryptUtils.decrypt(new byte[] {}, 97))||TextUtils.equals(mSubType,HexDecryptUtils.decrypt(new byte[] {}, 254))){
                        int margin = DensityUtils.dpToPx(getContext(),5);
                        contentView.setPadding(margin,margin,margin,margin);
                        contentView.setBackgroundResource(R.drawable.popup_ad_background);
                        skipView.setVisibility(View.VISIBLE);
                    }
                    ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
                    // The media view is always full width. Only when the top activity is not valid
                    // are its ratio forced to 1 and its orientation to 0.
                    if (!ActivityStateUtils.isActivityValid(SdkBridge.getSdk().getTopActivity())){
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mediaView.setRatio(1f);
                        mediaView.setScreenOrientation(0);
                    }else{
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    mediaView.setLayoutParams(lp);
            }
            // Reached only on the success path; the failure paths leave the previous params in
            // place.
            this.setLayoutParams(lp1);
            return true;
        }catch (Exception e){
            // Any exception in the sizing steps is reported, logged with the fallback URL, and
            // turned into a false result at the end.
            controller.reportFailure(HexDecryptUtils.decrypt(new byte[] {}, 145), Base64DecryptUtils.decrypt(new byte[] {}, 223),"", "");
            Logger2.logDebugWithThrowable(logTag,HexDecryptUtils.decrypt(new byte[] {}, 16) +controller.getFallbackUrl() +Base64DecryptUtils.decrypt(new byte[] {}, 239),e);
        }
        return false;
    }
    /**
     * 绑定事件
     */
    public final void bindListeners(){
        // Each view is null-checked because the plain-frame tree in initViews creates none of
        // them.
        if(actionView!=null){
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        if(skipView!=null){
            skipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        if(touchView!=null){
            // Returning true consumes every touch on this view, so the touch never reaches views
            // beneath it.
            touchView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Logger2.logDebug(logTag,HexDecryptUtils.decrypt(new byte[] {}, 49));
                    return true;
                }
            });
        }
        if(closeView!=null){
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.logDebug(logTag,Base64DecryptUtils.decrypt(new byte[] {}, 91));
                    close();
                }
            });
        }
        // The empty listener makes this view clickable, so taps on the backdrop are absorbed here
        // instead of falling through to the screen below.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) { }
        });
    }
    @Override
    public void setImageViewParams(final Bitmap bitmap){
        // Bitmaps are shown scaled with FIT_CENTER, full width and centered inside mediaView.
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(iv,lp);
    }
    @Override
    public void setMediaViewParams(final View view){
        // Other media keep their own size, centered, and are then passed to ViewWidthHelper for
        // width observation.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(view,lp);
        ViewWidthHelper.observeLayoutWidth(view);
    }
    @Override
    public void onClick(){
        // The subtitle is recomputed here in the same way isReady derives it, with an empty
        // subtitle treated as "".
        String mSubType;
        if(!TextUtils.isEmpty(controller.getSubtitle())){
            mSubType=controller.getSubtitle().toLowerCase();
        }else{
            mSubType="";
        }
        // The check uses the current mode, which isReady may already have rewritten. When it
        // matches, the close button grows to the 20dp upper bound.
        if(TextUtils.equals(mSubType,Base64DecryptUtils.decrypt(new byte[] {}, 57)) && Base64DecryptUtils.decrypt(new byte[] {}, 128).equals(mode)) {
            Logger2.logDebug(logTag, Base64DecryptUtils.decrypt(new byte[] {}, 131));
            setMiColseClick(20f);
        }
    }
    private void setMiColseClick(float wh){
        // At 10dp or less, the params are replaced with a RelativeLayout copy that has 22 px top
        // and left margins; setMargins takes pixels, not dp.
        if(wh<=10f){
            RelativeLayout.LayoutParams lp =  new RelativeLayout.LayoutParams(closeView.getLayoutParams());
            lp.setMargins(22,22,0,0);
            closeView.setLayoutParams(lp);
        }
        // Width and height are set to the same dp value converted to pixels, for example 20dp at
        // density 3 is 60 px, and requestLayout applies the change.
        closeView.getLayoutParams().width = DensityUtils.dpToPx(SdkBridge.getSdk().getApplication(),wh);
        closeView.getLayoutParams().height = DensityUtils.dpToPx(SdkBridge.getSdk().getApplication(),wh);
        closeView.requestLayout();
    }

    @Override
    public String getAdType() {
        // Returns the controller's label, which is the same value initViews first stored in mode
        // before isReady may rewrite it.
        return controller.getLabel();
    }

    }
