/*
 * Merges several adapters into one list, with a header row before each section's items, in the
 * order the sections were added to the LinkedHashMap. Each position lookup walks the sections and
 * subtracts each section's size (its count plus one header) until the position falls inside one;
 * position 0 of a section is its header. Header rows come from headerAdapter, indexed by section
 * order, with an optional background from headerBackgrounds.
 */
package com.callenor.sos.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.callenor.sos.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter extends BaseAdapter {

    public final static int TYPE_SECTION_HEADER = 0;

    /**
     * Keyed by header text; the map keeps insertion order, and that order is the display order.
     */
    public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
    public final Map<String, Integer> headerBackgrounds = new LinkedHashMap<String, Integer>();
    /**
     * Must be set before getView reaches a header row; its item at index n is the header of the
     * n-th section.
     */
    protected ArrayAdapter<String> headerAdapter = null;

    @Override
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;

        return total;
    }

    @Override
    public Object getItem(int position) {
        // With sections A (2 items) and B (3 items), positions 0 and 3 are the headers, 1-2 are
        // A's items and 4-6 are B's; positions past 6 return null.
        for (Object section : sections.keySet()) {

            Adapter adapter = sections.get(section);

            int size = adapter.getCount() + 1;

            if (position == 0) {
                return section;
            }

            if (position < size) {
                return adapter.getItem(position - 1);
            }

            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Section view types are shifted past type 0 (headers) and past every earlier section's
        // type count; if A has 2 types and B has 1, A uses 1-2 and B uses 3.
        int type = 1;
        for (Object section : sections.keySet()) {

            Adapter adapter = sections.get(section);

            int size = adapter.getCount() + 1;

            if (position == 0) {
                return TYPE_SECTION_HEADER;
            }

            if (position < size) {
                return type + adapter.getItemViewType(position - 1);
            }

            position -= size;

            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are reported as disabled, so they cannot be clicked.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int sect = 0;

        for (Object section : sections.keySet()) {

            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) {

                ViewGroup vg = (ViewGroup) headerAdapter.getView(sect, convertView, parent);
                View v = vg.findViewById(R.id.widget_list_header_image);
                // With no entry the background is cleared to transparent, so a reused header view
                // does not keep another section's image.
                if (headerBackgrounds.containsKey(section)) {
                    v.setBackgroundResource(headerBackgrounds.get(section).intValue());
                } else {
                    v.setBackgroundColor(Color.TRANSPARENT);
                }
                return vg;
            }

            if (position < size) {
                return adapter.getView(position - 1, convertView, parent);
            }

            // otherwise jump into next section
            position -= size;
            sect++;
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Starts at 1 to reserve type 0 for header rows, matching the offsets used in
        // getItemViewType.
        int total = 1;

        for (Adapter adapter : sections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;

    }
}
