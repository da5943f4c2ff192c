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
        // UNSPECIFIED side takes the size and mode of the other side.
        if (wM == MeasureSpec.UNSPECIFIED && hM != MeasureSpec.UNSPECIFIED) {
            width = height;
            wM = hM;
        } else if (hM == MeasureSpec.UNSPECIFIED && wM != MeasureSpec.UNSPECIFIED) {
            height = width;
            hM = wM;
        }
        int size = Math.min(width, height);

        // measure using the small side length
        super.onMeasure(MeasureSpec.makeMeasureSpec(size, wM), MeasureSpec.makeMeasureSpec(size, hM));
    }

}
