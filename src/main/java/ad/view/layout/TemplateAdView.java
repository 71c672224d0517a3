/*
 * Lays out a template native ad whose geometry comes from a JSON string held by controller.
 * initViews creates a container holding a media container, a background view and a caption view,
 * and registers their ids as title and icon on an AdViewHolder.Builder in adConfig, with the logo
 * layout's id as the description. isReady reads the JSON and places the three views by absolute
 * margins inside their common bounding box, sizing this view to that box. It then attaches the
 * logo layout to the media container's bottom-right corner and adds the three views to childViews.
 * setImageViewParams and setMediaViewParams put the creative into the media container, so
 * initViews must run first.
 */
package ad.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.util.Logger2;
import ads.sdk.mediation.adview.base.NativeAdView;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视图模板的原生广告
 */
public class TemplateAdView extends NativeAdView {

    //广告标识容器
    public LinearLayout logoLayout;
    ///广告内容容器
    public FrameLayout container;
    //中间的背景
    public View backgroundView;
    //富媒体容器, 包含封面和广告图标
    public FrameLayout mediaContainer;
    //标题视图
    public TextView captionView;


    public TemplateAdView(@NonNull Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        super(context, nativeAdView);
        Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 188) + nativeAdView);
    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 44);
    }

    @Override
    public void initViews() {

        // The views are created in code rather than inflated. Their ids are set afterwards so the
        // builder can find them under container.
        mediaContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        captionView = new TextView(getContext());
        container = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Child order sets draw order in a FrameLayout: media first, then the background view,
        // then the caption on top.
        container.addView(mediaContainer);
        container.addView(backgroundView);
        container.addView(captionView);
        // WRAP_CONTENT for now; isReady later sets explicit sizes on the children and on this
        // view.
        addView(container, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mediaContainer.setId(R.id.uj8);
        backgroundView.setId(R.id.z7x);
        captionView.setId(R.id.n5k);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        // 0 is fully transparent, the same value as Color.TRANSPARENT above.
        captionView.setBackgroundColor(0);
        logoLayout.setId(R.id.rlr);
        //标题，封面，描述
        AdViewHolder.Builder builder = new AdViewHolder.Builder(container);
        // The builder's root is container, not this view. The icon id points at mediaContainer,
        // and the description id points at logoLayout, which only joins the tree in isReady.
        builder.setTitleId(R.id.n5k);
        builder.setIconId(R.id.uj8);
        builder.setDescriptionId(R.id.rlr);
        adConfig = builder;

    }




    /**
     * Always returns true after configuring the layout. A JSONException skips only the
     * positioning, and the logo and childViews steps after the try still run.
     */
    @Override
    public boolean isReady() {

        try {
            String data = controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 239));
            // Malformed data makes this throw JSONException, which is caught below.
            JSONObject jsonObject = new JSONObject(data);

            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 104), Base64DecryptUtils.decrypt(new byte[]{}, 154) + data);

            JSONObject backgroundInfo = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 191));

            JSONArray array = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 27));
            // Positioning happens only when the array holds at least one entry and the background
            // object exists. Otherwise the views keep the params from initViews.
            if (array != null && array.length() > 0 && backgroundInfo != null) {

                JSONObject v = array.optJSONObject(0);
                JSONObject title = null;
                // If the second array element is an object, it supplies the caption colour and
                // box. Without it, the caption copies the first element's box.
                if (array.length() > 1) {
                    title = array.optJSONObject(1);
                    if (title != null) {
                        String color = title.optString(Base64DecryptUtils.decrypt(new byte[]{}, 21));
                        // Applied only when the string is non-empty and contains the marker
                        // checked here; Color.parseColor then converts it.
                        if (!TextUtils.isEmpty(color) && color.contains(HexDecryptUtils.decrypt(new byte[]{}, 155))) {
                            captionView.setBackgroundColor(Color.parseColor(color));
                        }
                    }

                }
                String bg = v.optString(HexDecryptUtils.decrypt(new byte[]{}, 133));
                if (!TextUtils.isEmpty(bg) && bg.contains(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bg));
                }

                //背景图
                int background_leftMargin = v.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 106));
                int background_topMargin = v.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                int background_width = v.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 29));
                int background_height = v.optInt(HexDecryptUtils.decrypt(new byte[]{}, 10));
                // Right and bottom edges in template coordinates. optInt yields 0 for missing
                // keys, so an element with no geometry sits at the origin with zero size.
                int background_right = background_leftMargin + background_width;
                int background_bottom = background_topMargin + background_height;


                // The caption defaults to the first element's box, so without a title object it
                // never widens the bounding box.
                int title_leftMargin = background_leftMargin;
                int title_topMargin = background_topMargin;
                int title_width = background_width;
                int title_height = background_height;
                int title_right = background_right;
                int title_bottom = background_bottom;

                if (title != null) {
                    title_leftMargin = title.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 179));
                    title_topMargin = title.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 198));
                    title_width = title.optInt(HexDecryptUtils.decrypt(new byte[]{}, 18));
                    title_height = title.optInt(HexDecryptUtils.decrypt(new byte[]{}, 198));

                    title_right = title_leftMargin + title_width;
                    title_bottom = title_topMargin + title_height;
                }
                //mediaContainer
                int mediaContainer_leftMargin = backgroundInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 149));
                int mediaContainer_topMargin = backgroundInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 154));
                int mediaContainer_width = backgroundInfo.optInt(HexDecryptUtils.decrypt(new byte[]{}, 104));
                int mediaContainer_height = backgroundInfo.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 26));
                // The media container's box is read from the separate background object, not from
                // the array.
                int mediaContainer_right = mediaContainer_leftMargin + mediaContainer_width;
                int mediaContainer_bottom = mediaContainer_topMargin + mediaContainer_height;

                // Finds the bounding box of all three rectangles. Example: background at (10,20)
                // 100x50, caption at (10,70) 100x20 and media at (0,0) 120x60 give minLeft 0,
                // minTop 0, width max(110,110,120)-0 = 120 and height max(70,90,60)-0 = 90.
                int minLeft = Math.min(background_leftMargin, title_leftMargin);
                minLeft = Math.min(minLeft, mediaContainer_leftMargin);
                int minTop = Math.min(background_topMargin, title_topMargin);
                minTop = Math.min(minTop, mediaContainer_topMargin);
                int width = Math.max(background_right, title_right);
                width = Math.max(width, mediaContainer_right);
                width -= minLeft;
                int height = Math.max(background_bottom, title_bottom);
                height = Math.max(height, mediaContainer_bottom);
                height -= minTop;


                // This view is sized to the bounding box and shifted to the box's top-left corner
                // through its margins.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.topMargin = minTop;
                layoutParams.leftMargin = minLeft;
                setLayoutParams(layoutParams);


                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        background_width,
                        background_height
                );
                // Children are placed relative to the box corner. In the example, the background's
                // topMargin is 20-0 = 20 and the caption's is 70-0 = 70.
                lp.topMargin = background_topMargin - minTop;
                lp.leftMargin = background_leftMargin - minLeft;
                backgroundView.setLayoutParams(lp);


                lp = new FrameLayout.LayoutParams(
                        title_width,
                        title_height);
                lp.topMargin = title_topMargin - minTop;
                lp.leftMargin = title_leftMargin - minLeft;
                captionView.setLayoutParams(lp);


                lp = new FrameLayout.LayoutParams(
                        mediaContainer_width,
                        mediaContainer_height);
                // Same offset rule; in the example, media keeps margins 0,0 and fills 120x60.
                lp.topMargin = mediaContainer_topMargin - minTop;
                lp.leftMargin = mediaContainer_leftMargin - minLeft;
                mediaContainer.setLayoutParams(lp);
            }


        } catch (JSONException e) {
            // Parse errors are only printed, and the logo and childViews steps after the try still
            // run.
            e.printStackTrace();
        }

        // A FrameLayout draws later children on top, so a creative added to mediaContainer after
        // this call covers the logo.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaContainer.addView(logoLayout, llp);

        setGGLogo(logoLayout);

        // Only these three views are added to childViews; logoLayout is not.
        childViews.add(backgroundView);
        childViews.add(mediaContainer);
        childViews.add(captionView);
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Centred and scaled to fit inside the media container, keeping the aspect ratio. It uses
        // the same R.id.d5r id that ImageAdView gives its media-container image.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.d5r);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mediaContainer.addView(imageView, lp);

    }

    @Override
    public void setMediaViewParams(View media) {
        // The media fills the container and is centred, stacking with any logo or image already
        // added.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        mediaContainer.addView(media, lp);
    }

}
