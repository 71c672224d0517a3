/*
 * Encrypts bytes with an RSA public key. The key is either built in, as an encoded string decoded
 * by ByteCodec, or passed in as DER bytes. Both public methods parse an X.509 key, initialise a
 * Cipher for encryption, and on any failure log the exception and return null.
 */
package com.xiaomi.onetrack.crypto;

import android.os.Build;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static final String keyOne = null;
    private static final String keyTwo = null;
    private static final String keyThree = null;
    private static final String keyFour = null;
    private static final String keyFive = null;

    /**
     * Despite the throws clause, every exception is caught here, so callers such as RemoteConfig
     * receive null on failure.
     */
    public static byte[] encryptWithDefaultKey(byte[] plaintext) throws Exception {
        try {
            RSAPublicKey pubKey = parsePublicKeyString(Base64DecryptUtils.decrypt(new byte[]{}, 23));
            // Uses the two-argument form, which fixes both the transformation and the provider.
            Cipher ci = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 193));
            ci.init(Cipher.ENCRYPT_MODE, pubKey);
            return ci.doFinal(plaintext);
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 154), e);
        }
        return null;
    }

    /**
     * Expects X.509 SubjectPublicKeyInfo DER bytes; generatePublic throws if they cannot be
     * parsed.
     */
    private static RSAPublicKey parsePublicKey(byte[] derBytes) throws Exception {
        KeyFactory factory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 197));
        return (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(derBytes));
    }

    public static byte[] encryptWithKey(byte[] keyBytes, byte[] rawData) {
        try {
            RSAPublicKey publicKey = parsePublicKey(keyBytes);
            // Takes only a transformation, so the platform's default provider is used.
            Cipher ci = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 184));
            ci.init(Cipher.ENCRYPT_MODE, publicKey);
            return ci.doFinal(rawData);
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 201), e);
        }
        return null;
    }

    private static RSAPublicKey parsePublicKeyString(String str) throws Exception {
        KeyFactory factory;
        // On API 28 and above the provider is left to the platform; older releases request a named
        // provider explicitly.
        if (Build.VERSION.SDK_INT >= 28) {
            factory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 205));
        } else {
            factory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 67), Base64DecryptUtils.decrypt(new byte[]{}, 8));
        }
        // The key string is decoded by ByteCodec into DER bytes before X.509 parsing.
        return (RSAPublicKey) factory.generatePublic(new X509EncodedKeySpec(ByteCodec.decode(str)));
    }
}
