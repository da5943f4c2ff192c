/*
 * Encrypts a byte array with CryptoUtils and frames the ciphertext with its length as a 4-byte
 * little-endian prefix.
 */
package com.callenor.sos.net;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public final class LengthPrefixEncoder
  implements Encoder<byte []>
{
  @Override
  public final byte []encode(byte [] value)
    throws BadPaddingException, IllegalBlockSizeException
  {
    byte[] plain = (byte[])value;
    byte[] encrypted = CryptoUtils.encrypt(plain);
    ByteBuffer buffer = ByteBuffer.allocate(4 + encrypted.length);
    ((Buffer) buffer.order(ByteOrder.LITTLE_ENDIAN).putInt(encrypted.length).put(encrypted)).flip();
    return buffer.array();
  }
}
