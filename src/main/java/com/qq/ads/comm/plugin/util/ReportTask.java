/*
 * Runnable that logs the current thread name and calls ReportScheduler.report() with the reporting
 * flag set to true around the call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ReportTask implements Runnable {
    public ReportTask() {
    }

    @Override
    public final void run() {
        Object[] args = new Object[]{Thread.currentThread().getName()};
        PluginLog.log(HexDecryptUtils.decrypt(new byte[]{}, 158), args);
        ReportScheduler.setReporting(true);
        ReportScheduler.report();
        ReportScheduler.setReporting(false);
    }
}
