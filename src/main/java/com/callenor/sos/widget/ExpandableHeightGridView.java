/*
 * A GridView that measures itself at its full content height and writes that height into its
 * layout params, so a scrolling parent can hold every row. When it gets a DividedAdapter, it adds
 * filler cells to the adapter until the last row is full, then posts a refresh. The column count
 * must be set through setNumColumns before setAdapter, because that is the only place it is
 * recorded.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.GridRefreshRunnable;

/**
 * A grid that is as tall as all its rows (for use inside a scrolling parent). With a
 * DividedAdapter, the last row is filled up with filler cells so that every row has its dividers.
 */
public class ExpandableHeightGridView extends GridView {

    /**
     * Adapter whose cells draw dividers: it makes and takes the empty cells that complete the
     * last row.
     */
    public interface DividedAdapter {
        Object createFiller();

        void addFiller(Object filler);
    }

    /**
     * Stays 0 until setNumColumns is called; while it is 0, no fillers are added.
     */
    private int columns;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof DividedAdapter && columns > 0) {
            DividedAdapter divided = (DividedAdapter) adapter;
            // For example, 7 items in 3 columns leave 1 in the last row, so 2 fillers are added to
            // reach 9; with 6 items the remainder is 0 and nothing changes.
            int rest = adapter.getCount() % columns;
            if (rest != 0) {
                // The fillers go into the adapter after super.setAdapter has already read it, so
                // the grid has not counted them yet.
                for (int i = rest; i < columns; i++) {
                    divided.addFiller(divided.createFiller());
                }
                // Posted so the refresh runs after this call returns and the grid picks up the
                // larger count.
                post(new GridRefreshRunnable(this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so that every row is laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        if (getLayoutParams() != null) {
            // The measured full height is copied into the layout params, so the parent lays out
            // the grid at that height and does not scroll inside it.
            getLayoutParams().height = getMeasuredHeight();
        }
    }
}
