/*
 * Pairs each cipher choice with a numeric id and a JCA transformation string.
 */
package com.callenor.sos.net;

public enum CipherType {
    RSA(1, "RSA/None/PKCS1Padding"),
    DH(2, "");

    int id;
    String transformation;

    CipherType(int id, String transformation) {
        this.id = id;
        this.transformation = transformation;
    }
}
