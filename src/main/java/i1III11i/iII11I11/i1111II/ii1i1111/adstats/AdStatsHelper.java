/*
 * Keeps two daily counters in MMKV storage and pushes per-ad details into a shared reporting map.
 * resetDailyStats compares today's formatted date with the stored one. When they differ, it logs
 * the previous counts, sets both counters to zero and stores the new date. reportAdInfo writes an
 * ad's id, position and source into the shared map, logs it, and sends it together with the SDK's
 * config data.
 */
package i1III11i.iII11I11.i1111II.ii1i1111.adstats;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.mediation.core.AdRequest;
import app.util.MmkvStore;
import app.util.Logger2;
import app.util.ConfigReporter;
import app.core.SdkBridge;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 广告统计工具类
 * <p>
 * 负责本地每日统计的重置，以及广告信息的上报。
 * </p>
 */
public class AdStatsHelper {
    public static void resetDailyStats() {
        SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 46));
        String today = sdf.format(new Date());
        // A missing stored date reads as the given empty-string default. A second call on the same
        // day finds the dates equal and does nothing, so this can safely run on every start.
        String lastDate = MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 130), "");
        if (!today.equals(lastDate)) {
            // 新的一天，输出前一天的日志，并重置计数
            int yesterdayShow = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 97), 0);
            int yesterdayClick = MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 0), 0);
            Logger2.logTrace(Base64DecryptUtils.decrypt(new byte[]{}, 130), HexDecryptUtils.decrypt(new byte[]{}, 51) + yesterdayShow + HexDecryptUtils.decrypt(new byte[]{}, 208) + yesterdayClick);

            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 255), 0);
            MmkvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 240), 0);
            String todayDateStr = sdf.format(new Date());
            MmkvStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 220), todayDateStr);
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 194));
        }
    }

    public static void reportAdInfo(AdRequest adInfo) {
        // The map is a static shared object and is changed in place: each call overwrites the
        // three entries written by the previous call. When the map exists, adInfo must be non-null
        // or the first getter call throws.
        HashMap<String, String> adInfoMap = BaseAdInfo.adInfoMap;
        if(adInfoMap != null) {
            String requestId = String.valueOf(adInfo.getAdId());
            adInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 140), requestId);
            String position = String.valueOf(adInfo.getPosition());
            adInfoMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), position);

            String adSource = adInfo.getAdSource();
            adInfoMap.put(HexDecryptUtils.decrypt(new byte[]{}, 100), adSource);
            String logMessage = Base64DecryptUtils.decrypt(new byte[]{}, 17) + adInfoMap;
            Logger2.logTrace(HexDecryptUtils.decrypt(new byte[]{}, 65), logMessage);
            ConfigReporter.report(SdkBridge.getSdk().getConfigData(), HexDecryptUtils.decrypt(new byte[]{}, 87), adInfoMap);
        }
    }
}
