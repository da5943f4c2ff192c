/*
 * Encrypts and decrypts strings with a cipher whose key is derived from a user ID, and gives
 * ciphertext as Base64 text. getInstance is the entry point: it keeps up to 64 instances in an LRU
 * cache keyed by user ID and builds a new one on a miss. The constructor turns the ID into a
 * 16-byte salt, derives a 256-bit key from it through a SecretKeyFactory with two iterations, and
 * sets up one encrypt and one decrypt Cipher. The instance reuses those two ciphers for every
 * call, and encrypt and decrypt lock on the instance because the Cipher objects hold state between
 * calls.
 */
package com.callenor.sos.util;

import android.support.v4.util.LruCache;

import com.callenor.sos.constant.Config;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

import org.apache.commons.lang.StringUtils;

public final class AesCipher2 {

    private static final byte[] emptyBytes = {};
    private static final char[] emptyChars = {};
    /**
     * One IV spec is shared by every instance and by both cipher modes, so encrypt and decrypt
     * stay symmetric.
     */
    private static final IvParameterSpec ivSpec = new IvParameterSpec(emptyBytes);

    /**
     * At most 64 user IDs keep a ready instance; the least recently used one is evicted and
     * rebuilt on its next request.
     */
    private static final LruCache<Long, AesCipher2>
    instanceCache = new LruCache<Long, AesCipher2>(64);

    /**
     * The constructor overwrites this with deriveSalt before any key is made, so this initial
     * value never reaches key derivation.
     */
    private byte[] salt = {
            0x00, 0x00, 0x00, 0x00,  0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00,  0x00, 0x00, 0x00, 0x00
    };

    /**
     * Each cipher is set up once and reused; doFinal returns it to its set-up state, so calls need
     * no re-init but must not overlap.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    private AesCipher2(final long uid) throws UnsupportedEncodingException,
    InvalidAlgorithmParameterException, InvalidKeyException,
    NoSuchAlgorithmException, InvalidKeySpecException,
    NoSuchPaddingException {

        // Zero or negative IDs fail before any key work, so no instance is ever cached for them.
        if (uid <= 0) {
            throw new IllegalStateException("userId is not ready.");
        }

        salt = deriveSalt(uid);

        final SecretKeyFactory secretFactory =
                SecretKeyFactory.getInstance(Config.encodedHostTwo);
        // The key length of 256 is in bits; the derived bytes are then rewrapped as a
        // SecretKeySpec for the cipher algorithm named in Config.
        final SecretKey tmp = secretFactory.generateSecret(
                new PBEKeySpec(
                        emptyChars,
                        salt,
                        2,
                        256
                        ));
        final SecretKey secret = new SecretKeySpec(tmp.getEncoded(),
                Config.encodedHostFour);

        encryptCipher = Cipher.getInstance(Config.encodedHostThree);
        encryptCipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

        decryptCipher = Cipher.getInstance(Config.encodedHostThree);
        decryptCipher.init(Cipher.DECRYPT_MODE, secret, ivSpec);
    }

    // ユーザIDの文字列を先頭から詰めた 16 バイトのソルト
    private static byte[] deriveSalt(final long uid)
            throws UnsupportedEncodingException {

        byte[] ari = new byte[] {
                0, 0, 0, 0,  0, 0, 0, 0,
                0, 0, 0, 0,  0, 0, 0, 0
        };

        if (uid > 0) {
            // The decimal digits go in as bytes: uid 12345 fills the first five bytes with the
            // characters 1 to 5 and leaves eleven zeros; IDs longer than 16 digits keep only their
            // first 16.
            final byte[] uidbuf = String.valueOf(uid).getBytes("UTF-8");
            for (int i = 0; i < ari.length; i++) {
                if (uidbuf.length > i) {
                    ari[i] = uidbuf[i];
                }
            }
        }
        return ari;
    }

    public static AesCipher2 getInstance(final long uid)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException {
        // Locking on the class makes lookup and insert one step, so two threads asking for the
        // same new uid cannot both build and cache an instance.
        synchronized (AesCipher2.class) {
            AesCipher2 cipher = instanceCache.get(uid);
            if (cipher == null) {
                cipher = new AesCipher2(uid);
                instanceCache.put(uid, cipher);
            }
            return cipher;
        }
    }

    @SneakyThrows
    public final String encrypt(String pref) {
        synchronized (this) {
            // Null, empty and whitespace-only input is returned unchanged rather than encrypted.
            if (!StringUtils.isBlank(pref)) {
                final byte[] b12 =
                        encryptCipher.doFinal(pref.getBytes("UTF-8"));
                pref = new String(Base64Codec.encode(b12));
            }
        }
        return pref;
    }

    @SneakyThrows
    public final String decrypt(String emStr) {
        synchronized (this) {
            // Empty and whitespace-only input is returned unchanged; any other input is expected
            // to be Base64 text produced by encrypt for the same uid.
            if (!StringUtils.isWhitespace(emStr)) {
                byte[] b14 = Base64Codec.decode(emStr);
                b14 = decryptCipher.doFinal(b14);
                emStr = new String(b14, "UTF-8");
            }
        }
        return emStr;
    }
}
