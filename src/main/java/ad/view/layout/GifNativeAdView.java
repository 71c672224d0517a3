/*
 * Lays out a native ad as a framed card. initViews creates the root frame, the media container and
 * the logo row, and registers their ids with an AdViewHolder.Builder. isReady is run from the
 * parent constructor; it sizes and stacks the children from controller values and places the whole
 * view. The setImageViewParams and setMediaViewParams hooks then fill the media container with a
 * downloaded bitmap or a ready-made view.
 */
package ad.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zdswkz.AdMediaContainer;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import ads.util.display.DensityUtils;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import ads.sdk.mediation.adview.base.NativeAdView;

public class GifNativeAdView extends NativeAdView {
    public FrameLayout rootLayout;
    public AdMediaContainer mediaContainer;
    public LinearLayout logoLayout;

    public GifNativeAdView(@NonNull Context context, @NonNull i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }

    @Override
    public String getAdType() {
        // Returned to loadAd and the image-load callback in the parent, which pass it to renderAd
        // as the type under which the view is bound.
        return Base64DecryptUtils.decrypt(new byte[]{}, 100);
    }

    @Override
    public void initViews() {
        rootLayout = new FrameLayout(getContext());
        mediaContainer = new AdMediaContainer(getContext());

        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The ids let the builder below find the media container and the logo row inside
        // rootLayout; the media container is registered as the icon and the logo row as the
        // description.
        rootLayout.setId(R.id.z7x);
        mediaContainer.setId(R.id.uj8);
        logoLayout.setId(R.id.rlr);

        addView(rootLayout);
        // childViews is later handed to adModel together with the built holder in applyViewHolder.
        this.childViews.add(rootLayout);

        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootLayout);
        builder.setIconId(R.id.uj8);
        builder.setDescriptionId(R.id.rlr);
        // Kept as a builder; loadAd and the bitmap callback call build() and apply the result once
        // content exists.
        adConfig = builder;
    }

    @Override
    public boolean isReady() {
        // Requires initViews to have run, since rootLayout, mediaContainer and logoLayout are used
        // below. Position and size come from controller strings; Integer.parseInt throws
        // NumberFormatException for a missing or non-numeric value, and nothing here catches it.
        int x = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 41)));
        int y = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 253)));
        int w = Integer.parseInt(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 209)));
        int h = Integer.parseInt(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 26)));

        int padding = DensityUtils.dpToPx(this.getContext(), 2);
        int closeWidth = DensityUtils.dpToPx(this.getContext(), 15);


        // The media area takes the full width w and a height of w*6/5, independent of h: w=500
        // gives 500x600, centred with a 2dp margin on every side.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(w, w * 6 / 5);
        mediaParams.gravity = Gravity.CENTER;
        mediaParams.setMargins(padding, padding, padding, padding);

        rootLayout.addView(mediaContainer, mediaParams);

        FrameLayout.LayoutParams linearlayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearlayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootLayout.addView(logoLayout, linearlayoutParams);
        setGGLogo(logoLayout);

        // gif
        ImageView gifImageView = new ImageView(getContext());
        // FrameLayout draws later children on top, so this border image, stretched over the whole
        // root, covers the media and the logo row; it has no image of its own, only the border
        // background.
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootLayout.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView imgClose = new ImageView(getContext());
        imgClose.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeWidth, closeWidth);
        closeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        closeParams.setMargins(padding, padding, padding, padding);

        // Added last so the close button sits above the border and receives taps first; its click
        // delegates to close() from the parent class.
        rootLayout.addView(imgClose, closeParams);

        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The whole view is sized w by h and offset by the x and y margins, which take effect only
        // inside a parent that honours FrameLayout margins.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.topMargin = y;
        layoutParams.leftMargin = x;
        this.setLayoutParams(layoutParams);

        setBackgroundColor(Color.WHITE);
        // Always true, so the parent constructor always goes on to setAdResources(null).
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bmp) {
        ImageView tv_content;
        tv_content = new ImageView(getContext());
        tv_content.setScaleType(ImageView.ScaleType.FIT_CENTER);
        tv_content.setImageBitmap(bmp);
        // Called from setAdResources with a cached or freshly downloaded bitmap; FIT_CENTER keeps
        // the bitmap's aspect ratio inside the media container.
        mediaContainer.addView(tv_content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View view) {
        // Receives the ready ad view from setAdResources after it has been detached from any
        // previous parent.
        mediaContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
