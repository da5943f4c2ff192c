/*
 * Long-click listener for a draggable list that consumes every long press by returning true, so
 * the adapter view does no further long-click handling.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.callenor.sos.widget.DraggableListView;

public final class DraggableListLongClickListener implements AdapterView.OnItemLongClickListener {

    public DraggableListLongClickListener(DraggableListView view) {
        this.view = view;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        return true;
    }

    final DraggableListView view;
    
}
