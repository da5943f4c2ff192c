/*
 * Backs a list dialog with MenuItem rows. ArrayAdapter fills each row's TextView with the item's
 * toString(), which returns the title, so the title is the only part shown. The type and data ride
 * along for the click handler to read.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the rows of a list dialog (context menu). Each row shows the title of a
 * {@link MenuItem}; the row layout's root is the TextView.
 */
public class ContextArrayAdapter extends ArrayAdapter<ContextArrayAdapter.MenuItem> {

    public ContextArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * One row: the title shown, a type that the click listener switches on and optional data.
     */
    public static class MenuItem {
        private final String title;
        private final Object type;
        private final Object data;

        public MenuItem(String title, Object type, Object data) {
            this.title = title;
            this.type = type;
            this.data = data;
        }

        /**
         * Compared by the click listener; any object will do, because the adapter never reads it.
         */
        public Object getType() {
            return type;
        }

        public Object getData() {
            return data;
        }

        @Override
        public String toString() {
            // ArrayAdapter draws the row from this value, so changing it changes what the row
            // shows.
            return title;
        }
    }
}
