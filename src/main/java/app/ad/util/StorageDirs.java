/*
 * Returns absolute directory paths and creates the directories with mkdirs when they are absent.
 * One method builds a fixed-name directory under external app files, falling back to internal
 * files; the other builds a caller-named directory under internal files.
 */
package app.ad.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.io.File;

public final class StorageDirs {

    public static String getExternalDirPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // internal files are used instead.
        File base = context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File file = new File(base.getAbsolutePath(), Base64DecryptUtils.decrypt(new byte[]{}, 14));
        if (!file.exists()) {
            // mkdirs' boolean result is ignored, and the path is returned either way.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getFilesSubdir(Context context, String subdir) {
        File file = new File(context.getFilesDir(), subdir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

}
