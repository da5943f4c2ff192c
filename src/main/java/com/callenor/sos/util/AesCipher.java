package com.callenor.sos.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES under a 16-byte key (the key also serves as the IV); the ciphertext is
 * kept as Base64 text.
 */
public final class AesCipher {
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private final String algorithm;
    private final String transformation;
    private final byte[] key;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher(byte[] key) {
        this(ALGORITHM, TRANSFORMATION, key);
    }

    /** Each JCE cipher is set up when first used; an algorithm or transformation that is not available fails there. */
    public AesCipher(String algorithm, String transformation, byte[] key) {
        this.algorithm = algorithm;
        this.transformation = transformation;
        this.key = key;
    }

    private Cipher cipher(int mode) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(key, algorithm), new IvParameterSpec(key));
        return cipher;
    }

    /** Base64 of the encrypted UTF-8 text; null gives null. */
    public synchronized String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            if (encryptCipher == null) {
                encryptCipher = cipher(Cipher.ENCRYPT_MODE);
            }
            return new String(Base64Codec.encode(encryptCipher.doFinal(text.getBytes("UTF-8"))), "US-ASCII");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The text that encrypt gave this Base64 for; null gives null. */
    public synchronized String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            if (decryptCipher == null) {
                decryptCipher = cipher(Cipher.DECRYPT_MODE);
            }
            return new String(decryptCipher.doFinal(Base64Codec.decode(encrypted)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
