/*
 * Handles tile-image messages for a TileLoader: a message with code 0 carrying a TileImage has its
 * bitmap applied to the cached tile row it names, at its column. handleMessage finds the tile
 * through TileLoader.getTileCache using the image's row, then passes the owner, tile, bitmap and
 * column to TileLoader.applyBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.tile.TileBitmap;
import com.nhn.android.maps.tile.TileLoader;
import com.nhn.android.maps.tile2.TileImage;

public final class BitmapMessageCallback implements Handler.Callback {
    final TileLoader owner;

    public BitmapMessageCallback(TileLoader tileLoader) {
        this.owner = tileLoader;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = false;
        if (msg.what == 0 && (msg.obj instanceof TileImage)) {
            TileImage tileImage = (TileImage) msg.obj;
            TileBitmap tile = TileLoader.getTileCache(this.owner).getTile(tileImage.getRow());
            Bitmap bitmap = tileImage.getImage();
            // recycleImage() is called when a bitmap exists but applyBitmap returns false; a null bitmap
            // skips both.
            if (bitmap != null && !TileLoader.applyBitmap(this.owner, tile, bitmap, tileImage.getColumn())) {
                tileImage.recycleImage();
            }
            // Every code-0 TileImage message counts as handled, even with a null bitmap; any other
            // message returns false, so the Handler falls back to its own handleMessage.
            handled = true;
        }
        return handled;
    }
}
