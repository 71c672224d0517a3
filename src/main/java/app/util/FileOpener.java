/*
 * Launches an external activity to open a local file. Android N and later pass a FileProvider
 * content URI with read permission granted, and earlier releases pass a plain file URI.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/**
 * 文件打开器
 */
public class FileOpener {

    public static void openFile(final Context context, final File file) {
        // A null file is ignored and nothing is started.
        if (file == null) {
            return;
        }
        Intent intent;
        Uri uri;
        String type;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},90));
            // setFlags replaces all flags, so it has to come before the addFlags call below, or
            // the new-task flag would be lost.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus a fixed suffix, and it has to match a
            // provider declared for this app, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{},160), file);
            type = HexDecryptUtils.decrypt(new byte[]{},191);
        } else {
            intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},94));
            uri = Uri.fromFile(file);
            type = HexDecryptUtils.decrypt(new byte[]{},246);
        }
        intent.setDataAndType(uri, type);
        // Required when the context is not an Activity, since starting an activity from such a
        // context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
