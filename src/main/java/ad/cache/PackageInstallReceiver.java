/*
 * Handles a broadcast whose data URI names a package, and hands the pending ad for that package
 * back to PopupScheduler to be scheduled from the current time. The pending ad is removed before
 * the timing check, so an install that arrives too late drops it for good.
 */
package ad.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.ad.util.Logger2;
import app.ad.util.TimeUtils;

// Reschedules a pending ad when its package gets installed soon enough after the download started
public class PackageInstallReceiver extends BroadcastReceiver {

    /**
     * Allowed time from download start to install; an install at exactly one hour still counts.
     */
    public static final long downloadTimeout = TimeUtils.millisPerHour;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // For a URI such as package:com.example.app, the scheme-specific part is the bare package
        // name.
        String packageName = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 235), packageName);
        BaseAdInfo adInfo = PopupScheduler.getInstance().removePendingAd(packageName);
        if (adInfo == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long elapsed = now - adInfo.getDownloadStartTime();
        // A download started 40 minutes ago is scheduled; one started 61 minutes ago is dropped.
        if (elapsed > downloadTimeout) {
            return;
        }
        PopupScheduler.getInstance().scheduleAd(adInfo, now);
    }
}
