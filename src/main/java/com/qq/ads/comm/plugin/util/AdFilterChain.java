/*
 * Decides whether an AdItem may be used by running it through a fixed, ordered list of filters
 * that the static initializer builds once. passesAllFilters asks each filter in list order and
 * returns false at the first rejection, so later filters never see an item that an earlier one
 * refused. Except for NonNullFilter, each filter first reads a per-placement switch from the
 * SdkContext ConfigManager, keyed by the item's posId, and accepts right away when that switch is
 * 0. StatusFilter's switch defaults to 1, so it is on unless configured off. The ExtraFilter and
 * RangeFilter switches default to 0.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.ad.AdFormat;
import com.qq.e.comm.plugin.cache.AdCacheManager;
import com.qq.e.comm.plugin.cache.AdTrackManager;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigManager;
import com.qq.e.comm.plugin.data.AdItem;
import com.qq.e.comm.plugin.data.AdPolicy;
import com.qq.e.comm.plugin.exposure.ExposureAd;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdFilterChain {
    /**
     * The list is public and mutable, and its order is the evaluation order, so adding, removing
     * or reordering entries changes which checks run first.
     */
    public static final List<Filter> filters = new ArrayList();
    public static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 197);

    static {
        // NonNullFilter must stay first: ExtraFilter, RangeFilter and StatusFilter call methods on
        // getPolicy() without a null check, and the short-circuit in passesAllFilters is what
        // keeps a null policy away from them.
        filters.add(new NonNullFilter());
        filters.add(new RangeFilter());
        filters.add(new ExtraFilter());
        filters.add(new StatusFilter());
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * With an empty filter list the loop falls straight through to return true, so every item
     * passes.
     */
    public static boolean passesAllFilters(AdItem item) {
        Iterator iterator = filters.iterator();

        Filter filter;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            filter = (Filter)iterator.next();
        } while(filter.accept(item));

        return false;
    }

    public static class ExtraFilter implements Filter {
        public ExtraFilter() {
        }

        @Override
        public boolean accept(AdItem item) {
            ConfigManager configManager = SdkContext.getInstance().getConfigManager();
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 235);
            String posId = item.getPosId();
            // With the default of 0 this check is off, so the filter stays inactive unless the
            // placement config turns it on.
            if (configManager.getPlacementInt(key, posId, 0) == 0) {
                return true;
            }

            AdPolicy policy = item.getPolicy();
            if (!policy.isValidationEnabled()) {
                return true;
            }

            // Only ExposureAd items get the checks below; any other AdItem passes.
            if (!(item instanceof ExposureAd)) {
                return true;
            }

            ExposureAd exposureAd = (ExposureAd)item;
            String cid = exposureAd.getCid();
            // An exposure ad without a cid is rejected before anything is logged.
            if (TextUtils.isEmpty(cid)) {
                return false;
            }

            String pageUrl = exposureAd.getPageUrl();
            int canvasType = exposureAd.getCanvasType();
            boolean notReady = !exposureAd.isReady();
            boolean blocked = AdPluginUtil.isBlocked(exposureAd.getAdInfo());
            boolean restricted = exposureAd.getAdInfo() != null && exposureAd.getAdInfo().isRestricted();
            String logTag = getLogTag();
            StringBuilder builder = new StringBuilder();
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 54));
            builder.append(cid);
            builder.append(String.valueOf(Base64DecryptUtils.decrypt(new byte[]{}, 43)));
            builder.append(canvasType);
            builder.append(String.valueOf(Base64DecryptUtils.decrypt(new byte[]{}, 18)));
            builder.append(pageUrl);
            builder.append(String.valueOf(Base64DecryptUtils.decrypt(new byte[]{}, 167)));
            builder.append(notReady);
            builder.append(HexDecryptUtils.decrypt(new byte[]{}, 223));
            builder.append(blocked);
            PluginLog.logWithTag(logTag, builder.toString());
            // Accepts only when canvasType is 30 or 1000, pageUrl is empty, the ad is ready, and
            // it is neither blocked nor restricted. For example, canvasType 30 with an empty
            // pageUrl, ready, not blocked and null adInfo (so restricted is false) is accepted,
            // while canvasType 1 is rejected whatever the other values are.
            return !(canvasType != 30 && canvasType != 1000
                    || !TextUtils.isEmpty(pageUrl)
                    || notReady
                    || blocked
                    || restricted);
        }
    }

    public static class NonNullFilter implements Filter {
        public NonNullFilter() {
        }

        @Override
        public boolean accept(AdItem item) {
            return item.getPolicy() != null;
        }
    }

    public static class RangeFilter implements Filter {
        public RangeFilter() {
        }

        @Override
        public boolean accept(AdItem item) {
            ConfigManager configManager = SdkContext.getInstance().getConfigManager();
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 239);
            String posId = item.getPosId();
            // Defaults to 0, so the SDK version range is ignored unless the placement enables it.
            if (configManager.getPlacementInt(key, posId, 0) == 0) {
                return true;
            }

            AdPolicy policy = item.getPolicy();
            int max = policy.getMaxSdkVersion();
            int min = policy.getMinSdkVersion();
            int sdkVersionCode = SdkContext.getInstance().getSdkInfo().getVersionCode();
            // A max of 0 or below means no upper bound. With version code 500 and min 400, max 0
            // accepts, max 450 rejects, and min 600 rejects.
            return sdkVersionCode >= min && (max <= 0 || sdkVersionCode <= max);
        }
    }

    public static class StatusFilter implements Filter {
        public StatusFilter() {
        }

        @Override
        public boolean accept(AdItem item) {
            ConfigManager configManager = SdkContext.getInstance().getConfigManager();
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 26);
            String posId = item.getPosId();
            if (configManager.getPlacementInt(key, posId, 1) == 0) {
                return true;
            }

            AdPolicy policy = item.getPolicy();
            String status = policy.getStatus();
            // A non-empty status passes unless it equals one specific configured string.
            if (!TextUtils.isEmpty(status)) {
                return !HexDecryptUtils.decrypt(new byte[]{}, 175).equals(status);
            } else {
                boolean preload = false;
                AdFormat format = item.getAdFormat();
                // With an empty status, the item is accepted only if the cache already holds an ad
                // for this policy. Event 0 is always tracked first, and event 1 is tracked only
                // when the cache lookup misses and the item is rejected.
                AdTrackManager.track(0, format, policy);
                if (AdCacheManager.getInstance().find(policy) != null) {
                    preload = true;
                }

                if (!preload) {
                    AdTrackManager.track(1, item.getAdFormat(), policy);
                }

                return preload;
            }
        }
    }

    public interface Filter {
        boolean accept(AdItem adItem);
    }
}
