/*
 * Declares the typed key-value store that ValueMap implements: a setter and a defaulted getter for
 * each type, key removal, a map of all entries, removal of unlisted keys, and batch control in
 * which beginCommit and endCommit bracket grouped writes.
 */
package com.callenor.sos.model;

import java.util.Map;

public interface ValueMapInterface {
    void setFloat(String key, float value);

    void setInt(String key, int value);

    void setLong(String key, long value);

    void setBoolean(String key, boolean value);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    Float getFloat(String key, float defValue);

    void setString(String key, String value);

    boolean getBoolean(String key, boolean defValue);

    String getString(String key, String defValue);

    void remove(String key);

    Map<String, ?> getAll();

    boolean isBatchCommit();

    void beginCommit();

    void removeUnlisted();

    void endCommit();

}
