/*
 * Builds a full-width image ad. initViews inflates the main layout, which holds a media container
 * and an icon, and a separate bottom bar with title, description, call-to-action text and a small
 * image, and registers each view id on the AdViewHolder.Builder kept in adConfig. A supplied
 * bitmap is shown in the bottom bar and, through loadBackground, as a cropped background with an
 * overlay drawable in the media container, with the bitmap itself laid on top. A supplied media
 * view is added instead, and the image URL is fetched into the bottom bar. The bitmap kept in
 * bitmap2 is recycled by close, and the bottom bar is never attached here; callers reach it
 * through getBottomView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;
import com.zdswkz.AdMediaContainer;

import ads.listener.BitmapCache.ImageLoadListener;
import app.util.Logger2;
import app.util.ColorUtils;
import ads.sdk.mediation.adview.base.NativeAdView;
import i1III11i.iII11I11.i1111II.adview.AdViewHolder;

/**
 * 通栏大图
 */
public class ImageAdView extends NativeAdView {
    private static final String TAG = ImageAdView.class.getSimpleName();

    public ImageAdView(@NonNull Context context, i1III11i.iII11I11.i1111II.adview.NativeAdView nativeAdView) {
        super(context, nativeAdView);
    }


    /**
     * Media container from the main layout. Its id is also given to the builder as the media view
     * id, and background, overlay, image and media views all stack inside it in the order they are
     * added.
     */
    private AdMediaContainer mediaView;
    private RelativeLayout bottomView;

    private View rootView;
    private ImageView iconView;
    /**
     * Image view inside the bottom bar, not the one placed in the media container. Both
     * setImageViewParams and the URL callback in setMediaViewParams write to it.
     */
    private ImageView imageView;
    private View.OnClickListener clickListener;

    /**
     * Bitmap that close recycles. It holds either the mutable RGB_565 copy made in
     * setImageViewParams or the bitmap delivered by the background URL load.
     */
    private Bitmap bitmap2;

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 4);
    }

    @Override
    public void initViews() {
        // Inflated with a null parent, so the root gets no parent layout params from XML; the
        // addView call below gives it MATCH_PARENT params.
        rootView = View.inflate(getContext(), R.layout.l61, null);
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setMediaViewId(R.id.zhq);
        // Stored before the setters below, so the title, description, call-to-action and icon ids
        // all land on this same builder.
        adConfig = builder;
        mediaView = rootView.findViewById(R.id.zhq);
        iconView = rootView.findViewById(R.id.wax);
        // The bottom bar is inflated on its own and is not added to this view anywhere in this
        // class.
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.d37, null);

        TextView title = bottomView.findViewById(R.id.tv_tittle);
        imageView = bottomView.findViewById(R.id.k16);
        adConfig.setTitleId(R.id.tv_tittle);
        TextView desc = bottomView.findViewById(R.id.tv_desc);
        adConfig.setDescriptionId(R.id.tv_desc);
        TextView btn = bottomView.findViewById(R.id.tv_btn);
        adConfig.setCallToActionId(R.id.tv_btn);
        adConfig.setIconId(R.id.wax);
        // The texts are filled from adModel at once, so adModel must already be set when initViews
        // runs.
        title.setText(adModel.getTitle());
        desc.setText(adModel.getDescription());
        btn.setText(adModel.getActionText());

        // Only these three text views go into childViews; the icon and media views are not added
        // here.
        childViews.add(title);
        childViews.add(desc);
        childViews.add(btn);

        // A null icon leaves iconView unchanged.
        if (adModel.getIcon() != null) {
            iconView.setImageBitmap(adModel.getIcon());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);


    }


    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // This local ImageView shadows the field and is the one placed in the media container.
        // this.imageView below is the bottom bar's image.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.d5r);

        this.imageView.setImageBitmap(bitmap);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // A bitmap under 150 px on either side is shown at its natural size, centred, instead of
        // filling the container. A 120x300 bitmap gets 120x300 params, while a 400x300 one stays
        // MATCH_PARENT and is scaled by FIT_CENTER.
        if (w < 150.0F || h < 150.0F) {
            params.width = w;
            params.height = h;
        }
        // A mutable RGB_565 copy, 2 bytes per pixel, becomes bitmap2 and is later recycled by
        // close. The bitmap passed in is not recycled by this class.
        bitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);


        // The background layers are added first, so the image added next draws above the cropped
        // copy and the overlay.
        loadBackground(mediaView, bitmap2);
        mediaView.addView(imageView, params);

    }

    @Override
    public void setMediaViewParams(View media) {
        // The media fills the container. The image URL, if there is one, only updates the bottom
        // bar image, and load errors are ignored.
        mediaView.addView(media, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(getImageUrl())) {
            loadImage(getImageUrl(), new ImageLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap resource) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onError(String url, String error) {
                }
            });
        }
    }


    /**
     * With a bitmap, this adds a CENTER_CROP view of it and then the he0 drawable stretched with
     * FIT_XY over it. Without one, it adds the same two layers with an empty background view and
     * fills that view from getImageUrl asynchronously. With no URL, it only sets a background
     * colour on the container.
     */
    private void loadBackground(AdMediaContainer layout, Bitmap bitmap) {
        if (bitmap != null) {

            float bgWidth = bitmap.getWidth(), bgHeight = bitmap.getHeight();
            ImageView bg = createImageView(getContext(), bitmap);

            bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            layout.addView(bg, lp);

            ImageView img = new ImageView(getContext());
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setImageResource(R.drawable.he0);
            layout.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            String urlBg = getImageUrl();
            if (!TextUtils.isEmpty(urlBg)) {
                // The empty placeholder is added now, so the layer order of background then
                // overlay is fixed before the asynchronous load fills it.
                final ImageView bg = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                layout.addView(bg, lp);
                ImageView img = new ImageView(getContext());
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                img.setImageResource(R.drawable.he0);
                layout.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(urlBg, new ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // When controller is null, the callback only logs and returns before
                        // touching any view.
                        if (controller == null) {
                            Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 72));
                            return;
                        }
                        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 255) + error);
                        // A failed load leaves the container a solid colour, from
                        // ColorUtils.parseColor with Color.LTGRAY as its fallback argument.
                        layout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 64), Color.LTGRAY));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap resource) {
                        if (controller == null) {
                            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 93));
                            return;
                        }
                        if (resource == null) {
                            Logger2.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 177));
                            layout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 32), Color.LTGRAY));
                        } else {
                            Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 162));
                            // bitmap2 now holds the loaded bitmap, so close will recycle it.
                            bitmap2 = resource;
                            bg.setImageBitmap(bitmap2);
                        }
                    }
                });
            } else {
                layout.setBackgroundColor(ColorUtils.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 12), Color.LTGRAY));
            }

        }

        Logger2.logTrace(TAG, HexDecryptUtils.decrypt(new byte[]{}, 252));

    }


    /**
     * Returns the bar built in initViews, or null if initViews has not run yet.
     */
    public RelativeLayout getBottomView() {
        return bottomView;
    }

    @Override
    public void close() {
        // controller must be non-null here, because its JSON is logged before super.close.
        Logger2.logInfo(TAG, HexDecryptUtils.decrypt(new byte[]{}, 117) + controller.toJsonString());
        super.close();


        // Recycled after super.close and then cleared, so a second close leaves it alone.
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            bitmap2.recycle();
            bitmap2 = null;
        }
    }
}
