/*
 * Shows ad images in ImageViews, either by a fixed load mode or from an image URL looked up in the
 * SDK config manager. buildImageUrl builds a config key from a prefix chosen by ad format plus a
 * suffix, with one more suffix for landscape, and passes a default URL along with it. The load
 * methods call buildImageUrl and hand the result to the ImageManager singleton's display.
 * isAdDataValid and the two cached getters read integer values through the shared SdkContext.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigManager;
import com.qq.e.comm.plugin.adtype.AdFormat;
import com.qq.e.comm.plugin.addata.AdItem;
import com.qq.e.comm.plugin.imageloader.ImageManager;

/**
 * 图片加载工具类
 */
public class ImageLoadHelper {

    /**
     * 根据加载模式加载图片
     */
    public static void loadImageByMode(ImageView imageView, int loadMode, boolean isLandscape) {
        if(null == imageView) {
            return;
        }
        // Mode 2 decodes a bitmap from a Base64 string and sets it on the view directly, without
        // ImageManager. Mode 1 picks a URL by orientation, and any other mode uses a single fixed
        // string.
        if ( 2== loadMode) {
            imageView.setImageBitmap(Base64BitmapUtil.decodeBase64Bitmap(Base64DecryptUtils.decrypt(new byte[]{}, 175)));
        } else {
            String url = 1 == loadMode ? (isLandscape ?  HexDecryptUtils.decrypt(new byte[]{}, 15) : Base64DecryptUtils.decrypt(new byte[]{}, 16)) : Base64DecryptUtils.decrypt(new byte[]{}, 74);
            ImageManager.getInstance().display(url, imageView);
        }
    }

    /**
     * 根据广告类型获取图片地址
     * @param typeId                广告类型
     * @param isLandscapeImage      是否是横图
     */
    public static String buildImageUrl(AdFormat typeId, boolean isLandscapeImage) {
        String formatStr;
        String defaultImageUrl;
        // The four fullscreen formats share one key prefix and set of defaults. Every other
        // format, including NATIVEUNIFIEDAD, takes the default branch. Both branches use the same
        // landscape default.
        switch (typeId) {
            case REWARDVIDEOAD:
            case UNIFIED_INTERSTITIAL_FULLSCREEN:
            case INTERSTITIAL3_FULL:
            case REWARDVIDEOAD2:{ //全屏
                formatStr = HexDecryptUtils.decrypt(new byte[]{}, 151);
                defaultImageUrl = isLandscapeImage ? HexDecryptUtils.decrypt(new byte[]{}, 128) : HexDecryptUtils.decrypt(new byte[]{}, 15);
                break;
            }
            default: {
                formatStr = HexDecryptUtils.decrypt(new byte[]{}, 32);
                defaultImageUrl = isLandscapeImage ? HexDecryptUtils.decrypt(new byte[]{}, 128) : Base64DecryptUtils.decrypt(new byte[]{}, 132);
                break;
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(formatStr).append(HexDecryptUtils.decrypt(new byte[]{}, 44));
        // The extra suffix keeps landscape and portrait in separate config entries, e.g.
        // REWARDVIDEOAD landscape reads prefix+suffix+extra.
        if (isLandscapeImage) {
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 128));
        }

        // defaultImageUrl goes in as the second argument, the fallback for this key.
        return SdkContext.getInstance().getConfigManager().getConfigValue(sb.toString(), defaultImageUrl);
    }


    /**
     * 从配置加载图片
     */
    public static void loadImageForTypeWithFlag(ImageView imageView,  AdFormat typeId, boolean isLandscapeImage) {
        String imageUrl = buildImageUrl(typeId,isLandscapeImage);
        // A null view or an empty URL skips display quietly.
        if (null != imageView && !TextUtils.isEmpty(imageUrl)) {
            ImageManager.getInstance().display(imageUrl, imageView);
        }
    }
    /**
     * 从配置加载图片
     */
    public static void loadImageForType(ImageView imageView,  AdFormat typeId) {
        loadImageForTypeWithFlag(imageView, typeId,false);
    }

    /**
     * 从配置加载图片
     */
    public static void loadImage(ImageView imageView) {
        loadNativeUnifiedImage(imageView,false);
    }

    /**
     * 从配置加载图片
     */
    public static void loadNativeUnifiedImage(ImageView imageView, boolean isLandscapeImage) {
        // This path passes the URL and view to display without the null or empty checks.
        String imageUrl = buildImageUrl(AdFormat.NATIVEUNIFIEDAD,isLandscapeImage);
        ImageManager.getInstance().display(imageUrl, imageView);
    }

    /**
     * 校验广告数据
     */
    public static boolean isAdDataValid(AdItem adItem) {
        // A null item or a blank ad key fails before any config is read.
        if (adItem == null || TextUtils.isEmpty(adItem.getAdKey())) {
            return false;
        }

        ConfigManager configManager = SdkContext.getInstance().getConfigManager();
        String posId = adItem.getPosId();

        // The lookup is scoped by posId and uses 0 as its default. Only a value of exactly 1
        // counts as valid, so a missing entry makes the ad invalid.
        int configValidValue = configManager.getIntConfig(Base64DecryptUtils.decrypt(new byte[]{}, 37),
                posId, 0);

        return configValidValue == 1;
    }


    public static int getCachedSetting() {
        // This reads an int from the SDK settings through ScreenUtil.getIntValue, keyed by the
        // second argument.
        return ScreenUtil.getIntValue(SdkContext.getInstance().getSettings(), 15);
    }

    public static int getCachedLimit() {
        return ScreenUtil.getIntValue(SdkContext.getInstance().getSettings(), 44);
    }
}
