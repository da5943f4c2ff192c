/*
 * Request callback that stores a payload in a tile cache database once a load completes with any
 * status other than -1.
 */
package unnamed;

import com.nhn.android.tilecache.TileCache;
import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.TileCacheDb;

public final class ListenerDispatchFilter extends MapRequest {
    private int index;
    private int type2;
    private Object payload;
    private int extra;

    /**
     * Must be called before load, because load uses these fields to choose the cache and the save
     * arguments.
     */
    public final void setParams(int type, int index, Object payload, int extra) {
        this.index = index;
        this.type2 = type;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void load(Object data, int type, int status) {
        if (status != -1) {
            TileCacheDb finished = null;
            // Types 0, 1 and 2 use the cache slot of the same number; type 5 uses slot 4. Any
            // other type leaves finished null, so nothing is saved.
            if (this.type2 == 0) {
                finished = (TileCacheDb) TileCache.getInstance().getTile(0);
            } else if (this.type2 == 1) {
                finished = (TileCacheDb) TileCache.getInstance().getTile(1);
            } else if (this.type2 == 2) {
                finished = (TileCacheDb) TileCache.getInstance().getTile(2);
            } else if (this.type2 == 5) {
                finished = (TileCacheDb) TileCache.getInstance().getTile(4);
            }

            if (finished != null) {
                // The payload is saved under the stored index with the stored extra value.
                finished.saveTile(this.index, this.payload, this.extra);
            }

        }
    }
}
