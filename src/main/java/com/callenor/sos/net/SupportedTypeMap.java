/*
 * Builds a type-keyed map of SupportedType entries from a ConnectionProvider. It can absorb
 * another map's entries and renders every entry as a JSON array string.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.constant.ChatMessageType;
import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class SupportedTypeMap
{
  private final Map<Integer, SupportedType> handlers = new HashMap();

  public SupportedTypeMap(ConnectionProvider provider)
    throws CommonReadableException
  {
    for (int i = 0; i < provider.getCount(); i++)
    {
      ConnectionInfo info = provider.getConnectionInfo(i);
      if (info == null)
        continue;
      int type = info.getIntValue(Actions.type);
      // Entries whose type maps to a defined ChatMessageType are skipped, so only UNDEFINED types
      // are kept. A later entry with the same type replaces an earlier one.
      boolean defined = ChatMessageType.fromValue(type) != ChatMessageType.UNDEFINED;
      if (defined)
        continue;
      this.handlers.put(Integer.valueOf(type), new SupportedType(info));
    }
  }

  public final SupportedTypeMap merge(SupportedTypeMap other)
  {
    for (SupportedType supportedType : other.handlers.values())
    {
      // Mutates and returns this map. When both maps hold the same type, the other map's entry
      // wins.
      this.handlers.put(Integer.valueOf(supportedType.getType()), supportedType);
    }
    return this;
  }

  public final String toJson()
    throws JSONException
  {
    JSONArray array = new JSONArray();
    // Array order follows HashMap iteration and is not fixed.
    for (SupportedType supportedType : this.handlers.values())
    {
      array.put(supportedType.toJson());
    }
    return array.toString();
  }

  @Override
  public final String toString()
  {
    String json = null;
    try
    {
      json = toJson();
    }
    catch (JSONException e)
    {
    }
    // Null when serialisation threw.
    return json;
  }
}
