/*
 * Holds a root ad View together with the integer ids of the child views inside it: title,
 * description, icon, media, call-to-action, logo, rating and tag. The values are filled in once
 * from a Builder. The Builder is created with the root view, and its setters each store one id and
 * return the same Builder so calls can be chained. build() passes the Builder to the AdViewHolder
 * constructor, which reads every value back through the Builder's static getters. Any id that is
 * never set keeps the int default of 0.
 */
package i1III11i.iII11I11.i1111II.adview;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;

/**
 * 广告容器绑定视图
 */
public class AdViewHolder {
    public View adView;
    public int adTagId;
    public int adLogoId;
    public int descriptionId;
    public int callToActionId;
    public int titleId;
    public int mediaViewId;
    public int ratingId;
    public int iconId;
    /**
     * Takes a snapshot of the builder's values: the ids are copied as ints, so setter calls made
     * on the same Builder afterwards do not change a holder that was already built.
     */
    public AdViewHolder(@NonNull Builder builder) {
            adTagId = Builder.getAdTagId(builder);
            adLogoId = Builder.getAdLogoId(builder);
            descriptionId = Builder.getDescriptionId(builder);
            callToActionId = Builder.getCallToActionId(builder);
            titleId = Builder.getTitleId(builder);
            mediaViewId = Builder.getMediaViewId(builder);
            ratingId = Builder.getRatingId(builder);
            iconId = Builder.getIconId(builder);
            adView = Builder.getView(builder);
    }


    public View getAdView() {
        return adView;
    }

    public static final class Builder {
        public final int adTagId;
        public int adLogoId;
        public int descriptionId;
        public int callToActionId;
        public int titleId;
        public int mediaViewId;
        public int ratingId;
        public int iconId;
        public View view;


        /**
         * adTagId is final and is fixed to 0 here, so every holder built through this Builder has
         * an adTagId of 0. The view passed in becomes the holder's adView unchanged.
         */
        public Builder(View v) {
            Collections.emptyMap();
            adTagId = 0;
            this.view = v;
        }



        @NonNull
        public final Builder setIconId(int iconId) {
            this.iconId = iconId;
            return this;
        }

        @NonNull
        public final Builder setCallToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        @NonNull
        public final Builder setDescriptionId(int descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        @NonNull
        public final Builder setAdLogoId(int adLogoId) {
            this.adLogoId = adLogoId;
            return this;
        }

        @NonNull
        public final Builder setMediaViewId(int mediaViewId) {
            this.mediaViewId = mediaViewId;
            return this;
        }

        @NonNull
        public final Builder setTitleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        @NonNull
        public final AdViewHolder build() {
            return new AdViewHolder(this);
        }

        /**
         * These static accessors take the Builder as an argument instead of reading through this.
         * The AdViewHolder constructor uses them to copy each field one by one.
         */
        public static int getAdTagId(Builder builder) {
            return builder.adTagId;
        }

        public static int getDescriptionId(Builder builder) {
            return builder.descriptionId;
        }

        public static int getAdLogoId(Builder builder) {
            return builder.adLogoId;
        }

        public static View getView(Builder builder) {
            return builder.view;
        }

        public static int getRatingId(Builder builder) {
            return builder.ratingId;
        }

        public static int getMediaViewId(Builder builder) {
            return builder.mediaViewId;
        }

        public static int getCallToActionId(Builder builder) {
            return builder.callToActionId;
        }

        public static int getTitleId(Builder builder) {
            return builder.titleId;
        }

        public static int getIconId(Builder builder) {
            return builder.iconId;
        }
    }
}
