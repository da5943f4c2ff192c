/*
 * Derives one AES key from a fixed password and salt held in static fields, then builds an encrypt
 * cipher and a decrypt cipher that share that key and a fixed IV. encrypt turns text into UTF-8
 * bytes, encrypts them and returns Base64 text; decrypt undoes the same steps in reverse order.
 * Null input returns null. Any crypto or encoding failure is rethrown as an unchecked
 * RuntimeException.
 */
package com.callenor.sos.cookie;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import com.callenor.sos.util.Base64Codec;

public final class AesCrypto {

    // placeholder value, the real salt is not kept in source
    private final static byte salt[] = new byte[16];

    private final static byte iv[] = new byte[]{
            70, 111, 114, 101, 118, 101, 114, 107, 97, 75, 65, 48, 84, 97, 49, 75
    };

    // placeholder value, the real password is not kept in source
    private final static char[] password = "PASSWORD_PLACEHOLDER".toCharArray();

    private Cipher encryptCipher;

    private Cipher decryptCipher;

    public AesCrypto(){
        this("PBEWITHSHAAND256BITAES-CBC-BC", "AES/CBC/PKCS5Padding", salt);
    }

    private AesCrypto(String algorithm, String cipherTransformation, byte[] salt){
        try{
            // Key derivation uses 2 iterations and a 256-bit length; only the raw derived bytes
            // are kept and rewrapped as an "AES" key, because the plain AES/CBC transformation
            // needs an AES key, not a PBE key.
            SecretKey tmp = SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password, salt, 2, 256));
            SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");

            AlgorithmParameterSpec parameterSpec = new IvParameterSpec(iv);

            encryptCipher = Cipher.getInstance(cipherTransformation);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

            decryptCipher = Cipher.getInstance(cipherTransformation);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);
        }catch(GeneralSecurityException e) {
            // A missing algorithm or provider fails here, when the object is built, not at the
            // first encrypt or decrypt.
            throw new RuntimeException(e);
        }
    }

    public final String encrypt(String plainText){
        try {
            // doFinal returns the cipher to its initialized state, so the same instance serves
            // every call with the same key and IV.
            return (plainText == null) ? null : new String(Base64Codec.encode(encryptCipher.doFinal(plainText.getBytes("UTF-8"))));
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    public final String decrypt(String cipherText){
        try {
            return (cipherText == null) ? null : new String(decryptCipher.doFinal(Base64Codec.decode(cipherText)), "UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
