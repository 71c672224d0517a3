package com.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

import app.update.notify.UpdateNotifier;
import app.util.FileOpener;

/**
 * Takes the click on a download notification of UpdateNotifier: a file downloaded from the url is opened.
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // the url, under the key UpdateNotifier puts it
        File file = UpdateNotifier.getInstance(context).getDownloadedFile(intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 191)));
        // Nothing opens when no downloaded file belongs to the url.
        if (file != null) {
            FileOpener.openFile(context, file);
        }
    }
}
