/*
 * Wraps one AesCipher2 instance, keyed by the shared local user's getPch value, and serializes
 * encrypt and decrypt calls on the manager's monitor.
 */
package com.callenor.sos.manager;

import com.callenor.sos.util.AesCipher2;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

public final class CryptoManager implements MyDisposable {

	private AesCipher2 cipher;

	private CryptoManager() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		this(LocalUser.getSharedInstance().getPch());
	}

	private CryptoManager(long userId) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException {
		// Throws before any cipher is requested when the id is zero or negative, so no manager is
		// built for such an id.
		if (userId <= 0) {
			throw new IllegalStateException("userId is not ready.");
		}
		this.cipher = AesCipher2.getInstance(userId);
	}

	public static CryptoManager getInstance() {
		return Managers.getInstance(CryptoManager.class);
	}

	public String encrypt(String plainText) {
		// Encryption and decryption share this one lock, so only one cipher call runs at a time
		// per manager.
		synchronized (this) {
			return cipher.encrypt(plainText);
		}
	}

	public String decrypt(String cipherText) {
		synchronized (this) {
			return cipher.decrypt(cipherText);
		}
	}

	@Override public void dispose() {
		
	}
}
