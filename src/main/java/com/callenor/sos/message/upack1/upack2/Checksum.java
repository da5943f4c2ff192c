/*
 * Passes a short tag and a long value to one converter built in the static initializer and returns
 * its result, holding the class lock for each call.
 */
package com.callenor.sos.message.upack1.upack2;

import unnamed.DropPrefixConverter;
import unnamed.LongConverter;
import unnamed.PackingConverter;

public final class Checksum {
   private static final LongConverter primaryHasher;
   private static final LongConverter secondaryHasher;

   public static long combine(short tag, long value) {
      long result;
      synchronized (Checksum.class) {
         result = primaryHasher.convert(tag, value);
      }

      return result;
   }

   static {
      primaryHasher = new DropPrefixConverter();
      secondaryHasher = new PackingConverter((byte)0);
   }
}
