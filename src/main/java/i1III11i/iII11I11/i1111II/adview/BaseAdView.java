/*
 * Carries the data of one loaded ad, such as its ids, texts, bitmaps, tracked urls and landing
 * url, along with the request it came from and the callbacks that lay it out. A caller places the
 * ad either through applyAdLayout with an AdViewHolder or through applyGroupLayout with a parent
 * ViewGroup. Each first hands the views to the matching callback if one is set, and then, unless
 * the request's report type is -1, reports an event on the request. release() notifies and
 * releases the request, recycles the main bitmap and drops the other references, so the object
 * should not be laid out or filled again afterwards.
 */
package i1III11i.iII11I11.i1111II.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.mediation.core.AdRequest;
import app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>广告视图基类</p>
 * <p>包括广告基本信息</p>
 */
public class BaseAdView {
    /**
     * 广告id
     */
    public String adId;

    /**
     * 广告标题
     */
    public String title;

    /**
     * 广告副标题
     */
    public String subtitle;

    public AdRequest adInfo;

    /**
     * 广告描述
     */
    public String description;

    public String actionText;
    /**
     * 广告图片
     */
    public Bitmap bitmap;
    /**
     * 图标
     */
    public Bitmap icon;

    /**
     * Starts as an empty list so urls can be appended before release(). release() clears it and
     * then sets it to null, after which getUrls() returns null.
     */
    public List<String> urls = new ArrayList<>();
    /**
     * 着落页地址
     */
    public String landingUrl;

    public LayoutCallback layoutCallback;

    /**
     * 视频监听器
     */
    public VideoAdListener videoListener;

    /**
     * 事件监听器
     */
    public AdEventListener eventListener;

    /**
     * 分组样式回调
     */
    public GroupLayoutCallback groupCallback;

    /**
     *  广告媒体视图
     */
    public View adView;

    /**
     * 附加的数据，用于内部附加数据传递
     */
    public Object extraData;

    /**
     * 广告配置项
     */
    public AdConfig adConfig;


    public BaseAdView() {

    }


    /**
     * The Context is neither stored nor used; only the request is kept.
     */
    public BaseAdView(Context ctx, AdRequest adInfo) {

        this.adInfo = adInfo;
    }

    public void setEventListener(AdEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The layout callback runs before the report. A report is still sent when no callback is set,
     * as long as adInfo is non-null and its report type is not -1. Primary and non-primary reports
     * send different event name pairs, and onEventReported() follows either one.
     */
    public void applyAdLayout(AdViewHolder adViewHolder, List<View> views, FrameLayout.LayoutParams params) {
        if(this.layoutCallback != null) {
            this.layoutCallback.onLayout(adViewHolder, views,params);
        }
        if(this.adInfo != null && adInfo.getReportType() != -1) {
            if (adInfo.isPrimaryReport()) {
                adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 141));
            } else {
                adInfo.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 236));
            }
            adInfo.onEventReported();
        }
    }


    /**
     * The request's onViewRelease() is called before any field is cleared, and its release() runs
     * near the end. The adInfo field itself is kept, so getAdInfo() still returns the released
     * request afterwards. Only the main bitmap is recycled; the icon is only dropped.
     */
    public void release() {


        if (adInfo != null) {
            adInfo.onViewRelease();
        }
        Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 220));
        if (bitmap != null) {
            // The bitmap stored through setBitmap is recycled here, so no caller may keep drawing
            // it after release().
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }

        icon = null;

        if(extraData != null) {
            extraData = null;
        }

        if (urls != null) {
            urls.clear();
            urls = null;
        }


        if (adConfig != null) {
            adConfig = null;
        }
        if (groupCallback != null) {
            groupCallback = null;
        }
        if (eventListener != null) {
            eventListener = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }



        if (adInfo != null) {
            adInfo.release();
        }
        if(adView != null) {
            adView = null;
        }

    }

    public String getLandingUrl() {
        return landingUrl;
    }

    /**
     * 设置对应的bitmap，用于在release中回收
     */
    public void setBitmap(Bitmap bitmap) {
        // From this point the bitmap belongs to this object: release() recycles it, so do not pass
        // one that other views still display.
        this.bitmap = bitmap;
    }

    public AdRequest getAdInfo() {
        return adInfo;
    }

    /**
     * 获取正文图片
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * params must really be a FrameLayout.LayoutParams. Any other subclass makes this cast throw
     * ClassCastException before the group callback runs.
     */
    public void applyLayoutToGroup(ViewGroup v, List<View> views, ViewGroup.LayoutParams params) {
        applyGroupLayout(v, views, (FrameLayout.LayoutParams) params);
    }

    public String getAdId() {
        return adId;
    }

    /**
     * 获取副标题
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Works like applyAdLayout for the group case. The group callback runs first, then the same
     * report-type check decides whether an event is reported, using its own event names for
     * primary and non-primary reports.
     */
    public void applyGroupLayout(ViewGroup v, List<View> views, FrameLayout.LayoutParams params) {
        if(this.groupCallback != null) {
            this.groupCallback.onGroupLayout(v,views,params);
        }
        if(adInfo != null && adInfo.getReportType() != -1) {
            if (adInfo.isPrimaryReport()) {
                adInfo.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 103));
            } else {
                adInfo.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 155), Base64DecryptUtils.decrypt(new byte[]{}, 196));
            }
            adInfo.onEventReported();
        }
    }

    /**
     * 获取按钮文字
     */
    public String getActionText() {
        return actionText;
    }

    /**
     * 返回渲染的广告的视图
     */
    public View getAdView() {
        return adView;
    }


    /**
     * 获取图标
     */
    public Bitmap getIcon() {
        return icon;
    }

    /**
     * 获取描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes are what release() later
     * clears. Returns null after release().
     */
    public List<String> getUrls() {return this.urls;}


    /**
     * 视频广告监听器
     */
    public interface VideoAdListener {

        /**
         * 视图开始播放
         */
        void onVideoAdStartPlay();

        /**
         * 视频播放暂停
         */
        void onVideoAdPaused();


        /**
         * 视频继续播放
         */
        void onVideoAdContinuePlay();

        /**
         * 视频加载完成
         */
        void onVideoLoad();

        /**
         * 视频播放错误
         *
         * @param ret 错误码
         * @param msg 错误消息
         */
        void onVideoAdError(int ret, String msg);

        /**
         * 视频播放结束
         */
        void onVideoAdComplete();
    }

    /**
     * 布局管理器回调
     */
    public interface LayoutCallback {
        /**
         * 添加子视图到布局中
         * @param adView 广告容器绑定视图
         * @param subViews 显示到容器中的子View
         * @param params 母窗口布局参数
         */
        void onLayout(AdViewHolder adView, List<View> subViews,FrameLayout.LayoutParams params);
    }

    /**
     * 分组视图布局管理回调
     */
    public interface GroupLayoutCallback {
        /**
         * 添加子视图到母视图的布局中
         * @param parentView 母视图
         * @param subViews 显示到容器中的子View
         * @param params 母窗口布局参数
         */
        void onGroupLayout(ViewGroup parentView, List<View> subViews, FrameLayout.LayoutParams params);
    }


    /**
     * 广告配置项
     */
    public interface AdConfig {

    }

    /**
     * 广告事件监听器
     */
    public interface AdEventListener {

    }


}
