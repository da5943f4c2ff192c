/*
 * Builds the key-exchange message. The constructor encrypts the raw bytes of CryptoUtils.aesKey
 * with the RSA public-key cipher. encode frames that ciphertext after a little-endian header
 * holding its length, the key algorithm id and the cipher algorithm id.
 */
package com.callenor.sos.net;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

public final class RsaHandshake {
    private final CipherType keyAlgorithm = CipherType.RSA;
    private Cipher cipher;
    private byte[] encryptedKey;

    public RsaHandshake() throws BadPaddingException, IllegalBlockSizeException {
        cipher = CryptoUtils.createRsaCipher(keyAlgorithm);

        // getEncoded gives the raw bytes of the 128-bit key, so the ciphertext carries the exact
        // key the shared AES ciphers use.
        encryptedKey = cipher.doFinal(CryptoUtils.aesKey.getEncoded());
    }

    public final byte[] encode() {
        // 4byte key length, 4byte key algorithm, 4byte cipher algorithm, then the RSA-encrypted AES key.
        ByteBuffer buffer = ByteBuffer.allocate(12 + encryptedKey.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);

        buffer.putInt(encryptedKey.length);
        buffer.putInt(keyAlgorithm.id);
        buffer.putInt(CryptoUtils.cipherAlgorithm.id);
        buffer.put(encryptedKey);

        // array() returns the whole backing array whatever flip does; it was sized exactly, so an
        // n-byte ciphertext always gives n + 12 bytes.
        buffer.flip();

        return buffer.array();
    }
}
