/*
 * Hashes files and strings with java.security.MessageDigest and renders each digest as text. Each
 * byte maps to two entries of the 16-entry hexDigits table, high nibble first. fileMd5 and md5
 * both build their output through bytesToHex, which calls byteToHex for each byte. Failures do not
 * throw: fileMd5 gives an empty string and md5 gives back its input.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
    public static final String[] hexDigits = {HexDecryptUtils.decrypt(new byte[]{}, 176),
            Base64DecryptUtils.decrypt(new byte[]{}, 5),
            Base64DecryptUtils.decrypt(new byte[]{}, 34),
            Base64DecryptUtils.decrypt(new byte[]{}, 39),
            Base64DecryptUtils.decrypt(new byte[]{}, 12),
            HexDecryptUtils.decrypt(new byte[]{}, 214),
            Base64DecryptUtils.decrypt(new byte[]{}, 61),
            HexDecryptUtils.decrypt(new byte[]{}, 195),
            Base64DecryptUtils.decrypt(new byte[]{}, 68),
            HexDecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 4),
            Base64DecryptUtils.decrypt(new byte[]{}, 191),
            Base64DecryptUtils.decrypt(new byte[]{}, 99),
            HexDecryptUtils.decrypt(new byte[]{}, 21),
            Base64DecryptUtils.decrypt(new byte[]{}, 139),
            Base64DecryptUtils.decrypt(new byte[]{}, 211)};

    public static String byteToHex(byte value) {
        // Java bytes are signed, so adding 256 to a negative value maps -128..-1 onto 128..255.
        int unsigned = value;
        if (unsigned < 0) {
            unsigned += 256;
        }

        // Splits 0..255 into two table indices in 0..15, e.g. byte -1 becomes 255, then indices 15
        // and 15.
        int high = unsigned / 16;
        int low = unsigned % 16;
        return hexDigits[high] + hexDigits[low];
    }

    /**
     * A null or missing file and any exception (unknown algorithm, read failure) all give an empty
     * string. The finally block closes the stream even on the return inside the loop and ignores
     * close errors.
     */
    public static String fileMd5(File file) {
        if (file != null && file.exists()) {
            FileInputStream stream = null;

            try {
                MessageDigest digest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 99));
                stream = new FileInputStream(file);
                // The file is fed to the digest in 16 KB chunks, so memory use does not grow with
                // file size.
                byte[] buffer = new byte[16384];

                while (true) {
                    int read = stream.read(buffer);
                    // read returns -1 at end of stream, which ends the loop and produces the
                    // digest of everything read.
                    if (read <= 0) {
                        return bytesToHex(digest.digest());
                    }

                    digest.update(buffer, 0, read);
                }
            } catch (Exception e) {
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            return "";
        }
    }

    /**
     * On any failure the unhashed copy of the input is returned. A null text makes the String
     * constructor throw before copy is assigned, so null comes back.
     */
    public static String md5(String text) {
        String copy = null;

        String result;
        try {
            copy = new String(text);
            MessageDigest digest = MessageDigest.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            result = bytesToHex(digest.digest(copy.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 71))));
        } catch (Exception e) {
            result = copy;
        }

        return result;
    }

    /**
     * Output length is twice the table entry length per byte, and an empty array gives an empty
     * string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            buffer.append(byteToHex(bytes[i]));
        }

        return buffer.toString();
    }
}
