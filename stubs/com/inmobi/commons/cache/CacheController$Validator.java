/*
 * Plain stand-in for CacheController's Validator of the InMobi commons SDK (an ad service's library,
 * not served), under the name its implementations (unnamed/InitializerValidator, JsonCacheValidator)
 * use: checks a downloaded value, giving it back (possibly reworked) or null.
 */
package com.inmobi.commons.cache;

public interface CacheController$Validator {
    String a(String value);
}
