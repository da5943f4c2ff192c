/*
 * Parses a URL query string into a name-sorted map from each name to all its values in order of
 * appearance, then answers lookups by name. Pairs split on '&'; names and values are UTF-8
 * URL-decoded, except a pair with no '=', which is kept raw as a name with a null value.
 */
package com.callenor.sos.data;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

public final class QueryParams {
  private Map<String, List<String>> params = new TreeMap();

  public QueryParams(String queryString) {
    // Blank or null input leaves the map empty.
    if (!StringUtils.isBlank(queryString)) {
      // An empty segment, as in "a=1&&b", becomes an empty-string name with a null value.
      for (String paramPair : queryString.split("&")) {
        String key;
        String value;
        // Only the first '=' splits, so "k=a=b" yields name k and value a=b.
        int equalPos = paramPair.indexOf('=');
        if (equalPos == -1) {
          key = paramPair;
          value = null;
        } else {
          try {
            key = URLDecoder.decode(paramPair.substring(0, equalPos), "UTF-8");
            value = URLDecoder.decode(paramPair.substring(equalPos + 1, paramPair.length()), "UTF-8");
          } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("No UTF-8");
          }
        }
        List<String> values = (List) params.get(key);
        if (values == null) {
          values = new ArrayList<>();
          params.put(key, values);
        }
        values.add(value);
      }
    }
  }

  public final String getParameter(String name) {
    List<String> values = (List) params.get(name);
    // Returns the first value, which is null for a name first given without '='; a missing name
    // also gives null. Example: "a&a=2" gives null for a.
    return values == null ? null : values.size() == 0 ? "" : (String) values.get(0);
  }

  public final Map<String, String[]> getParameterMap() {
    Map<String, String[]> result = new TreeMap<>();
    for (Map.Entry<String, List<String>> entry : params.entrySet()) {
      List<String> valueList = entry.getValue();
      // Copies each list into an array in the same order; null values stay null elements.
      result.put(entry.getKey(), valueList == null ? null : (String[]) valueList.toArray(new String[valueList.size()]));
    }
    return result;
  }

  public final int getParameterCount() {
    return params.size();
  }

  public final boolean hasParameter(String name) {
    // null is rejected up front because a TreeMap with natural ordering throws on a null key.
    return name == null ? false : params.containsKey(name);
  }
}
