/*
 * Provides symmetric encryption helpers built on javax.crypto Cipher, with the key taken either
 * from raw bytes or from a string's default-charset bytes, and offers Base64 and hex text forms of
 * the ciphertext. The text entry points turn their input into bytes, pass it through encryptBytes
 * or decryptBytesWithKeyString, and turn the result back into text. Both Base64 methods use
 * URL_SAFE|NO_WRAP, so output from one decodes in the other. A static KeyGenerator, set up once in
 * the static initializer, backs generateKey. Cipher failures are logged and returned as null
 * rather than thrown.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    /**
     * Stays null if the static initializer fails, in which case generateKey throws
     * NullPointerException.
     */
    private static KeyGenerator keyGenerator;
    private static final String base64Text;
    private static final String secondBase64Text;
    private static final String hexText;

    static {
        // The three string fields are assigned after this try, so a KeyGenerator failure only
        // leaves keyGenerator null and still lets class loading finish.
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 254));
            // Sets a 128-bit key size, so generateKey returns 16 encoded bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 225),
                    HexDecryptUtils.decrypt(new byte[]{}, 90), e);
        }
        base64Text = Base64DecryptUtils.decrypt(new byte[]{}, 76);
        secondBase64Text = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        hexText = HexDecryptUtils.decrypt(new byte[]{}, 106);
    }

    /**
     * Reads two hex digits per byte as high*16+low. For example, "0aff" becomes {10, -1}, because
     * "ff" gives 15*16+15=255, which the byte cast wraps to -1. A null or empty input returns
     * null, and a non-hex character makes parseInt throw NumberFormatException.
     */
    private static byte[] hexToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }
        // Integer division means an odd-length string silently drops its last digit.
        byte[] bArr = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            int high = i * 2;
            int low = high + 1;
            bArr[i] = (byte) ((Integer.parseInt(str.substring(high, low), 16) * 16)
                    + Integer.parseInt(str.substring(low, high + 2), 16));
        }
        return bArr;
    }

    /**
     * Uses the platform default charset. A null input stays null, and SecretKeySpec then rejects
     * it with IllegalArgumentException, which the caller's catch turns into a null result.
     */
    private static byte[] stringToBytes(String input) {
        if (input != null) {
            return input.getBytes();
        }
        return null;
    }

    public static String decryptBase64ToString(String base64Input, String keyString) {
        // A failed decryption yields null, and new String(null) then throws NullPointerException
        // to the caller. The plaintext is decoded with the default charset.
        byte[] decryptedBytes = decryptBytesWithKeyString(Base64.decode(base64Input, Base64.URL_SAFE | Base64.NO_WRAP), keyString);
        return new String(decryptedBytes);
    }

    /**
     * This runs outside any try, so a null plaintext or key throws NullPointerException straight
     * to the public caller.
     */
    private static byte[] encryptStringToBytes(String plainText, String keyString) {
        return encryptBytes(plainText.getBytes(), keyString.getBytes());
    }

    public static String decryptHexToString(String hexInput, String keyString) {
        byte[] decryptedBytes = decryptBytesWithKeyString(hexToBytes(hexInput), keyString);
        return new String(decryptedBytes);
    }

    public static String encryptToBase64(String plainText, String keyString) {
        return Base64.encodeToString(encryptStringToBytes(plainText, keyString), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encryptToHex(String plainText, String keyString) {
        // Passing true selects lowercase digits. A null result from encryptBytes makes encodeHex
        // throw NullPointerException.
        return DigestUtils.toHexString(encryptStringToBytes(plainText, keyString), true);
    }

    public static byte[] generateKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    /**
     * This is the raw-byte-key counterpart of encryptBytes. The key length must suit the cipher,
     * or init throws and the method returns null.
     */
    public static byte[] decryptBytes(byte[] encryptedData, byte[] keyBytes) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 104));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 162));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 115),
                    HexDecryptUtils.decrypt(new byte[]{}, 179), e);
            // This second log adds the data and key lengths after the stack trace, which helps
            // tell a wrong-sized key apart from corrupt data.
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 216),
                    HexDecryptUtils.decrypt(new byte[]{}, 97) + encryptedData.length
                    + Base64DecryptUtils.decrypt(new byte[]{}, 33) + keyBytes.length);
            return null;
        }
    }

    /**
     * Follows the same steps as decryptBytes but derives the key from the string's default-charset
     * bytes. It backs both decryptBase64ToString and decryptHexToString.
     */
    private static byte[] decryptBytesWithKeyString(byte[] encryptedData, String keyString) {
        try {
            byte[] keyBytes = stringToBytes(keyString);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 204));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 122));
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 44),
                    HexDecryptUtils.decrypt(new byte[]{}, 184), e);
            return null;
        }
    }

    public static byte[] encryptBytes(byte[] plainData, byte[] keyBytes) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 85));
            Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 123));
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            return cipher.doFinal(plainData);
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                    Base64DecryptUtils.decrypt(new byte[]{}, 53), e);
            return null;
        }
    }

    /**
     * Appends KeyStoreHelper.emptyValue, reorders the characters and hashes them with
     * DigestUtils.hashStringHex. It returns the empty string when an exception is caught or when
     * the combined string is empty.
     */
    public static String computeSortedHash(String input) {
        String str = "";
        try {
            String str2 = input + KeyStoreHelper.emptyValue;
            char[] charArray = str2.toCharArray();
            // Reorder the characters so the hash does not depend on their original order
            for (int i = 0; i < charArray.length; i++) {
                // For each position i, this pass compares against every index except the last and
                // swaps whenever charArray[i] is smaller.
                for (int i2 = 0; i2 < charArray.length - 1; i2++) {
                    if (charArray[i] < charArray[i2]) {
                        char c = charArray[i];
                        charArray[i] = charArray[i2];
                        charArray[i2] = c;
                    }
                }
            }
            str = DigestUtils.hashStringHex(new String(charArray));
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                    "" + Base64DecryptUtils.decrypt(new byte[]{}, 45));
        }
        return str;
    }
}
