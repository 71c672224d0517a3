package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts a string with an RSA public key supplied as Base64 X.509 text and returns the
 * ciphertext Base64-encoded. encryptToBase64 converts the string with the platform default charset
 * and hands it to rsaEncryptBytes. On any failure it logs and encodes an empty array, so callers
 * get an empty string instead of an exception.
 */
public class RsaEncryptor {
    public static String encryptToBase64(String str) {
        byte[] bytes = str.getBytes();
        byte[] encrypted = new byte[0];
        try {
            encrypted = rsaEncryptBytes(bytes, Base64DecryptUtils.decrypt(new byte[]{}, 64));
        } catch (Exception e) {
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[]{}, 239) + e.getMessage(), new Object[0]);
        }
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        return Base64.encodeToString(encrypted, 2);
    }

    public static byte[] rsaEncryptBytes(byte[] bArr, String str) throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, IOException {
        // Flag 0 is Base64.DEFAULT, used to decode the key text.
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(str, 0));
        PublicKey publicKey = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 71)).generatePublic(spec);
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 196));
        // Mode 1 is Cipher.ENCRYPT_MODE.
        cipher.init(1, publicKey);
        int offset = 0;
        int length = bArr.length;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int i = 0;
        // Encrypts in blocks of at most 245 bytes.
        while (true) {
            int i2 = length - offset;
            // An empty input never enters the loop and yields an empty array.
            if (i2 <= 0) {
                break;
            }
            // Each doFinal encrypts one chunk on its own, and the output is the chunks'
            // ciphertexts concatenated. For example, a 600-byte input is split into chunks of 245,
            // 245 and 110 bytes at offsets 0, 245 and 490.
            byte[] chunk = i2 > 245 ? cipher.doFinal(bArr, offset, 245) : cipher.doFinal(bArr, offset, i2);
            byteArrayOutputStream.write(chunk, 0, chunk.length);
            i++;
            // The offset is recomputed from the chunk count rather than incremented, so it is
            // always a multiple of 245.
            offset = i * 245;
        }
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }
}
