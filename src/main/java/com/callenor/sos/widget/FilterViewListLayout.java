/*
 * Inflates a container layout for FilterView cells and passes operations to every cell in
 * filterViews. A new source bitmap goes to each cell, and selection marks the cell whose filter
 * type matches.
 */
package com.callenor.sos.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.callenor.sos.R;
import com.callenor.sos.media.filter.FilterType;

import java.util.ArrayList;

public class FilterViewListLayout extends LinearLayout {

    LinearLayout itemsContainer;

    View rootView;

    Context context;
    private ArrayList<FilterView> filterViews;

    public FilterViewListLayout(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    public FilterViewListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayout();
    }

    /**
     * Runs from both constructors. It inflates widget_filterview_list into this view and starts
     * with an empty filterViews list, so setBitmap and setSelectedStatus act only on cells added
     * afterwards.
     */
    public void initLayout() {
        LayoutInflater li = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = li.inflate(R.layout.widget_filterview_list, this, true);
        itemsContainer = (LinearLayout) findViewById(R.id.filter_view_list_container);
        filterViews = new ArrayList<>();
    }


    public void setBitmap(Bitmap bitmap) {
        for(FilterView filterView : filterViews)
            filterView.setThumbnailBitmap(bitmap);

    }

    public void setSelectedStatus(FilterType filterType) {
        for(FilterView filterView: filterViews) {
            // Compares filter types with ==, so only cells holding that same FilterType are
            // selected, and every other cell is cleared.
            if (filterView.getFilterType() == filterType)
                filterView.setSelected(true);
            else
                filterView.setSelected(false);
        }
    }

    public interface FilterClickedListener
    {
    }
}
