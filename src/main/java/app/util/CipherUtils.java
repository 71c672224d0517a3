/*
 * Symmetric encryption helpers for strings. toKeyBytes turns any key string into exactly 16 bytes,
 * which serve both as the secret key and as the IV, and encrypt and decrypt run the cipher with
 * them. encryptToBase64 and decryptBase64 wrap those two with Base64 text without line breaks.
 * Failures never throw: the byte methods return null and the string methods return an empty
 * string.
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    /**
     * Used to turn plaintext and keys into bytes; decryptBase64 instead builds its result with the
     * platform default charset.
     */
    public static Charset charset = Charset.forName(HexDecryptUtils.decrypt(new byte[]{},56));

    static {
        HexDecryptUtils.decrypt(new byte[]{},216);
        HexDecryptUtils.decrypt(new byte[]{},115);
    }

    public CipherUtils() {
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, HexDecryptUtils.decrypt(new byte[]{},249));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{},7));
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            // Mode 2 is Cipher.DECRYPT_MODE. Any failure, such as bad padding from a wrong key, is
            // printed and mapped to null.
            cipher.init(2, spec, iv);
            byte[] conversion = cipher.doFinal(data);
            return conversion;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static byte[] encrypt(String data, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec spec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{},72));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{},202));
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            // Mode 1 is Cipher.ENCRYPT_MODE; a null data string fails here and also yields null.
            cipher.init(1, spec, iv);
            byte[] finalBytes = cipher.doFinal(data.getBytes(charset));
            return finalBytes;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * Copies the first 16 key bytes and fills any shortfall with the character '0', so "abc"
     * becomes "abc" followed by thirteen '0' bytes, and a 20-byte key loses its last 4 bytes. A
     * null key throws here, and the calling encrypt or decrypt catches it.
     */
    public static byte[] toKeyBytes(String key) {
        byte[] originalBytes = key.getBytes(charset);
        byte[] keyBytes = new byte[16];
        for (int i = 0; i < keyBytes.length; i++) {
            if (originalBytes.length > i) {
                keyBytes[i] = originalBytes[i];
            } else {
                keyBytes[i] = '0';
            }
        }
        return keyBytes;
    }

    public static String decryptBase64(String text, String hexKey) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            String decrypted = "";
            try {
                // Flag 2 is Base64.NO_WRAP, matching the encoding in encryptToBase64.
                byte[] content = Base64.decode(text.getBytes(), 2);
                if (content != null) {
                    byte[] plainBytes = decrypt(content, hexKey);
                    // A failed decryption, like an empty input, gives an empty string.
                    decrypted = plainBytes != null ? new String(plainBytes) : "";
                }
            } catch (Exception ignored) {

            }

            return decrypted;
        }
    }

    public static String encryptToBase64(String text, String hexKey) {
        byte[] bytes = encrypt(text, hexKey);
        return bytes != null ? new String(Base64.encode(bytes, Base64.NO_WRAP)) : "";
    }
}
