/*
 * Builds and shows a native ad banner whose structure, height and text line counts follow a
 * numeric display style read from the controller. initViews must run first. It picks a plain frame
 * layout for styles 9 to 11 or an inflated template for the rest, then wires listeners. The fields
 * it fills (title, description, action text, media container, close button) are read later by
 * isReady, show and the image setters. show rejects a view that already has a parent, then either
 * loads resources through the base class or renders directly, which also starts a looping pulse on
 * the action text.
 */
package sdk.ads.core.view.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.zdswkz.AdMediaContainer;

import ads.util.display.DensityUtils;
import ads.listener.BitmapCache;
import app.util.Logger2;
import ad.mediation.core.AdContainer;
import app.util.ColorUtils;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;

/**
 * Native ad view whose layout and height depend on the configured display style.
 */
public class NativeAdView extends ads.sdk.mediation.adview.base.NativeAdView {

    public int registered;//Layout height
    /**
     * Media container that receives the main image or media view; its ratio comes from the bitmap
     * or is fixed at 1.6.
     */
    public AdMediaContainer mainHandler;
    /**
     * Root child of this view: the inflated template or, for styles 9 to 11, a plain FrameLayout.
     */
    public ViewGroup footer;
    /**
     * Action text view; it stays null in the frame layout path, so renderAd and initListeners skip
     * it there.
     */
    public TextView alpha;
    public TextView hint;
    /**
     * Description text; isReady sets its line count for every style except 9 to 11.
     */
    public TextView count;
    /**
     * Container passed to setGGLogo after the main image or media view is attached.
     */
    public LinearLayout activity;

    public int lifecycleCallbacks;//Display styles, there may be many styles

    /**
     * Bitmap held for the main image; close recycles it once and clears the field.
     */
    public Bitmap refreshEnabled;

    /**
     * Close button, found in the template or created in initFrameLayout.
     */
    public ImageView refreshTask;

    public NativeAdView(Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView viewParams) {
        super(context, viewParams);
        HexDecryptUtils.decrypt(new byte[]{}, 122);
    }

    @Override
    public String getAdType() {
        // show passes this tag to renderAd on the direct render path.
        return HexDecryptUtils.decrypt(new byte[]{}, 64);
    }

    @Override
    public void initViews() {

        // The style must be read before any layout is built, since it decides both the layout here
        // and the height later in isReady.
        lifecycleCallbacks = controller.getOpenType();

        if(lifecycleCallbacks == 9 || lifecycleCallbacks == 10 || lifecycleCallbacks == 11){
            initFrameLayout();
        }else{
            initDefaultLayout();
        }

        childViews.add(this);

        initListeners();
    }

    /**
     * Layout height
     */
    @Override
    public boolean isReady() {
        // Maps the style to a height in dp and line counts; for example, style 3 gives 120 dp and
        // three description lines. Styles 9 to 11 only set a height and return false, because
        // their frame layout has no title or description views, so show renders directly instead
        // of loading resources.
        boolean canv = false;
        int dpi = 100;
        switch (lifecycleCallbacks) {
            case 1:
                canv = true;
                dpi = 80;
                count.setLines(2);
                break;
            case 2:
                canv = true;
                dpi = 100;
                count.setLines(2);
                break;
            case 3:
                canv = true;
                dpi = 120;
                count.setLines(3);
                break;
            case 4:
                canv = true;
                dpi = 150;
                count.setLines(3);
                break;
            // Any unlisted style, such as 0 or 5, lands here: 50 dp with one-line title and
            // description. Placing it before cases 9 to 11 does not change which case matches.
            default:
                canv = true;
                dpi = 50;
                hint.setLines(1);
                count.setLines(1);
                break;
            case 9:
                dpi = 50;
                break;
            case 10:
                dpi = 80;
                break;
            case 11:
                dpi = 100;
                break;
        }

        // Height in pixels: 100 dp at a density of 2 gives 200 px, while the width is
        // MATCH_PARENT.
        registered = DensityUtils.dpToPx(getContext(), dpi);
        setLayoutParams(new FrameLayout.LayoutParams(-1,registered));//Set the total size of the ad

        return canv;
    }

    public final void initDefaultLayout(){
        // Inflated with a null parent, so the template root takes the MATCH_PARENT params given
        // here.
        addView(footer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.f1n,null),new FrameLayout.LayoutParams(-1,-1));
        hint = findViewById(R.id.emi);
        count = findViewById(R.id.gkf);
        refreshTask = findViewById(R.id.y4j);
        activity = findViewById(R.id.rlr);
        mainHandler = findViewById(R.id.uj8);
        View findViewById = findViewById(R.id.do1);

        // The builder records which child ids the ad holder binds; show builds it only on the
        // direct render path.
        AdViewHolder.Builder build = new AdViewHolder.Builder(footer);
        build.setIconId(R.id.uj8);
        build.setDescriptionId(R.id.rlr);
        this.adConfig = build;

