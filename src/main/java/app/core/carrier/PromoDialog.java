/*
 * Builds a full-screen promo dialog from a layout resource looked up by name at runtime. It wires
 * close, confirm and cancel buttons to optional listeners and sizes the content area, cover image
 * and close button differently for landscape and portrait screens. All setup runs in initViews,
 * called from the constructor. If the layout name does not resolve, no view field is assigned and
 * the window is left unconfigured. A stored integer, layoutMode, decides which of two rows is
 * stacked below the other.
 */
package app.core.carrier;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.util.display.DensityUtils;
import app.util.Logger2;
import app.util.AppContextHolder;

public class PromoDialog extends Dialog {

    public ImageView coverImage;
    public LinearLayout contentLayout;
    public ImageView closeButton;
    public View confirmButton;
    public View cancelButton;
    public LinearLayout buttonLayout;

    public LinearLayout bottomLayout;
    /**
     * Kept as fields because the layout rules below refer to these rows by id rather than by view.
     */
    public int bottomLayoutId;
    public int buttonLayoutId;
    /**
     * Read from AppContextHolder with default 0. Only 0 and 1 change the row order; any other
     * value keeps the placement from the inflated XML.
     */
    public int layoutMode;

    /**
     * All three start null. The click handlers check for null, so an unset listener makes a tap do
     * nothing, except on the close button, which still dismisses.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;
    public View.OnClickListener closeListener = null;

    public PromoDialog(Context context) {
        super(context);
        this.initViews(context);
    }

    public void initViews(Context context) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package,
        // and in that case every later step in this method is skipped.
        int dialogPromo = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 193), context.getPackageName());
        this.layoutMode = AppContextHolder.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 92), 0);
        if (dialogPromo != 0) {
            // Inflated with a null parent, so the root's XML layout params are ignored;
            // setContentView later supplies MATCH_PARENT params instead.
            RelativeLayout dialogPromoView = (RelativeLayout) LayoutInflater.from(context).inflate(dialogPromo, null);
            int layoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 185), context.getPackageName());
            int imageId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 23), context.getPackageName());
            // These casts assume the view types used in the layout. A mismatched type throws
            // ClassCastException, and an id that is not found yields null, which fails at the
            // setOnClickListener calls below.
            this.contentLayout = (LinearLayout) dialogPromoView.findViewById(layoutId);
            this.coverImage = (ImageView) dialogPromoView.findViewById(imageId);
            int confirmButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 20), context.getPackageName());
            this.confirmButton = dialogPromoView.findViewById(confirmButtonId);

            int cancelButtonId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 217), context.getPackageName());
            this.cancelButton = dialogPromoView.findViewById(cancelButtonId);

            int btnExitId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 156), context.getPackageName());
            this.closeButton = (ImageView) dialogPromoView.findViewById(btnExitId);

            bottomLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 5), getContext().getPackageName());
            buttonLayoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 232), getContext().getPackageName());

            bottomLayout = (LinearLayout) dialogPromoView.findViewById(bottomLayoutId);
            buttonLayout = (LinearLayout) dialogPromoView.findViewById(buttonLayoutId);

            // The stored layout mode decides which of the two rows is placed below the other
            if (layoutMode == 0) {
                // Mode 0 puts the button row under the bottom row with a 20dp gap. Replacing the
                // params drops any rules this view had in the XML.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, bottomLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 20.0F);
                buttonLayout.setLayoutParams(params);
            } else if (layoutMode == 1) {
                // Mode 1 is the reverse: the bottom row goes under the button row, again 20dp
                // apart.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, buttonLayoutId);
                params.topMargin = DensityUtils.dpToPx(context, 20.0F);
                bottomLayout.setLayoutParams(params);
            }

            // Set a listener for the main CloseButton
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Animate for a short moment smoothly
                    ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f).setDuration(300).start();

                    // The close listener runs before dismiss, so it still sees the dialog showing.
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    // The dialog closes whether or not a close listener is set. Confirm and cancel
                    // never dismiss, which leaves closing to their listeners.
                    dismiss();
                }
            });

            // Set the listeners for the Confirm and Cancel buttons
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                }
            });

            // Pixel size of the default display; a width greater than the height selects the
            // landscape sizing.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

            int screenW = dm.widthPixels;
            int screenH = dm.heightPixels;
            int closeSize = DensityUtils.dpToPx(context, 60.0F);
            int bgHeight = DensityUtils.dpToPx(context, 340.0F);
            String infoScreen = HexDecryptUtils.decrypt(new byte[]{}, 174) + bgHeight + Base64DecryptUtils.decrypt(new byte[]{}, 56) + screenW + Base64DecryptUtils.decrypt(new byte[]{}, 114) + screenH;
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 3), infoScreen);
            if (screenW > screenH) {
                // maxH becomes the smaller of the screen height and 340dp. For example, at density
                // 2 on a 1920x1080 screen, bgHeight is 680, so maxH is 680.
                int maxH = screenH;
                if (bgHeight <= maxH) {
                    maxH = bgHeight;
                }

                // Both content sides come from maxH, not the screen width. With the numbers above,
                // closeSize is 120, cvWidth 560 and cvHeight 540, since 560 - 20 = 540.
                int cvWidth = maxH - closeSize;
                int cvHeight = cvWidth - DensityUtils.dpToPx(context, 10.0F);
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(cvWidth, cvHeight);
                contentLayoutParams.bottomMargin = closeSize * -1;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentLayoutParams);
                String infoContentSize = HexDecryptUtils.decrypt(new byte[]{}, 116) + maxH;
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 133), infoContentSize);
                String infoCloseSize = Base64DecryptUtils.decrypt(new byte[]{}, 222) + closeSize;
                Logger2.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 132), infoCloseSize);
                int cvImage = DensityUtils.dpToPx(context, 70.0F);
                // The cover is 140dp narrower than maxH and as tall as closeSize. In the same
                // example that is 680 - 280 = 400 by 120 pixels.
                RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(maxH - (cvImage * 2), closeSize);
                // Placed ABOVE the content, so the -34dp bottom margin pulls the cover down to
                // overlap the content's top edge.
                coverImageParams.bottomMargin = DensityUtils.dpToPx(context, -34.0F);
                coverImageParams.topMargin = DensityUtils.dpToPx(context, 10.0F);
                coverImageParams.addRule(RelativeLayout.ABOVE, layoutId);
                coverImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                coverImage.setLayoutParams(coverImageParams);
                int cvClose = DensityUtils.dpToPx(context, 40.0F);
                RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(cvClose, cvClose);
                // Only landscape repositions the close button: it becomes a 40dp square to the
                // right of the cover image. In portrait it keeps its XML params.
                closeButtonParams.addRule(RelativeLayout.RIGHT_OF, imageId);
                closeButtonParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
                closeButtonParams.topMargin = DensityUtils.dpToPx(context, 18.0F);
                closeButton.setLayoutParams(closeButtonParams);
            } else {
                // Portrait: the content spans the width less 30dp on each side at a fixed 340dp
                // height. The cover spans the width less 70dp on each side, is closeSize tall, and
                // overlaps the content by 22dp.
                int cvLeft = DensityUtils.dpToPx(context, 30.0F);
                RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, bgHeight);
                contentLayoutParams.rightMargin = cvLeft;
                contentLayoutParams.leftMargin = cvLeft;
                contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(contentLayoutParams);
                int cvImage = DensityUtils.dpToPx(context, 70.0F);
                RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, closeSize);
                coverImageParams.rightMargin = cvImage;
                coverImageParams.leftMargin = cvImage;
                coverImageParams.bottomMargin = DensityUtils.dpToPx(context, -22.0F);
                coverImageParams.addRule(RelativeLayout.ABOVE, layoutId);
                coverImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                coverImage.setLayoutParams(coverImageParams);
            }

            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(dialogPromoView, new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Removing the dim and giving the window a transparent background with no padding
                // leaves only the inflated layout visible, stretched over the whole screen.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0.0f);
            }
        }
    }

    // ---- Public Methods to Set Listeners ----

    public void setCloseListener(View.OnClickListener listener) {
        // The close button stays visible whether or not a listener is given.
        this.closeListener = listener;
    }

    /**
     * A null listener hides the button with GONE, so it takes no space. Like setCancelListener,
     * this needs the layout to have resolved in initViews, since the button field is otherwise
     * null.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // Automatically hide the button if the listener is null
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(visibility);
        this.confirmListener = listener;
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Automatically hide the button if the listener is null
        int visibility = (listener == null) ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(visibility);
        this.cancelListener = listener;
    }
}
