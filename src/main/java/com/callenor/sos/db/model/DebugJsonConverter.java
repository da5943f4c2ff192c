/*
 * In debuggable builds only, builds a table from each ApiParameter value to its enum name. It then
 * uses that table to log a JSON object's text with those quoted keys rewritten to the names. The
 * object passed in is not changed; only the logged string is.
 */
package com.callenor.sos.db.model;

import com.callenor.sos.constant.Config;
import com.callenor.sos.log.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class DebugJsonConverter {
  private static Map<String, String> keyNameMap = new HashMap<String, String>();
  
  static {
    if (Config.isDebuggable) {
      for (ApiParameter parameter : ApiParameter.values()) {
        String key = parameter.getValue();
        final String alias = keyNameMap.get(key);
        if (alias == null) {
          keyNameMap.put(key, parameter.name());
        } else {
          // When two parameters share a value, their names are joined, so A and B sharing one
          // value map to "A or B".
          keyNameMap.put(key, alias + " or " + parameter.name());
        }
      }
    }
  }
  
  public static void convertJsonKeys(JSONObject json) {
    if (Config.isDebuggable) {
      String jsonText = json.toString();
      for (String from : keyNameMap.keySet()) {
        String to = keyNameMap.get(from);
        from = String.format("\"%s\"", from);
        to = String.format("\"%s\"", to);
        // The rewrite works on the whole text, so a quoted string value equal to a key is renamed
        // as well.
        jsonText = jsonText.replaceAll(from, to);
      }
      Logger.dev("KakaoLink convertJson:%s", jsonText);
    }
  }
}
