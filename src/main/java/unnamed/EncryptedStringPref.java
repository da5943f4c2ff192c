/*
 * Keeps one string preference encrypted under a key in a ValueMapInterface, and caches the
 * decrypted value. The cipher is built from LocalUser.getCipherKey() when the object is created.
 * setValue writes the encrypted text and drops the cache, so the next getValue decrypts from the
 * store again.
 */
package unnamed;

import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.model.ValueMapInterface;
import com.callenor.sos.util.AesCipher;

public final class EncryptedStringPref {
    private final AesCipher cipher = new AesCipher(LocalUser.getCipherKey());

    private final String key;
    private final ValueMapInterface store;

    private String cachedValue = null;

    public EncryptedStringPref(String key, ValueMapInterface store) {
        this.key = key;
        this.store = store;
    }

    public final String getValue() {
        if (cachedValue == null) {
            String encVal = store.getString(key, null);
            // A missing value is not cached, so every read of an absent key goes back to the
            // store.
            if (encVal == null) {
                return null;
            }
            cachedValue = cipher.decrypt(encVal);
        }
        return cachedValue;
    }

    public final void setValue(String value) {
        store.setString(key, cipher.encrypt(value));
        cachedValue = null;
    }

    /**
     * Only drops the cache, for when the stored value may have changed without going through
     * setValue.
     */
    public final void clearCache() {
        cachedValue = null;
    }
}
