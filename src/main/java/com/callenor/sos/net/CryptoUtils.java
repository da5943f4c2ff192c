/*
 * Owns the process-wide AES key, the two shared AES ciphers built from it at class load, and an
 * RSA public-key cipher used to wrap that key. Static initializers run in textual order, so aesKey
 * is generated before the static block builds the ciphers that read it. RsaHandshake sends the AES
 * key encrypted with the RSA cipher. After that, encrypt and decrypt reuse the same Cipher objects
 * for every packet. doFinal returns each cipher to its initialized state, so calls do not depend
 * on one another.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.Logger;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

public final class CryptoUtils {
    //RSA public key.
    private final static BigInteger modulus = new BigInteger("122927214551853100503064538700342222083316331283428575167116385163001991221078283224198429419778986210513342694418793243339860364780636565625989307553487791914384681811809893371905331633872795461912177511430339019389522422344412244758103353124369220703334874123065079448591539834842265238392884289937367942937");
    /**
     * Public exponent paired with the modulus above in RSAPublicKeySpec.
     */
    private final static BigInteger pubExponent = new BigInteger("3");

    /**
     * Sixteen bytes long, matching the AES block size that IvParameterSpec needs for CBC.
     */
    private final static byte[] iv = new byte[] {'l','o','c','o','f','o','r','e','v','e','r','\0','\0','\0','\0','\0',};
    /**
     * RsaHandshake writes its id into the handshake header, so it must match the cipher that
     * createAesCipher builds.
     */
    final static CipherAlgorithm cipherAlgorithm = CipherAlgorithm.AES_CBC128;
    /**
     * A new key is generated on each class load, so it lives only for this process and reaches the
     * peer through RsaHandshake.
     */
    final static Key aesKey = generateAesKey();

    /**
     * Both ciphers are set once in the static block; either is null if creation failed, because
     * createAesCipher logs errors and returns null instead of throwing.
     */
    private static Cipher decryptCipher;
    private static Cipher encryptCipher;

    static {
        decryptCipher = createAesCipher(cipherAlgorithm, Cipher.DECRYPT_MODE);
        encryptCipher = createAesCipher(cipherAlgorithm, Cipher.ENCRYPT_MODE);
    }

    /**
     * Only AES_CBC128 is built. Every other value throws UnsupportedOperationException, which the
     * catch below logs, so the caller gets null.
     */
    private static Cipher createAesCipher(CipherAlgorithm algorithm, int operationMode) {
        Cipher result = null;

        try {
            switch (algorithm) {
            case AES_CBC128:
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                result = Cipher.getInstance(algorithm.transformation);
                result.init(operationMode, aesKey, ivSpec);
                break;
            case AES_CFB128:
            case AES_OFB128:
            case RC4:
            default:
                throw new UnsupportedOperationException("unsupport algorithm");
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        return result;
    }

    /**
     * Any failure becomes a RuntimeException during class initialization, so CryptoUtils cannot
     * load without a key.
     */
    private static Key generateAesKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(128);

            Key key = (Key) keyGenerator.generateKey();
            return key;
        } catch (Exception e) {
            throw new RuntimeException("Can not generate private KEY", e.getCause());
        }
    }

    /**
     * decrypt buffer with the shared AES cipher
     *
     * @param buffer
     * @return
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public static byte[] decrypt(final byte[] buffer) throws BadPaddingException, IllegalBlockSizeException {
        // Throws when the input length is not a whole number of blocks or when the padding does
        // not check out.
        return decryptCipher.doFinal(buffer);
    }

    public static byte[] encrypt(final byte[] buffer) throws BadPaddingException, IllegalBlockSizeException {
        // Callers are serialized on the class lock because all of them share the one
        // encryptCipher.
        synchronized (CryptoUtils.class) {
            return encryptCipher.doFinal(buffer);
        }
    }

    /**
     * Builds an encrypt-only RSA cipher from the modulus and exponent above. DH throws, and like
     * any failure it is logged and yields null.
     */
    static Cipher createRsaCipher(CipherType keyAlgorithm) {
        Cipher result = null;

        try {
            RSAPublicKeySpec keySpec = null;
            switch (keyAlgorithm) {
            case RSA:
                keySpec = new RSAPublicKeySpec(modulus, pubExponent);
                result = Cipher.getInstance(keyAlgorithm.transformation);
                result.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(keySpec));
                break;
            case DH:
                throw new UnsupportedOperationException("unsupport algorithm");
            }
        } catch (Exception e) {
            Logger.e(e);
        }

        return result;
    }
}
