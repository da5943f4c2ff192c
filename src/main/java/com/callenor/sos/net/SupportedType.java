/*
 * Reads one supported-type entry from a ConnectionInfo and serialises it to JSON. Nothing is
 * cached, so each getter and toJson reflect the info's current contents.
 */
package com.callenor.sos.net;

import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class SupportedType
{
  private final ConnectionInfo info;

  public SupportedType(ConnectionInfo info)
  {
    this.info = info;
  }

  /**
   * Private and read only by toJson; it falls back to -1.
   */
  private int getSupport()
  {
    return this.info.getInt(Actions.support, -1);
  }

  public final boolean isArg()
  {
    return this.info.getBoolean(Actions.arg, false);
  }

  public final boolean isImage()
  {
    return this.info.getBoolean(Actions.image, false);
  }

  public final String getUrl()
  {
    return this.info.getStringOrDefault(Actions.url, "");
  }

  public final JSONObject toJson()
    throws JSONException
  {
    JSONObject json = new JSONObject();
    json.put(Actions.type, getType());
    json.put(Actions.support, getSupport());
    json.put(Actions.image, isImage());
    json.put(Actions.text, isText());
    json.put(Actions.arg, isArg());
    json.put(Actions.url, getUrl());
    return json;
  }

  public final boolean isText()
  {
    // Unlike image and arg, text falls back to true.
    return this.info.getBoolean(Actions.text, true);
  }

  public final int getType()
  {
    // Falls back to 0, which is also the key merge uses when combining maps.
    return this.info.getInt(Actions.type, 0);
  }
}
