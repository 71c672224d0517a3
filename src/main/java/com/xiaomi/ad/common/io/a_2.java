/*
 * Reads a whole file into a String, and writes a String or raw bytes to a file, reporting success
 * as a boolean. The String writer appends a constant suffix and hands the encoded bytes to the
 * byte writer. Both conversions use the platform default charset, and each method passes its
 * stream to b.a in a finally block.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class a_2 {

    public static boolean a(String str, File file) {
        if (str == null) return false;
        return a((str + HexDecryptUtils.decrypt(new byte[]{}, 91)).getBytes(), file);
    }

    public static String a(File file) {
        String str = null;
        // A null file returns null before any stream is opened, and so does an IOException while
        // reading.
        if (file == null) return null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // A zero-length file gives an empty string, not null.
            str = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            b.a((Closeable) fis);
        }
        return str;
    }

    public static boolean a(byte[] bytes, File file) {
        if (bytes == null) return false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            // True is returned only after both write and flush finish without an exception.
            return true;
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 208), e);
            // Tries to remove what the failed write left, so a false result does not keep a partly
            // written file.
            if (file.exists()) {
                file.delete();
            }
        } finally {
            b.a(fos);
        }
        return false;
    }
}
