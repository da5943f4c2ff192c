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

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public AesCipher(byte[] key) {
        this(ALGORITHM, TRANSFORMATION, key);
    }

    /** Throws IllegalStateException when the algorithm or transformation is not available. */
    public AesCipher(String algorithm, String transformation, byte[] key) {
        try {
            final SecretKeySpec secret = new SecretKeySpec(key, algorithm);
            final IvParameterSpec iv = new IvParameterSpec(key);
            encryptCipher = Cipher.getInstance(transformation);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secret, iv);
            decryptCipher = Cipher.getInstance(transformation);
            decryptCipher.init(Cipher.DECRYPT_MODE, secret, iv);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the encrypted UTF-8 text; null gives null. */
    public synchronized String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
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
            return new String(decryptCipher.doFinal(Base64Codec.decode(encrypted)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
