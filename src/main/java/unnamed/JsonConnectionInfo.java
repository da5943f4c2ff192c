/*
 * Exposes an org.json JSONObject through the ConnectionInfo interface. Methods that take a default
 * use the opt calls, which return the default when the key is missing or can't be converted. The
 * value-only methods use the strict get calls and turn a JSONException into a
 * CommonReadableException whose message starts with the key. Nested objects and arrays are wrapped
 * again as JsonConnectionInfo and JsonConnectionInfoList, so callers can walk down the tree with
 * the same interface.
 */
package unnamed;

import com.callenor.sos.data.BasedType;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConnectionInfo implements ConnectionInfo {

  private final JSONObject json;

  public JsonConnectionInfo(JSONObject json) {
    this.json = json;
  }

  @Override
  public final int getInt(String name, int defaultValue) {
    return json.optInt(name, defaultValue);
  }

  @Override
  public final long getLong(String name, long defaultValue) {
    return json.optLong(name, defaultValue);
  }

  @Override
  public final BasedType getBasedType() {
    return BasedType.JsonBased;
  }

  /**
   * Lombok's SneakyThrows lets the CommonReadableException leave this method without a throws
   * clause on it.
   */
  @Override
  @SneakyThrows
  public final String getString(String key) {
    try {
      return json.getString(key);
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final String getStringOrDefault(String key, String defaultString) {
    return json.optString(key, defaultString);
  }

  @Override
  public final void handleConnection(ConnectionInfo info) {

  }

  @Override
  public final boolean getBoolean(String name, boolean defaultValue) {
    return json.optBoolean(name, defaultValue);
  }

  @Override
  @SneakyThrows
  public final int getIntValue(String key) {
    try {
      return json.getInt(key);
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final JSONObject getJson() {
    // Returns the backing object itself, so changes made through it show in every later read from
    // this wrapper.
    return json;
  }

  @Override
  public final ConnectionProvider getReadable(String key) throws CommonReadableException {
    try {
      // A missing key and a value that is not an array both raise the JSONException turned into
      // CommonReadableException here.
      return new JsonConnectionInfoList(json.getJSONArray(key));
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final boolean containsKey(String key) {
    return json.has(key);
  }

  @Override
  @SneakyThrows
  public final long getLongValue(String key) {
    try {
      return json.getLong(key);
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final Object getRawValue(String key) throws CommonReadableException {
    try {
      return json.get(key);
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final boolean isNullValue(String key) {
    // org.json reports true both for a missing key and for an explicit JSON null.
    return json.isNull(key);
  }

  @Override
  @SneakyThrows
  public final boolean getBooleanValue(String key) {
    try {
      return json.getBoolean(key);
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  @SneakyThrows
  public final ConnectionInfo getSubInfo(String key) {
    try {
      // Each call builds a new wrapper, while the nested JSONObject stays shared with this one.
      return new JsonConnectionInfo(json.getJSONObject(key));
    } catch (JSONException e) {
      throw new CommonReadableException(key + ", " + e.getMessage());
    }
  }

  @Override
  public final String toString() {
    return json.toString();
  }
}
