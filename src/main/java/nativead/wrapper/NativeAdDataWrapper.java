/*
 * Adapts one BaseAdInfo to the NativeAdData interface, so load listeners read ad content through
 * its getters. Each getter forwards to a BaseAdInfo accessor. Most getters return null, or 0 for
 * the int ones, when no info has been set. The five app-detail getters first return null unless
 * the info reports that app elements are in use. NativeAdLoader supplies the info through
 * setAdInfo right after construction.
 */
package nativead.wrapper;

import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.List;

public class NativeAdDataWrapper implements NativeAdData {
    /**
     * Public and also set by setAdInfo; every getter reads this field on each call, so results
     * follow whatever info it currently holds.
     */
    public BaseAdInfo adInfo;

    @Override
    public String getAdMark() {
        if (adInfo != null) {
            return adInfo.getAdMark();
        }

        return null;
    }

    @Override
    public int getAdStyle() {
        if (adInfo != null) {
            return adInfo.getAdStyle();
        }

        return 0;
    }

    /**
     * The ad type comes from the info's target type; 0 means no info is set.
     */
    @Override
    public int getAdType() {
        if (adInfo != null) {
            return adInfo.getTargetType();
        }

        return 0;
    }

    /**
     * Developer, name, permission, privacy and version are hidden by returning null when the info
     * does not opt into app elements.
     */
    @Override
    public String getAppDeveloper() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null) {
            return adInfo.getAppDeveloper();
        }

        return null;
    }

    @Override
    public String getAppName() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null) {
            return adInfo.getAppName();
        }

        return null;
    }

    @Override
    public String getAppPermission() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null) {
            return adInfo.getAppPermission();
        }

        return null;
    }

    @Override
    public String getAppPrivacy() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null) {
            return adInfo.getAppPrivacy();
        }

        return null;
    }

    @Override
    public String getAppVersion() {
        if (!adInfo.isUseAppElements()) {
            return null;
        }

        if (adInfo != null) {
            return adInfo.getAppVersion();
        }

        return null;
    }

    /**
     * The button text comes from the info's button name.
     */
    @Override
    public String getButtonText() {
        if (adInfo != null) {
            return adInfo.getButtonName();
        }

        return null;
    }

    /**
     * The description is the info's summary text.
     */
    @Override
    public String getDesc() {
        if (adInfo != null) {
            return adInfo.getSummary();
        }

        return null;
    }

    @Override
    public String getIconUrl() {
        if (adInfo != null) {
            return adInfo.getIconUrl();
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when no info is set.
     */
    @Override
    public List<String> getImageList() {
        if (adInfo != null) {
            return adInfo.getImageList();
        }

        return null;
    }

    @Override
    public String getTitle() {
        if (adInfo != null) {
            return adInfo.getTitle();
        }

        return null;
    }

    @Override
    public String getVideoUrl() {
        if (adInfo != null) {
            return adInfo.getVideoUrl();
        }

        return null;
    }

    /**
     * Called once by NativeAdLoader before the wrapper is handed to the load listener.
     */
    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
