/*
 * Wraps an AesCipher whose key is derived from a long: the long's decimal digits, as UTF-8 bytes,
 * fill a 16-byte array.
 */
package unnamed;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.AesCipher;

import java.io.UnsupportedEncodingException;

public final class KeyedStringCipher {
	private final AesCipher cipher;

	public KeyedStringCipher(final long keyLong) {
		final byte[] iv = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00 };
		byte[] key = iv;

		// Calculate key
		try {
			final String keyString = String.valueOf(keyLong);
			final byte[] tempKey = keyString.getBytes("UTF-8");
			key = iv;
			// Bytes past the string's length stay zero, and digits past the sixteenth are dropped;
			// for example, 12345 fills bytes 0 to 4 with '1' to '5'.
			for (int i = 0; i < iv.length; i++) {
				if (tempKey.length > i) {
					key[i] = tempKey[i];
				}
			}
		} catch (final UnsupportedEncodingException e) {
			Logger.e(e);
		}

		this.cipher = new AesCipher(Config.encodedHostOne, Config.encodedHostThree, key);
	}

	public final String encrypt(final String decodedString) {
		return this.cipher.decrypt(decodedString);
	}
}
