/*
 * Encrypts and decrypts short strings with an asymmetric key pair kept in a platform KeyStore, and
 * creates the pair on first use. Both public entry points load the store and call ensureKeyPair.
 * Encryption then uses the stored certificate's public key, and decryption uses the private key.
 * Ciphertext is Base64 with DEFAULT flags in both directions. Both entry points are synchronized
 * on the class, so their alias check and key generation cannot interleave with each other.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {
    /**
     * Read by AesCrypto.computeSortedHash, which appends it before hashing.
     */
    public static final String emptyValue = createEmptyString();
    private static final String BASE64_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 123);
    private static final String HEX_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 19);
    private static final String SECOND_BASE64_TEXT = Base64DecryptUtils.decrypt(new byte[]{}, 217);
    private static final String SECOND_HEX_TEXT = HexDecryptUtils.decrypt(new byte[]{}, 95);

    /**
     * Builds a spec whose certificate is valid from now until one year later, with serial number
     * 1337. The generated pair is not kept here; it is held by the named provider under the alias,
     * where later KeyStore lookups find it.
     */
    @TargetApi(18)
    private static void generateKeyPairApi18(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar calendar = new GregorianCalendar();
        Calendar calendar2 = new GregorianCalendar();
        calendar2.add(Calendar.YEAR, 1);
        KeyPairGeneratorSpec build = new KeyPairGeneratorSpec.Builder(context).setAlias(HexDecryptUtils.decrypt(new byte[]{}, 99)).setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 192))).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(calendar.getTime()).setEndDate(calendar2.getTime()).build();
        KeyPairGenerator instance = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 151));
        instance.initialize(build);
        instance.generateKeyPair();
    }

    /**
     * Returns null when the store has no certificate under the alias, for example below SDK 18,
     * where ensureKeyPair creates nothing. Other failures propagate to the caller as exceptions.
     */
    public static synchronized String encryptWithKeyStore(Context context, String data) throws Exception {
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 171));
        KeyStore instance = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 128));
        // load(null) initializes a store that is not read from a stream, and it must run before
        // any alias or key lookup.
        instance.load(null);
        ensureKeyPair(context, instance);
        Certificate certificate = instance.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 161));
        if (certificate != null) {
            cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
            return Base64.encodeToString(cipher.doFinal(data.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 9))), Base64.DEFAULT);
        }
        return null;
    }

    /**
     * If the alias is absent, getKey returns null and cipher.init throws. Malformed Base64 also
     * throws, since nothing here catches exceptions.
     */
    public static synchronized String decryptWithKeyStore(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 179));
        KeyStore instance = KeyStore.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        instance.load(null);
        ensureKeyPair(context, instance);
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) instance.getKey(Base64DecryptUtils.decrypt(new byte[]{}, 46), null));
        byte[] doFinal = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));
        return new String(doFinal, HexDecryptUtils.decrypt(new byte[]{}, 183));
    }

    /**
     * Looks up a spec builder class, a constants class and a generator class by name. It builds
     * the spec through reflected calls, then obtains a KeyPairGenerator from a static two-string
     * factory and initializes it with that spec. Any lookup or invocation failure is thrown to
     * ensureKeyPair.
     */
    private static void generateKeyPairViaReflection() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        Class specBuilderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 207));
        if (specBuilderClass == null) {
            return;
        }
        Constructor constructor = specBuilderClass.getConstructor(String.class, int.class);
        Class<?> constantsClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 74));
        // The two int constants are ORed and passed as the builder's second constructor argument,
        // so both flags apply to the key.
        int firstFlag = constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 199)).getInt(null);
        int secondFlag = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 186)).getInt(null);
        Object builder = constructor.newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 130), firstFlag | secondFlag);
        // Each of the two builder methods takes a String[] whose elements are read from static
        // fields of the constants class.
        specBuilderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 32), String[].class)
                .invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(Base64DecryptUtils.decrypt(new byte[]{}, 31)).get(null),
                        (String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 107)).get(null)}});
        specBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 213), String[].class)
                .invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 189)).get(null)}});
        // The no-argument builder call returns the finished spec, which is passed as an
        // AlgorithmParameterSpec below.
        Object spec = specBuilderClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 248)).invoke(builder);
        Class generatorClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 195));
        if (generatorClass == null) {
            return;
        }
        KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 209), String.class, String.class).invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 211));
        generatorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 128), AlgorithmParameterSpec.class).invoke(keyPairGenerator, spec);
        // As in generateKeyPairApi18, the returned pair is not kept, because the provider stores
        // it.
        keyPairGenerator.generateKeyPair();
    }

    /**
     * Generates a pair only when the alias is missing. Any Throwable, including a LinkageError
     * from reflection, is logged and swallowed, so the entry points go on and then find no
     * certificate or key.
     */
    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            if (!keyStore.containsAlias(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
                int sdkInt = Build.VERSION.SDK_INT;
                // Below SDK 18 no key is created, which is why encryptWithKeyStore can return
                // null.
                if (sdkInt < 18) {
                    return;
                }
                // Older releases use KeyPairGeneratorSpec, newer ones build the spec through reflection
                if (sdkInt < 23) {
                    generateKeyPairApi18(context);
                } else {
                    generateKeyPairViaReflection();
                }
            }
        } catch (Throwable th) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 53), th);
        }
    }

    /**
     * Decodes a zero-length byte array with a named charset. If that throws, the message is logged
     * and a literal "" is returned instead.
     */
    private static String createEmptyString() {
        try {
            return new String(new byte[]{}, Base64DecryptUtils.decrypt(new byte[]{}, 27));
        } catch (Exception e) {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 206), e.getMessage());
            return "";
        }
    }
}
