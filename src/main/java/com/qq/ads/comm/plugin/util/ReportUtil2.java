/*
 * Builds and sends two kinds of stat events, each tagged with a trace id, type and the given
 * StatContext, and carrying a result string. They differ in event id, 2020001 or 2020002, and the
 * first also attaches the SDK environment's status value.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.manager.SdkManager;
import com.qq.e.comm.plugin.stat.StatContext;
import com.qq.e.comm.plugin.stat.StatEvent;
import com.qq.e.comm.plugin.stat.StatParams;
import com.qq.e.comm.plugin.stat.StatReporter;

public class ReportUtil2 {
  public static void reportEvent(long traceId, int type, String result, StatContext report) {
    StatEvent build =
            new StatEvent(2020001).setTraceId(traceId)
                    .setType(type);
    build.setContext(report);
    // Read at call time, so the report carries the environment status as it is when the event is
    // sent.
    int value = SdkManager.getInstance().getEnvironment().getStatus().getValue();
    build.setParams(new StatParams()
            .put(HexDecryptUtils.decrypt(new byte[]{-113, -5}, 225), Integer.valueOf(value))
            .put(HexDecryptUtils.decrypt(new byte[]{}, 50), result));
    StatReporter.report(build);
  }

  public static void reportEventSimple(long traceId, int type, String result, StatContext report) {
    StatEvent build =
            new StatEvent(2020002).setTraceId(traceId)
                    .setType(type);
    build.setContext(report);
    build.setParams(new StatParams().put(Base64DecryptUtils.decrypt(new byte[]{}, 205), result));
    StatReporter.report(build);
  }
}
