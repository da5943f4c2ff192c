/*
 * A thumbnail cell for one FilterType. It runs that type's filter on a source bitmap, receives the
 * result as a FilterCallback, and marks selection with a white or transparent indicator
 * background.
 */
package com.callenor.sos.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callenor.sos.media.filter.FilterCallback;
import com.callenor.sos.media.filter.FilterType;

public class FilterView extends LinearLayout implements FilterCallback {


    FilterType filterType;
    ImageView thumbnail;
    View selectionIndicator;

    @Override
    public void onResult(Bitmap bitmap, Exception e) {
        if (thumbnail != null)
            thumbnail.setImageBitmap(bitmap);
    }

    public FilterType getFilterType() {
        return filterType;
    }

    @Override
    public void setSelected(boolean b) {
        if (b)
            selectionIndicator.setBackgroundResource(android.R.color.white);
        else
            selectionIndicator.setBackgroundResource(android.R.color.transparent);
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        // Creates a new filter on every call and starts it with this view as the callback, so
        // onResult receives the filtered thumbnail.
        filterType.createFilter().setSource(bitmap).start(this);
    }

    protected FilterView() {
        super(null);
    }
}
