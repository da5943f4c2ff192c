package com.callenor.sos.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SqareImageView extends ImageView {

    public SqareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SqareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wM = MeasureSpec.getMode(widthMeasureSpec);
        int hM = MeasureSpec.getMode(heightMeasureSpec);
        // Uses the smaller side for both dimensions while keeping each original mode. An
        // UNSPECIFIED side of size 0 makes the result 0.
        int size = Math.min(width, height);

        // measure using the small side length
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, wM), MeasureSpec.makeMeasureSpec(size, hM));
    }

}
