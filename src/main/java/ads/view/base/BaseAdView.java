/*
 * An abstract FrameLayout base for native ad views. The constructor keeps the NativeAdView model
 * and, only when it has ad info, takes that AdRequest as controller and calls the subclass's
 * initViews. show stops without a controller, and reports a failure if the view already has a
 * parent; otherwise it hands the container to the subclass's loadAd. close calls release(1), which
 * cancels animation, clears the views, notifies the close listener, reports the close, finishes
 * the request and drops references.
 */
package ads.view.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import i1III11i.iII11I11.i1111II.adview.AdViewHolder;
import i1III11i.iII11I11.i1111II.adview.NativeAdView;
import ad.mediation.core.AdContainer;
import ad.mediation.core.AdRequest;
import ads.util.display.ActivityStateUtils;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdView extends FrameLayout implements AdEventListener{


    /**
     * Cleared in release together with removeAllViews, so it should only hold views added to this
     * layout.
     */
    public List<View> childViews = new ArrayList<>();

    public NativeAdView adModel;
    public boolean loaded;
    public AdRequest controller;

    public CloseListener closeListener;
    public AdViewHolder.Builder adConfig;

    public Bitmap bitmap;
    public List<AdRequest> controllers;
    public List<NativeAdView> adItems;
    public Animator animator;


    public abstract String getAdType();

    @Override
    public void show(AdContainer adContainer) {
        // The controller is null when the constructor got a null model or one without ad info, so
        // there is nothing to load or report to.
        if (controller == null) {
            Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 214),
                    Base64DecryptUtils.decrypt(new byte[]{}, 83));
            return;
        }
        //已经有父容器时不再重复展示
        if (getParent() != null) {
            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 159),
                    HexDecryptUtils.decrypt(new byte[]{}, 123) + this);
            // The controller is known to be non-null here, so the failure can be reported through
            // it.
            controller.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 101),
                    HexDecryptUtils.decrypt(new byte[]{}, 213), "", "");
            return;
        }
        loadAd(adContainer);
    }

    public BaseAdView(@NonNull Context context, NativeAdView adModel) {
        this(context, null, adModel);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, NativeAdView adModel) {
        this(context, attrs, 0, adModel);
    }

    /**
     * Every constructor ends here. When the controller is null, initViews is skipped, so
     * subclasses can rely on the controller being set inside initViews.
     */
    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NativeAdView adModel) {
        super(context, attrs, defStyleAttr);

        this.adModel = adModel;
        if (adModel == null || adModel.getAdInfo() == null) {
            return;

        }
        this.adModel = adModel;
        this.controller = adModel.getAdInfo();
        initViews();
    }



    @Override
    public void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }


    @Override
    public void onClick() {

    }

    public abstract void loadAd(AdContainer adContainer);

    public abstract boolean isReady();

    public abstract void setMediaViewParams(View view);

    public abstract void setImageViewParams(Bitmap b);

    public abstract void setAdResources(AdContainer adContainer);


    public abstract void initViews();

    public abstract void applyViewHolder(AdViewHolder viewHolder);

    public abstract void renderAd(AdContainer adContainer, String adType);


    @Override
    public void close() {
        release(1);
    }


    //closeCode 为 1 时还要通知关闭监听并回收 controller 和 adModel
    public void release(int closeCode) {
        // Each cleanup stage has its own try block, so an exception in one is logged and the later
        // stages still run.
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 244),
                    HexDecryptUtils.decrypt(new byte[]{}, 193), e);
        }
        try {
            this.removeAllViews();
            ActivityStateUtils.unregisterView(this);
            childViews.clear();
        } catch (Exception e) {
            Logger2.logDebugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 124),
                    Base64DecryptUtils.decrypt(new byte[]{}, 151), e);
        }

        // Only the reference is dropped; the bitmap itself is not recycled here.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap = null;
        }
        // Any code other than 1 stops after view cleanup and leaves the listener, controller and
        // model set.
        if (closeCode == 1) {
            try {
                // The listener hears of the close before the controller reports it and finishes
                // the request.
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (controller != null) {
                    // A report type of -1 sends three separate events (FIRST, SECOND, THIRD)
                    // through the static reportAdEvent with the slot id; any other type uses
                    // notifyClosed.
                    if (controller.getReportType() != -1) {
                        controller.notifyClosed();
                    } else {
                        AdRequest.reportAdEvent(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 205)), AdRequest.AdKind.FIRST, controller.getSlotId());
                        AdRequest.reportAdEvent(controller.getString(Base64DecryptUtils.decrypt(new byte[]{}, 118)), AdRequest.AdKind.SECOND, controller.getSlotId());
                        AdRequest.reportAdEvent(controller.getString(HexDecryptUtils.decrypt(new byte[]{}, 0)), AdRequest.AdKind.THIRD, controller.getSlotId());
                    }
                    // Runs after either reporting branch.
                    controller.finishRequest();
                }
            } catch (Exception e) {
                Logger2.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 76),
                        Base64DecryptUtils.decrypt(new byte[]{}, 40), e);
            }

            try {
                if (adModel != null) {
                    adModel.release();
                    adModel = null;

                }
                // These fields are cleared after the callbacks, so a second release(1) finds no
                // listener to notify and no controller to report through.
                closeListener = null;
                adConfig = null;
                controller = null;
            } catch (Exception e) {
                Logger2.logDebugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 37),
                        Base64DecryptUtils.decrypt(new byte[]{}, 39), e);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
