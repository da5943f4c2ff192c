/*
 * Meets the cache validator contract by passing the string to Initializer.a and returning its
 * result.
 */
package unnamed;

import com.inmobi.adtracker.androidsdk.impl.config.Initializer;
import com.inmobi.commons.cache.CacheController$Validator;

public final class InitializerValidator implements CacheController$Validator {
   @Override
   public final String a(String value) {
      return Initializer.a(value);
   }
}
