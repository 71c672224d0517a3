package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import yaq.gdtadv;

/**
 * Collects nearby Wi-Fi scan results once per process and caches them, strongest first, as strings
 * of a normalised BSSID plus signal level. scanWifiList checks permission, then uses
 * double-checked locking on the class object around the volatile cache, so only one thread
 * performs the scan. Later calls return the cached list whatever maxCount they pass. Scan latency
 * over 100 ms is reported as a bucketed stat. getWifiNative forwards to gdtadv.getobjresult with a
 * fixed selector.
 */
public class WifiScanHelper {
    public static volatile List<String> cachedWifiList;

    public static String getWifiNative(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    public static List<String> scanWifiList(Context context, int maxCount) {
        Class<WifiScanHelper> lock = WifiScanHelper.class;
        // Without permission the method returns null and leaves the cache untouched.
        boolean permitted = PermissionUtil.hasCallingPermission(context);
        List<String> list = null;
        if (permitted) {
            if (cachedWifiList == null) {
                synchronized (lock) {
                    // Re-checked under the lock because another thread may have filled the cache
                    // while this one waited.
                    if (cachedWifiList != null) {
                        list = cachedWifiList;
                        return list;
                    }
                    List<String> results = new ArrayList<>();
                    try {
                        long startTime = System.currentTimeMillis();
                        List<ScanResult> scanResults = ((WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 136))).getScanResults();
                        // Only the getScanResults call is timed.
                        reportScanDuration((int) (System.currentTimeMillis() - startTime));
                        if (scanResults == null || scanResults.size() == 0) {
                            // A null or empty scan returns null without caching, so the next call
                            // scans again.
                            return list;
                        }
                        // Sorted by descending level, so the strongest networks are kept when
                        // maxCount cuts the list short.
                        Collections.sort(scanResults, new ScanLevelComparator());
                        Iterator<ScanResult> iterator = scanResults.iterator();
                        int count = 0;
                        // The loop stops at the end of the list or once count reaches maxCount.
                        // Because count is pre-incremented from 1, a maxCount of 0 or less never
                        // matches and all results are kept; maxCount 1 keeps only the first.
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            ScanResult result = iterator.next();
                            GDTLogger2.log(result.SSID + HexDecryptUtils.decrypt(new byte[]{}, 77) + result.BSSID
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 100) + result.level, new Object[0]);
                            // The BSSID has a separator removed and is upper-cased, then joined to
                            // the level.
                            results.add(result.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 131), "").toUpperCase()
                                    + Base64DecryptUtils.decrypt(new byte[]{}, 241) + result.level);
                        } while (++count != maxCount);
                    } catch (Exception e) {
                        // After an exception, whatever was gathered so far is still cached below,
                        // possibly an empty list.
                        GDTLogger2.log(HexDecryptUtils.decrypt(new byte[]{}, 45) + e.getMessage(), new Object[0]);
                    }
                    // The cache holds a copy of the working list.
                    cachedWifiList = new ArrayList<>(results);
                }
            }
            list = cachedWifiList;
        }
        return list;
    }

    // Reports slow scans: tenths of a second up to 1s, above that whole seconds offset by 10.
    public static void reportScanDuration(int i) {
        if (i <= 100) {
            return;
        }
        // For example, 350 ms gives bucket 3, 1000 ms gives 10, and 2500 ms gives 2 + 10 = 12.
        // Buckets 1 to 10 cover up to one second, and 11 upward cover longer scans.
        int bucket;
        if (i > 100 && i <= 1000) {
            bucket = i / 100;
        } else {
            bucket = i / 1000 + 10;
        }
        StatReporter.report(9120001, null, Integer.valueOf(bucket));
    }

    public static class ScanLevelComparator implements Comparator {
        public ScanLevelComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            // Returns obj2's level minus obj's, which orders higher levels first.
            return ((ScanResult) obj2).level - ((ScanResult) obj).level;
        }
    }
}
