/*
 * Lists cipher choices with the numeric id sent in the handshake; createAesCipher builds only
 * AES_CBC128 and rejects the rest.
 */
package com.callenor.sos.net;

public enum CipherAlgorithm {
    AES_CBC128(1, "AES/CBC/PKCS7Padding"),
    AES_CFB128(2, ""),
    AES_OFB128(3, ""),
    RC4(4, "");

    int id;

    String transformation;

    CipherAlgorithm(int id, String transformation) {
        this.id = id;
        this.transformation = transformation;
    }
}