        // Default action text, replaced by the ad's own action text when that is not empty.
        String alphaText = Base64DecryptUtils.decrypt(new byte[]{},37);
        if (!TextUtils.isEmpty(adModel.getActionText())) {
            alphaText = adModel.getActionText();
        }

        if (!TextUtils.isEmpty(adModel.getTitle())) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(adModel.getTitle());
        }else{
            hint.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adModel.getDescription())) {
            count.setVisibility(View.VISIBLE);
            count.setText(adModel.getDescription());
        }else{
            count.setVisibility(View.GONE);
        }

        // Runs after the title check above, so an empty title ends up visible with fixed text
        // rather than hidden.
        if(TextUtils.isEmpty(adModel.getTitle())) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        }

        ViewGroup.LayoutParams params = findViewById.getLayoutParams();

        // Style 4 uses a different action view and stretches its container to full width, while
        // other styles wrap content. Whichever view is picked becomes alpha and is registered as
        // the title id.
        if(lifecycleCallbacks==4){//Full width
            alpha = findViewById(R.id.av_);
            this.adConfig.setTitleId(R.id.av_);
            params.width = -1;
        }else{
            alpha = findViewById(R.id.n5k);
            this.adConfig.setTitleId(R.id.n5k);
            params.width = -2;
        }

        alpha.setVisibility(View.VISIBLE);
        alpha.setText(alphaText);
        findViewById.setLayoutParams(params);

        String layoutType = controller.getPlacement();
        // The close button moves to the right only when the placement equals one fixed value.
        if(!TextUtils.isEmpty(layoutType) && Base64DecryptUtils.decrypt(new byte[]{},157).equals(layoutType)){
            //Close button to the right
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) refreshTask.getLayoutParams();
            // The params are edited in place without setLayoutParams, so the rule applies on the
            // next layout pass; any non-zero subject turns ALIGN_PARENT_RIGHT on.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, refreshTask.getId());
        }
    }

    @Override
    public void close() {
        super.close();
        // The isRecycled check keeps a second close from recycling twice, and clearing the field
        // drops the reference.
        if (refreshEnabled != null && !refreshEnabled.isRecycled()) {
            refreshEnabled.recycle();
            refreshEnabled = null;
        }
    }

    @Override
    public void show(AdContainer adContainer) {

        // A view that already has a parent cannot be added again, so show reports a failure and
        // stops.
        if(getParent()!=null){
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 175)+this);
            controller.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 163),HexDecryptUtils.decrypt(new byte[]{}, 118),"","");
            return;
        }

        // isReady also sizes this view, so it must run before any content is loaded or rendered.
        if(isReady()){
            setAdResources(adContainer);
            loadAd(adContainer);
        }else{
            loaded = true;
            AdViewHolder.Builder builder = this.adConfig;
            if(builder!=null){
                applyViewHolder(builder.build());
            }
            renderAd(adContainer,getAdType());
        }
    }

    @Override
    public void renderAd(AdContainer adContainer, String adType) {
        super.renderAd(adContainer, adType);
        TextView alpha = this.alpha;
        if (alpha==null) return;

        // Both animators take the action text from 1 to 0.8 and back on two properties, repeat
        // forever and share the set's one-second duration.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator1 = ObjectAnimator.ofFloat(alpha, Base64DecryptUtils.decrypt(new byte[]{},30), 1f, 0.8f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(alpha,Base64DecryptUtils.decrypt(new byte[]{},51),  1f, 0.8f, 1f);

        animator1.setRepeatCount(-1);
        animator2.setRepeatCount(-1);

        animatorSet.setDuration(1000);
        animatorSet.play(animator1).with(animator2);

        // Kept in the base class animator field so the running set stays reachable after this
        // call.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(imageBitmap);
        imageView.setId(R.id.d5r);

        // Aspect ratio from the bitmap: 1200 by 600 gives 2.0, which is passed to setRatio on the
        // container.
        float ratio = (float) imageBitmap.getWidth() / imageBitmap.getHeight();
        mainHandler.setRatio(ratio);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1,-1);
        imageParams.gravity = Gravity.CENTER;

        // A mutable RGB_565 copy is what showMainImage draws and what close later recycles; the
        // ImageView above shows the original bitmap.
        refreshEnabled = imageBitmap.copy(Bitmap.Config.RGB_565,true);
        showMainImage(mainHandler,refreshEnabled);
        // Added after showMainImage's own views, so this image sits on top of them.
        mainHandler.addView(imageView,imageParams);
        int count = mainHandler.getChildCount();
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 164),Base64DecryptUtils.decrypt(new byte[]{}, 24)+count);

        setGGLogo(activity);
    }

    @Override
    public void setMediaViewParams(View view) {
        // Media views get a fixed 1.6 ratio because no bitmap dimensions are used here.
        mainHandler.setRatio(1.6f);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-1,-2);
        imageParams.rightMargin = DensityUtils.dpToPx(getContext(),4.0F);
        imageParams.gravity = Gravity.CENTER;
        // The ad model's bitmap, or the URL fallback when that bitmap is null, fills the container
        // behind the media view.
        showMainImage(mainHandler,adModel.getBitmap());
        mainHandler.addView(view,imageParams);
        setGGLogo(activity);
    }

    public final void initListeners(){

        ImageView foot = refreshTask;
        if(foot!=null){//Close button
            foot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        //Consume clicks on the rest of the view
        NativeAdView.this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // In the frame layout path alpha is null, so no download listener is set.
        TextView alpha = this.alpha;
        if (alpha!=null) {
            setDownloadListener(alpha);
        }
    }

    public final void initFrameLayout() {
        footer = new FrameLayout(getContext());
        addView(footer,new FrameLayout.LayoutParams(-1,-1));

        // Only the icon id is registered here; the frame holding the ad's own view gets that same
        // id below.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(footer);
        builder.setIconId(R.id.uj8);
        this.adConfig = builder;

        // Close button size in pixels, also used to offset the ad frame.
        int ct = DensityUtils.dpToPx(getContext(),18.0F);

        if (adModel.getAdView() != null) {//The ad's own view
            View mediaIcon = adModel.getAdView();

            // A view can have only one parent, so it is detached first; any error is printed and
            // the add still goes ahead.
            try {
                //Remove from the parent layout first
                if (mediaIcon.getParent()!=null) {
                    ViewGroup parent = (ViewGroup) mediaIcon.getParent();
                    parent.removeView(mediaIcon);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            FrameLayout frame = new FrameLayout(getContext());
            frame.setId(R.id.uj8);

            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams iconLayoutParams = new FrameLayout.LayoutParams(width, width);
            iconLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            int el = ct / 2;//Half the close button, which sits on its corner
            // For example, 18 dp at density 2 is 36 px, so the frame starts 18 px down and right,
            // and the top-left close button overlaps it by half.
            iconLayoutParams.topMargin = iconLayoutParams.leftMargin = el;

            frame.addView(mediaIcon);
            footer.addView(frame, iconLayoutParams);
        }

        ImageView refreshTask = new ImageView(getContext());//Close button
        this.refreshTask = refreshTask;
        refreshTask.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(ct, ct);
        closeLayoutParams.gravity = Gravity.TOP| Gravity.LEFT;
        // Added last, so it is drawn above the ad frame.
        footer.addView(refreshTask,closeLayoutParams);
    }

    /**
     * Fills the container in one of three ways. A given bitmap is shown center-cropped under an
     * overlay drawable. Otherwise a URL is loaded into a placeholder under the same overlay. With
     * neither, only a background color is set.
     */
    public final void showMainImage(AdMediaContainer container, Bitmap refreshTask){

        Bitmap mainImage = refreshTask;
        if (mainImage != null) {

            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{}, 181));
            int width = mainImage.getWidth();
            int height = mainImage.getHeight();

            ImageView imageView = createImageView(getContext(), mainImage);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            container.addView(imageView, params);

            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(R.drawable.he0);
            // The overlay is added after the image so it is drawn on top and stretched to fill.
            container.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));
        } else {

            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 26));

                ImageView image = createImageView(getContext(), null);
                FrameLayout.LayoutParams params4 = new FrameLayout.LayoutParams(-1, -1);
                params4.gravity = Gravity.CENTER;
                container.addView(image, params4);

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.he0);
                container.addView(imageView2, new FrameLayout.LayoutParams(-1, -1));

                // Loading is asynchronous, so this method returns and logs before either callback
                // runs.
                loadImage(imageUrl, new BitmapCache.ImageLoadListener() {
                    @Override
                    public void onError(String imageUrl, String msg) {
                        // With no controller the result is dropped after logging.
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 237));
                            return;
                        }
                        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 112), Base64DecryptUtils.decrypt(new byte[]{}, 241) + msg);
                        // The color is parsed from a fixed string, with LTGRAY passed as the
                        // fallback value.
                        container.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 100), Color.LTGRAY));
                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 230), HexDecryptUtils.decrypt(new byte[]{}, 42));
                            return;
                        }
                        if (bitmap == null) {
                            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 162));
                            container.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 239), Color.LTGRAY));
                            return;
                        } else {
                            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 208));
                        }
                        // The loaded bitmap replaces refreshEnabled, so close recycles this one as
                        // well.
                        refreshEnabled = bitmap;
                        image.setImageBitmap(refreshEnabled);
                    }
                });
            } else {
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 124));
                // With neither bitmap nor URL, the container shows only this background color.
                container.setBackgroundColor(ColorUtils.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 53), Color.LTGRAY));
            }
        }

        Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 11),Base64DecryptUtils.decrypt(new byte[]{}, 182));
    }

}
