/*
 * Exposes static cipher helpers whose results all come from gdtadv.getobjresult. Each call passes
 * a fixed index from 225 to 233 and a second argument of 1, wraps any input in an Object array and
 * casts the result back. A static block fills two constants when the class loads. Two checked
 * exception types separate the methods declaring CipherException from the key-based decrypt
 * methods declaring CryptoException.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

// Method bodies are resolved at runtime through gdtadv by index.
public class CipherUtil {
	public static final byte[] seedBytes = new byte[] { 91, -62 };
	public static Cipher encryptCipher;
	public static Cipher decryptCipher;
	public static final String formatTemplate;
	public static final byte[] decodedBytes;

	static {
		String template = Base64DecryptUtils.decrypt(new byte[]{}, 123);
		// Formatting with no arguments returns the template with escapes such as %% resolved. It
		// throws MissingFormatArgumentException if the template refers to an argument, and any
		// failure in this block surfaces as ExceptionInInitializerError.
		formatTemplate = String.format(template, new Object[] {});
		decodedBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 183), 0);
	}

	public static Cipher getEncryptCipher() throws CipherException {
		return (Cipher) gdtadv.getobjresult(225, 1);
	}

	public static byte[] encrypt(byte[] data) throws CipherException {
		// A result of any other type makes this cast throw ClassCastException, and the same holds
		// for every method here.
		return (byte[]) gdtadv.getobjresult(226, 1, new Object[] { data });
	}

	@SuppressLint({ "TrulyRandom" })
	public static Cipher getDecryptCipher() throws CipherException {
		return (Cipher) gdtadv.getobjresult(227, 1);
	}

	public static byte[] decrypt(byte[] data) throws CipherException {
		return (byte[]) gdtadv.getobjresult(228, 1, new Object[] { data });
	}

	public static byte[] generateKey() {
		return (byte[]) gdtadv.getobjresult(229, 1);
	}

	public static byte[] decryptWithKey(byte[] data) throws CryptoException {
		return (byte[]) gdtadv.getobjresult(230, 1, new Object[] { data });
	}

	@TargetApi(9)
	public static byte[] decryptWithKeyApi9(byte[] data) throws CryptoException {
		return (byte[]) gdtadv.getobjresult(231, 1, new Object[] { data });
	}

	/**
	 * Unlike decryptWithKey, this method declares no checked exception.
	 */
	public static byte[] encryptWithKey(byte[] data) {
		return (byte[]) gdtadv.getobjresult(232, 1, new Object[] { data });
	}

	public static byte[] encryptWithKeyFallback(byte[] data) {
		return (byte[]) gdtadv.getobjresult(233, 1, new Object[] { data });
	}

	public static class CipherException extends Exception {
		public CipherException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	public static class CryptoException extends Exception {
		public CryptoException(String message, Throwable cause) {
			super(message, cause);
		}
	}
}
