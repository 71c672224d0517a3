/*
 * Holds the data of a self-rendered native ad and adds public setters for the fields declared in
 * BaseAdView. An adapter uses them after construction to fill in texts, ids, urls, the icon, the
 * rendered view and the callbacks, plus the icon url. The overridden getters return the same
 * fields as the base class.
 */
package i1III11i.iII11I11.i1111II.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.mediation.core.AdRequest;

import java.util.List;

/**
 * <p>自渲染信息流广告数据</p>
 * <p>包括广告基本信息</p>
 */
public class NativeAdView extends BaseAdView {


    public NativeAdView(Context context,AdRequest adRequest){
        super(context,adRequest);
    }
    /** The url of the logo picture (template 15). */
    public String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Unlike the bitmap passed to setBitmap, this icon is only dropped by release(), not recycled.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    /**
     * Appends every entry of url to the shared list, keeping order and duplicates. url must be
     * non-null. After release() the list is null, so this call throws NullPointerException.
     */
    public void addUrls(List<String> url){this.urls.addAll(url);}

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public VideoAdListener getVideoListener() {
        return videoListener;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    public void setGroupCallback(GroupLayoutCallback groupCallback) {
        this.groupCallback = groupCallback;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }



    @Override
    public String getActionText() {
        return actionText;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public String getDescription() {
        return description;
    }

    public void setLayoutCallback(LayoutCallback layoutCallback) {
        this.layoutCallback = layoutCallback;
    }
    public void setAdView(View adView) {
        this.adView = adView;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public AdRequest getAdData() {
        return this.adInfo;
    }

}
