/*
 * Callback that receives one ReportData2 result per call to onReport.
 */
package app.sdk;

public interface ReportListener {
    void onReport(ReportData2 reportData);
}
