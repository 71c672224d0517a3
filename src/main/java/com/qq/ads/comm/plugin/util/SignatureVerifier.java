/*
 * Checks that a Base64 string, decrypted with a built-in public key, equals an expected text such
 * as an MD5 digest of a payload. The single instance parses the key once in its constructor and
 * records in keyReady whether that worked. verify returns false without decrypting when the
 * expected text is empty or the key is not ready. decrypt yields null on a failure it catches, and
 * null never equals a non-empty expected text, so those failures end in false.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 验签类
 */
public class SignatureVerifier {
  public static final byte[] EMPTY_BYTES = {};

  public PublicKey publicKey;

  /**
   * False when parsing threw, in which case publicKey stays null.
   */
  public final boolean keyReady;

  public SignatureVerifier() {
    boolean isKeyReady = true;
    try {
      publicKey = parsePublicKey(HexDecryptUtils.decrypt(new byte[]{}, 89));
    } catch (Throwable t) {
      isKeyReady = false;
    }
    this.keyReady = isKeyReady;
  }

  public static SignatureVerifier getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Decodes the Base64 input, decrypts it with the public key and trims the text, so surrounding
   * whitespace does not affect the comparison.
   */
  private String decrypt(String encrypted) {
    if (publicKey == null) {
      return null;
    }

    // Decoding sits outside the try, so malformed Base64 raises IllegalArgumentException to the
    // caller instead of returning null.
    byte[] encryptByte = Base64.decode(encrypted, Base64.DEFAULT);

    try {
      Cipher c = Cipher.getInstance(new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 187)));
      c.init(Cipher.DECRYPT_MODE, publicKey);
      byte[] decryptByte = c.doFinal(encryptByte);
      return new String(decryptByte, HexDecryptUtils.decrypt(new byte[]{}, 20)).trim();
    } catch (Throwable t) {
      GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 194));
    }
    return null;
  }

  /**
   * The three checked failure types are rewrapped as plain Exception; the constructor catches any
   * Throwable either way.
   */
  private PublicKey parsePublicKey(String key) throws Exception {
    try {
      byte[] buffer = Base64.decode(key, Base64.DEFAULT);
      KeyFactory keyFactory = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 124));
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
      return keyFactory.generatePublic(keySpec);
    } catch (NoSuchAlgorithmException e) {
      throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 231));
    } catch (InvalidKeySpecException e) {
      throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 43));
    } catch (NullPointerException e) {
      throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 225));
    }
  }

  public boolean verify(String encrypted, String expectedPlainText) {
    if (TextUtils.isEmpty(expectedPlainText)) {
      return false;
    }

    if (!keyReady) {
      return false;
    }

    String signature = decrypt(encrypted);
    // The comparison is exact and case-sensitive, and a null result from decrypt gives false.
    boolean verify = expectedPlainText.equals(signature);
    GDTLogger.d(HexDecryptUtils.decrypt(new byte[]{}, 182) + verify + HexDecryptUtils.decrypt(new byte[]{}, 11)
            + expectedPlainText + Base64DecryptUtils.decrypt(new byte[]{}, 61) + signature);
    return verify;

  }

  public boolean verifyEncoded(String sign, String encodedNonEncrypted) {
    // The expected text is Md5Util's digest of the payload, so the signer must have encrypted that
    // same digest text.
    String originString = Md5Util.md5(encodedNonEncrypted);
    return verify(sign, originString);
  }

  /**
   * The JVM initializes the holder on the first getInstance call, so the key is parsed lazily and
   * only once.
   */
  public static final class InstanceHolder {
    public static final SignatureVerifier INSTANCE = new SignatureVerifier();
  }
}
