/*
 * Reads text files bundled in the app's assets. readAssetText first calls assetExists, which lists
 * the parent asset directory and looks for an exact file-name match, and only then opens and
 * decodes the file. Both methods report failure through their return values, an empty string or
 * false, and print IO errors instead of throwing them.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.base.instance.InstanceRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetUtils extends InstanceRegistry {

    public static String readAssetText(String assetPath, Context context) {
        if (assetExists(assetPath, context)) {
            InputStream in;
            try {
                in = context.getAssets().open(assetPath);
                // The whole asset is read with one read call into a buffer sized by available().
                int size = in.available();
                byte[] buffer = new byte[size];
                in.read(buffer);
                in.close();
                // KITKAT and later use the StandardCharsets constant; older releases look the
                // charset up by name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return new String(buffer, StandardCharsets.UTF_8);
                } else {
                    return new String(buffer, Charset.forName(Base64DecryptUtils.decrypt(new byte[]{},190)));
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        // Reached both for a missing asset and for a read failure, so callers cannot tell either
        // case from an empty file.
        return "";
    }


    public static boolean assetExists(String assetPath, Context context) {
        if (TextUtils.isEmpty(assetPath)) {
            return false;
        }

        String assetDirectory;
        String filename;
        AssetManager assetManager = context.getAssets();

        // split the path into directory and file name
        try {
            // p > 0 means a separator occurs after the first character; a path with none, or with
            // one only at index 0, is looked up as a bare name in the asset root.
            int p = assetPath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{-100},179));
            if (p > 0) {
                assetDirectory = assetPath.substring(0, assetPath.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{},105)));
                filename = assetPath.substring(assetPath.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{2},45)) + 1, assetPath.length());
            } else {
                assetDirectory = "";
                filename = assetPath;
            }
            // Only the direct entries of that one directory are compared, and equals makes the
            // match case-sensitive.
            String[] files = assetManager.list(assetDirectory);
            if (files != null) {
                for (String file : files) {
                    if (file.equals(filename)) {
                        return true;
                    }
                }
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
