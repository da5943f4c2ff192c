/*
 * A single shared ItemFilter that accepts or rejects tile items by their width value and loads the
 * accepted ones on the spot.
 */
package com.nhn.android.maps.tile;

import com.nhn.android.maps.tile2.TileImage;
import com.nhn.android.tilecache.ItemFilter;
import com.nhn.android.tilecache.TileCache;
import com.nhn.android.tilecache.TileItem;

import unnamed.ImageLoadHandler2;

public final class OverlayClickHandler implements ItemFilter {
   private static OverlayClickHandler instance = null;

   public static OverlayClickHandler getInstance() {
      if(instance == null) {
         instance = new OverlayClickHandler();
      }

      return instance;
   }

   @Override
   public final boolean accept(Object item) {
      // Every item must be a TileItem, and width-8 items must also be ImageLoadHandler2 holding a
      // TileImage result, or the casts throw.
      TileItem tileItem = (TileItem)item;
      boolean accepted;
      // Widths 12 and 54 are loaded empty and accepted. Width 8 is tried only when debugEnabled is
      // set, and any other width is rejected.
      switch(tileItem.getWidth()) {
      case 8:
         if(ServerConfig.debugEnabled) {
            TileImage image = (TileImage)((ImageLoadHandler2)tileItem).result;
            boolean loaded;
            if(image != null) {
               TileCacheDb cacheDb;
               // Columns 0, 1 and 2 pick the cache tile with the same number, and column 5 shares
               // tile 2; any other column loads nothing.
               if(image.getColumn() == 0) {
                  cacheDb = (TileCacheDb)TileCache.getInstance().getTile(0);
               } else if(image.getColumn() == 1) {
                  cacheDb = (TileCacheDb)TileCache.getInstance().getTile(1);
               } else if(image.getColumn() == 2) {
                  cacheDb = (TileCacheDb)TileCache.getInstance().getTile(2);
               } else if(image.getColumn() == 5) {
                  cacheDb = (TileCacheDb)TileCache.getInstance().getTile(2);
               } else {
                  cacheDb = null;
               }

               if(cacheDb != null) {
                  // The image's row keys the record lookup; the record's data and body size are
                  // loaded into the image.
                  TileRecord record = cacheDb.loadTile(image.getRow());
                  if(record != null) {
                     image.load(record.data, record.bodySize, 1030);
                     loaded = true;
                  } else {
                     loaded = false;
                  }
               } else {
                  loaded = false;
               }
            } else {
               loaded = false;
            }

            if(loaded) {
               accepted = true;
               break;
            }
         }
         // nothing loaded from the cache: falls through and is rejected
      default:
         accepted = false;
         break;
      case 12:
      case 54:
         tileItem.load(null, 0, 0);
         accepted = true;
         break;
      }

      return accepted;
   }
}
