/*
 * Exposes an org.json JSONArray as a ConnectionProvider. It reports the array length as the count
 * and wraps each element in a new JsonConnectionInfo when it is asked for.
 */
package unnamed;

import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonConnectionInfoList implements ConnectionProvider {

  private final JSONArray array;

  public JsonConnectionInfoList(JSONArray array) {
    this.array = array;
  }

  @Override
  public final ConnectionInfo getConnectionInfo(int index) throws CommonReadableException {
    try {
      // An index out of range or an element that is not an object raises CommonReadableException,
      // with the index leading the message.
      return new JsonConnectionInfo(array.getJSONObject(index));
    } catch (JSONException e) {
      throw new CommonReadableException(index + ", " + e.getMessage());
    }
  }

  @Override
  public final JSONArray getConnectionArray() {
    return array;
  }

  @Override
  public final int getCount() {
    return array.length();
  }

  @Override
  public final long getSizeAt(int index) throws CommonReadableException {
    try {
      // Reads the element at index as a long; an element that can't be read that way fails the
      // same way as getConnectionInfo.
      return array.getLong(index);
    } catch (JSONException e) {
      throw new CommonReadableException(index + ", " + e.getMessage());
    }
  }

  @Override
  public final String toString() {
    return array.toString();
  }
}
