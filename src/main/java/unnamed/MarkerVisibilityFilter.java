package unnamed;

import com.nhn.android.maps.tile.MapRequest;
import com.nhn.android.maps.tile.Preconditions;
import com.nhn.android.maps.tile.TileRequest;

import java.util.Vector;

/**
 * Marks requests in a Vector of TileRequest sessions as canceled based on zoom level, filter type and
 * the force flag, walking from the last item to the first.
 */
public final class MarkerVisibilityFilter extends MapRequest {
    private int zoomLevel = -1;
    private int filterType = -1;
    private boolean forceShow;
    private boolean active;

    public final void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
        // A new zoom level turns off the active mode that appendApiKey set, so the scan may stop
        // early again.
        this.active = false;
    }

    @Override
    public final void load(Object data, int type, int status) {
        Preconditions.checkNotNull(data);
        Vector items = (Vector) data;
        int index;
        // The scan runs in reverse, so an early return leaves lower-index items untouched.
        for(index = items.size() - 1; index >= 0; --index) {
            TileRequest item = (TileRequest) items.get(index);
            if(item.callback != null) {
                if(this.forceShow) {
                    item.canceled = true;
                }

                // An item whose id (getHeight) equals the set zoom level is marked; -1 means no zoom match is
                // applied.
                if(this.zoomLevel != -1 && item.callback.getHeight() == this.zoomLevel) {
                    item.canceled = true;
                }

                // Stop at the first marked item unless all items are forced or the filter is active.
                if(this.filterType == -1 || item.callback.getWidth() != this.filterType) {
                    if(!item.canceled) {
                        continue;
                    }

                    if(this.forceShow) {
                        continue;
                    }

                    // When neither forceShow nor active is set, the first marked item ends the
                    // scan.
                    if(this.active) {
                        continue;
                    }
                    else {
                        return;
                    }
                }

                // An item whose kind (getWidth) equals filterType is always marked, whatever its previous
                // canceled value.
                item.canceled = true;
                if(this.forceShow) {
                    continue;
                }

                if(this.active) {
                    continue;
                }
                else {
                    return;
                }
            }
        }

    }

    public final void appendApiKey() {
        // Fixes the filter type to 8 and keeps the scan going past marked items until the zoom
        // level changes.
        this.filterType = 8;
        this.active = true;
    }

    public final void forceShowAll() {
        // Once set, every item with a non-null u is marked and the scan never stops early.
        this.forceShow = true;
    }
}
