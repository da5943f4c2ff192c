/*
 * Pairs a DiskLruCache with one DiskCacheEntry; the private constructor limits creation to this
 * class.
 */
package com.callenor.sos.util;

import unnamed.DiskCacheEntry;

public final class DiskLruCacheEditor {

  final DiskLruCache cache;
  final DiskCacheEntry entry;
  
  private DiskLruCacheEditor(final DiskLruCache cache, final DiskCacheEntry entry) {
    this.cache = cache;
    this.entry = entry;
  }
}
